/*
 * Builds the rows of a comment list for a ListView, drawing either a one-line empty-state row or a
 * full comment row from each CommentListObject. Callers fill it through setData or setDataForTab;
 * the latter switches on tab mode, and optionally collect mode, before the shared redraw. getView
 * binds every visible field on each call and hangs the comment on its praise, follow and post
 * views as the tag, so one shared click listener can tell which comment was tapped. Comment and
 * reply text pass through emojiSpan, which swaps emoji codes using the list given with the data.
 */
package com.ws.community.adapter.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ws.community.R;
import com.ws.community.adapter.bean.comment.CommentListObject;
import com.ws.community.adapter.bean.web.EmojiDetailData;
import com.ws.community.util.CommonUtils;
import com.ws.community.util.DateUtils;
import com.ws.community.util.TextSpanUtils;
import com.ws.community.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment rows. A row of type 2 is the "no comments" row showing its name. In the tab pages
 * (setDataForTab) a row also shows the post it belongs to and a follow button; the collection tab
 * shows the collected post. Praise, follow and post taps go to the click listener with the row's
 * comment as the view's tag.
 */
public class CommentAdapter extends BaseAdapter {

	private final Context context;
	private final LayoutInflater inflater;
	/**
	 * Starts as an empty list so getCount returns 0 before the first setData; later it holds the
	 * caller's list reference itself.
	 */
	private List<CommentListObject> comments = new ArrayList<>();
	private List<EmojiDetailData> emojis;
	private View.OnClickListener clickListener;
	/**
	 * Both flags are only ever set by setDataForTab and never cleared by setData, so once tab mode
	 * is on it stays on for this adapter.
	 */
	private boolean tabMode;
	private boolean collectMode;

	public CommentAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setData(List<CommentListObject> comments, List<EmojiDetailData> emojis) {
		this.comments = comments;
		this.emojis = emojis;
		notifyDataSetChanged();
	}

	/**
	 * Sets the two modes before calling setData, so the notifyDataSetChanged inside setData
	 * already redraws every row with the new modes.
	 */
	public void setDataForTab(List<CommentListObject> comments, boolean collectMode, int tabType, int chooseId,
							  List<EmojiDetailData> emojis) {
		this.tabMode = true;
		this.collectMode = collectMode;
		setData(comments, emojis);
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public CommentListObject getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must stay 2 because getItemViewType returns only 0 or 1, and a recycled view must be
		// handed back only to a row of its own type.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 2 maps to view type 1, the empty-state row; every other type maps to 0, the full
		// comment row, matching the split in getView.
		return comments.get(position).getType() == 2 ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentListObject comment = comments.get(position);
		// The cast of convertView is sound only because getItemViewType keeps empty rows and
		// comment rows in separate recycling pools.
		if (comment.getType() == 2) {
			TextView empty = (TextView) (convertView != null ? convertView
					: inflater.inflate(R.layout.item_comment_empty, parent, false));
			// A blank name falls back to the bbs_comment_null string, so the server can send a
			// custom empty-state text or none at all.
			empty.setText(CommonUtils.isNotBlank(comment.getName()) ? comment.getName()
					: context.getString(R.string.bbs_comment_null));
			return empty;
		}
		// There is no holder, so every bind repeats the findViewById lookups below on the recycled
		// row.
		View row = convertView != null ? convertView : inflater.inflate(R.layout.item_comment, parent, false);
		ImageView logo = (ImageView) row.findViewById(R.id.user_logo);
		TextView name = (TextView) row.findViewById(R.id.user_name);
		TextView time = (TextView) row.findViewById(R.id.tv_create_time);
		TextView detail = (TextView) row.findViewById(R.id.user_content);
		TextView replay = (TextView) row.findViewById(R.id.tv_replay);
		TextView praise = (TextView) row.findViewById(R.id.tv_zang);
		TextView follow = (TextView) row.findViewById(R.id.tv_guanzhu);
		View postLayout = row.findViewById(R.id.message_content_layout);
		TextView postText = (TextView) row.findViewById(R.id.tv_post_detail);

		ImageLoader.loadAvatar(context, CommonUtils.buildImageUrl(comment.getLogopicturedomain(), comment.getLogopicture(), 0), logo);
		// In collect mode the row shows the collected post's name and text instead of the
		// commenter's nickname and comment detail.
		name.setText(collectMode ? comment.getName() : comment.getNickname());
		time.setText(CommonUtils.isNotBlank(comment.getCreatetime()) ? DateUtils.parseDate(comment.getCreatetime()) : "");
		String text = collectMode ? comment.getPostdetail() : comment.getDetail();
		// String.valueOf keeps a null text from reaching the span code as a null reference; it
		// arrives as the four-letter text "null" instead.
		detail.setText(emojiSpan(String.valueOf(text), position));
		// The reply line shows only when isreplay is the string "1" and the reply content is not
		// blank; either check alone is not enough.
		boolean isReplay = "1".equals(comment.getIsreplay()) && CommonUtils.isNotBlank(comment.getReplaycontent());
		replay.setVisibility(isReplay ? View.VISIBLE : View.GONE);
		// An empty text is set even when the line is hidden, so a recycled row never keeps an
		// earlier reply.
		replay.setText(isReplay ? emojiSpan(context.getString(R.string.comment_replay_text, comment.getTonickname(), comment.getReplaycontent()), position) : "");
		praise.setText(context.getString(R.string.home_praise_count, comment.getPraisenum()));
		praise.setSelected(comment.getIsPraise() == 1);
		follow.setVisibility(tabMode ? View.VISIBLE : View.GONE);
		// Uses the setText(int) overload with a string resource id, chosen by whether isFollow
		// equals 1.
		follow.setText(comment.getIsFollow() == 1 ? R.string.comment_followed : R.string.comment_follow);
		// The post block shows only in tab mode outside collect mode, because in collect mode the
		// post already fills the name and detail fields.
		postLayout.setVisibility(tabMode && !collectMode ? View.VISIBLE : View.GONE);
		postText.setText(comment.getPostdetail());

		// Tags are set on every bind because rows are recycled; the listener reads the tag to
		// learn which comment a tap belongs to.
		praise.setTag(comment);
		follow.setTag(comment);
		postLayout.setTag(comment);
		praise.setOnClickListener(clickListener);
		follow.setOnClickListener(clickListener);
		postLayout.setOnClickListener(clickListener);
		return row;
	}

	/** The text with its emoji codes shown as the emoji images. */
	private CharSequence emojiSpan(String text, int position) {
		// A null emoji list is swapped for an empty list only for replaceEmojiCodes, while
		// getEmojiSpan still receives the field exactly as stored.
		return TextSpanUtils.getEmojiSpan(CommonUtils.replaceEmojiCodes(text, emojis == null ? new ArrayList<EmojiDetailData>() : emojis), emojis, position);
	}
}
