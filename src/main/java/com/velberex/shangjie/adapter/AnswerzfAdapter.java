package com.velberex.shangjie.adapter;

import com.velberex.shangjie.api.KSJClubzf;
import com.velberex.shangjie.ver2.clubactivity.ZiXunZFDetilActivity;

import java.util.List;

/**
 * The questions asked about an item of ZiXunZFDetilActivity, as AnswerAdapter shows them.
 */
public class AnswerzfAdapter extends AnswerAdapter {

	public AnswerzfAdapter(ZiXunZFDetilActivity activity, List<KSJClubzf.Answer> list) {
		super(activity);
		for (KSJClubzf.Answer answer : list) {
			add(answer.introduce, answer.addtime, answer.reply);
		}
	}
}
