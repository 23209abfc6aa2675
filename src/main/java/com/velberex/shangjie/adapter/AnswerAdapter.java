/*
 * Turns question records into list rows. The public constructor copies each answer's question,
 * time and reply into a string triple, and subclasses feed their own answer types through the
 * protected constructor and add. getView inflates or reuses a row, formats the stored time once,
 * and hides the reply block and its time when the reply is null or empty.
 */
package com.velberex.shangjie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJClub1;
import com.velberex.shangjie.util.Gsontime;
import com.velberex.shangjie.ver2.clubactivity.YXDetilActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The questions asked about a club item, one row each as TCActivity shows its own: the question
 * and when it was asked, then the reply when there is one. The Answer*Adapter classes fill it from
 * their own detail answers.
 */
public class AnswerAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	/** question, time asked (seconds), reply */
	private final List<String[]> rows = new ArrayList<String[]>();

	public AnswerAdapter(YXDetilActivity activity, List<KSJClub1.Answer> list) {
		this(activity);
		for (KSJClub1.Answer answer : list) {
			add(answer.introduce, answer.addtime, answer.reply);
		}
	}

	protected AnswerAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Rows keep the order they were added in; nothing here rejects duplicates or null parts.
	 */
	protected void add(String question, String addtime, String reply) {
		rows.add(new String[] { question, addtime, reply });
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tc_list_item, parent, false);
		}
		String[] row = rows.get(position);
		// Appending "000" turns the stored seconds into milliseconds as text, so "1500" becomes
		// "1500000"; the one formatted value is shown as both the question time and the reply
		// time.
		String time = Gsontime.getTime(row[1] + "000");
		TextView replyTime = (TextView) convertView.findViewById(R.id.answer_time);
		View answer = convertView.findViewById(R.id.tc_answer);
		// Both branches set visibility explicitly, because a recycled row may still be showing the
		// previous row's reply.
		if (row[2] == null || row[2].isEmpty()) {
			replyTime.setVisibility(View.GONE);
			answer.setVisibility(View.GONE);
		} else {
			answer.setVisibility(View.VISIBLE);
			((TextView) convertView.findViewById(R.id.answer_question)).setText(row[2]);
			replyTime.setVisibility(View.VISIBLE);
			replyTime.setText(time);
		}
		((TextView) convertView.findViewById(R.id.ask_question)).setText(row[0]);
		((TextView) convertView.findViewById(R.id.ask_time)).setText(time);
		return convertView;
	}
}
