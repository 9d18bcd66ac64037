/*
 * Shows the system notices in a list through BaseListAdapter, which supplies the ViewHolder and
 * calls convert once per row. setData swaps in a new list and redraws; each row shows the notice
 * title and its formatted time.
 */
package com.ws.community.adapter.msg;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ws.community.R;
import com.ws.community.adapter.base.BaseListAdapter;
import com.ws.community.adapter.bean.msg.MsgSyObject;
import com.ws.community.adapter.holder.ViewHolder;
import com.ws.community.util.CommonUtils;
import com.ws.community.util.DateUtils;

import java.util.List;

/**
 * The system notices: title and time.
 */
public class MsgSyAdapter extends BaseListAdapter<MsgSyObject> {

	public MsgSyAdapter(Context context) {
		super(context, null, R.layout.item_text_row);
	}

	public void setData(List<MsgSyObject> notices) {
		// itemList is the base class field; it is replaced by reference, not copied.
		this.itemList = notices;
		notifyDataSetChanged();
	}

	/**
	 * Writes the title into user_name and the time into tv_create_time of the shared item_text_row
	 * layout; a blank time shows as an empty text.
	 */
	@Override
	protected void convert(ViewHolder holder, MsgSyObject notice, View convertView, int position) {
		((TextView) holder.getView(R.id.user_name)).setText(notice.getTitle());
		((TextView) holder.getView(R.id.tv_create_time)).setText(
				CommonUtils.isNotBlank(notice.getCreatetime()) ? DateUtils.parseDate(notice.getCreatetime()) : "");
	}
}
