package com.velberex.shangjie.adapter;

import com.velberex.shangjie.api.KSJClubyd;
import com.velberex.shangjie.ver2.clubactivity.ZiXunYDDetilActivity;

import java.util.List;

/**
 * The questions asked about an item of ZiXunYDDetilActivity, as AnswerAdapter shows them.
 */
public class AnswerydAdapter extends AnswerAdapter {

	public AnswerydAdapter(ZiXunYDDetilActivity activity, List<KSJClubyd.Answer> list) {
		super(activity);
		for (KSJClubyd.Answer answer : list) {
			add(answer.introduce, answer.addtime, answer.reply);
		}
	}
}
