/*
 * Fills draft-box list rows through BaseListAdapter's convert callback, showing each draft's text,
 * or a placeholder when the text is empty, beside an arrow glyph drawn with an icon font. setData
 * swaps in a new list and redraws.
 */
package com.ws.community.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.ws.community.R;
import com.ws.community.adapter.base.BaseListAdapter;
import com.ws.community.adapter.bean.DraftsBox;
import com.ws.community.adapter.holder.ViewHolder;

import java.util.List;

/**
 * 草稿箱Adapter
 */
public class DraftsAdapter extends BaseListAdapter<DraftsBox> {
	/**
	 * Default row layout, used by the one-argument constructor.
	 */
	public static int DRAFT_ITEM_LAYOUT = R.layout.listview_item_draft;
	View.OnClickListener itemClickListener;

	public DraftsAdapter(Context context,List<DraftsBox> items,int item_layout_id) {
		super(context,items,item_layout_id);
	}
	public DraftsAdapter(Context context) {
		// Starts with no items; setData supplies them later.
		super(context,null,DRAFT_ITEM_LAYOUT);
	}
	public View.OnClickListener getItemClickListener() {
		return itemClickListener;
	}

	public void setItemClickListener(View.OnClickListener itemBtnListener) {
		this.itemClickListener = itemBtnListener;
	}

	@Override
	protected void convert(ViewHolder holder, DraftsBox data, View convertView, int position) {
		if(data!=null){
			TextView item_cont =(TextView) holder.getView(R.id.item_content);
			TextView tv_right =(TextView) holder.getView(R.id.tv_right);
			// The icon font is loaded from assets on every bind so the arrow string renders as a
			// glyph.
			Typeface iconfont = Typeface.createFromAsset(this.context.getAssets(), "iconfont/iconfont.ttf"); 
			tv_right.setTypeface(iconfont); 
			tv_right.setText(R.string.xiangyoujiantou_icon);
			// Drafts with empty text show the "[图片]" placeholder instead.
			if(!data.getContent().isEmpty()){
				item_cont.setText(data.getContent());
			}else{
				item_cont.setText("[图片]");
			}
		}
	}

	/** 刷新列表数据 */
	public void setData(List<DraftsBox> child) {
		// A null list keeps the current items, but the view is still told to redraw.
		if (child != null) {
			this.itemList = child;
		}
		super.notifyDataSetChanged();
	}

}
