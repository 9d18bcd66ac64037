/*
 * Shows the score log in a list through BaseListAdapter, which calls convert once per row with a
 * PayScoreObject. setData replaces the list and redraws. Each row combines the nickname, score and
 * detail into one line through a format string, with the formatted time below.
 */
package com.ws.community.adapter.pay;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ws.community.R;
import com.ws.community.adapter.base.BaseListAdapter;
import com.ws.community.adapter.bean.pay.PayScoreObject;
import com.ws.community.adapter.holder.ViewHolder;
import com.ws.community.util.CommonUtils;
import com.ws.community.util.DateUtils;

import java.util.List;

/**
 * The score log: who, how many points, what for, when.
 */
public class PayScoreAdapter extends BaseListAdapter<PayScoreObject> {

	public PayScoreAdapter(Context context) {
		super(context, null, R.layout.item_text_row);
	}

	public void setData(List<PayScoreObject> scores) {
		this.itemList = scores;
		notifyDataSetChanged();
	}

	/**
	 * The pay_score_row format receives the nickname, the score and the detail in that order, so
	 * its placeholders must follow the same order and types.
	 */
	@Override
	protected void convert(ViewHolder holder, PayScoreObject score, View convertView, int position) {
		((TextView) holder.getView(R.id.user_name)).setText(
				context.getString(R.string.pay_score_row, score.getNickname(), score.getScore(), score.getDetail()));
		((TextView) holder.getView(R.id.tv_create_time)).setText(
				CommonUtils.isNotBlank(score.getCreatetime()) ? DateUtils.parseDate(score.getCreatetime()) : "");
	}
}
