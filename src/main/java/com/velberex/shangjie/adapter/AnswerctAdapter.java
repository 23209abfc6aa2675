package com.velberex.shangjie.adapter;

import com.velberex.shangjie.api.KSJClubct;
import com.velberex.shangjie.ver2.clubactivity.CTDetilActivity;

import java.util.List;

/**
 * The questions asked about an item of CTDetilActivity, as AnswerAdapter shows them.
 */
public class AnswerctAdapter extends AnswerAdapter {

	public AnswerctAdapter(CTDetilActivity activity, List<KSJClubct.Answer> list) {
		super(activity);
		for (KSJClubct.Answer answer : list) {
			add(answer.introduce, answer.addtime, answer.reply);
		}
	}
}
