package com.ws.community.adapter.msg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ws.community.R;
import com.ws.community.adapter.bean.msg.MsgSyObject;
import com.ws.community.util.CommonUtils2;
import com.ws.community.util.DateUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * The system notices: title and time.
 */
public class MsgSyAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private List<MsgSyObject> notices = new ArrayList<>();

	public MsgSyAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setData(List<MsgSyObject> notices) {
		this.notices = notices;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return notices.size();
	}

	@Override
	public MsgSyObject getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : inflater.inflate(R.layout.item_text_row, parent, false);
		MsgSyObject notice = notices.get(position);
		((TextView) row.findViewById(R.id.user_name)).setText(notice.getTitle());
		((TextView) row.findViewById(R.id.tv_create_time)).setText(
				CommonUtils2.isNotBlank(notice.getCreatetime()) ? DateUtils2.parseDate(notice.getCreatetime()) : "");
		return row;
	}
}
