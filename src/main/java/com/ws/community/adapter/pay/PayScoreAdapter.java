package com.ws.community.adapter.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ws.community.R;
import com.ws.community.adapter.bean.pay.PayScoreObject;
import com.ws.community.util.CommonUtils2;
import com.ws.community.util.DateUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * The score log: who, how many points, what for, when.
 */
public class PayScoreAdapter extends BaseAdapter {

	private final Context context;
	private final LayoutInflater inflater;
	private List<PayScoreObject> scores = new ArrayList<>();

	public PayScoreAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setData(List<PayScoreObject> scores) {
		this.scores = scores;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return scores.size();
	}

	@Override
	public PayScoreObject getItem(int position) {
		return scores.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : inflater.inflate(R.layout.item_text_row, parent, false);
		PayScoreObject score = scores.get(position);
		((TextView) row.findViewById(R.id.user_name)).setText(
				context.getString(R.string.pay_score_row, score.getNickname(), score.getScore(), score.getDetail()));
		((TextView) row.findViewById(R.id.tv_create_time)).setText(
				CommonUtils2.isNotBlank(score.getCreatetime()) ? DateUtils2.parseDate(score.getCreatetime()) : "");
		return row;
	}
}
