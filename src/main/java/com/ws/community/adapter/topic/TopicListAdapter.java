/*
 * Backs a RecyclerView of topics, where each TopicBean's type picks either a full topic row or a
 * header that shows only a name. Full rows show the post and user counts, the picture and a follow
 * button whose text and selected state mirror isFollow. Row taps go to a
 * HomeGridAdapter.OnItemClickListener with the position, while follow taps go to a
 * TopicFollowListener with the button, whose tag holds the topic.
 */
package com.ws.community.adapter.topic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ws.community.R;
import com.ws.community.adapter.bean.find.TopicBean;
import com.ws.community.adapter.home.HomeGridAdapter;
import com.ws.community.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The topics: a topic row (type 0) with its follow button, or the "more topics" header (type 1).
 * A tap on a row reports its position; the follow button carries its topic as the tag.
 */
public class TopicListAdapter extends RecyclerView.Adapter<TopicListAdapter.TopicHolder> {

	/**
	 * Receives only the tapped button; the caller gets the topic through getTag.
	 */
	public interface TopicFollowListener {
		void onFollowClick(View view);
	}

	private final Context context;
	private final LayoutInflater inflater;
	private List<TopicBean> topics = new ArrayList<>();
	private HomeGridAdapter.OnItemClickListener itemClickListener;
	private TopicFollowListener followListener;

	public TopicListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void setTopics(List<TopicBean> topics) {
		this.topics = topics;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(HomeGridAdapter.OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public void setTopicFollowListener(TopicFollowListener listener) {
		this.followListener = listener;
	}

	@Override
	public int getItemViewType(int position) {
		// The bean type is returned directly as the view type, so it must match the values
		// onCreateViewHolder tells apart.
		return topics.get(position).getType();
	}

	@Override
	public int getItemCount() {
		return topics.size();
	}

	@Override
	public TopicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Type 1 gets the header layout; any other type gets the full topic layout.
		int layout = viewType == 1 ? R.layout.item_topic_header : R.layout.item_topic;
		return new TopicHolder(inflater.inflate(layout, parent, false));
	}

	@Override
	public void onBindViewHolder(final TopicHolder holder, int position) {
		TopicBean topic = topics.get(position);
		// The name is set for both kinds of row, because the header shows only its name.
		holder.name.setText(topic.getName());
		if (topic.getType() == 1) {
			// Headers stop here, so the counts, picture and listeners below are bound only on full
			// topic rows.
			return;
		}
		// The topic_counts format receives the post count first, then the user count.
		holder.count.setText(context.getString(R.string.topic_counts, topic.getPostnum(), topic.getUsernum()));
		ImageLoader.loadImage(context, topic.getPictureurl(), holder.picture);
		holder.follow.setText(topic.getIsFollow() == 1 ? R.string.topic_followed : R.string.topic_follow);
		// Selected and text both follow isFollow equal to 1, so the button's look and label always
		// agree.
		holder.follow.setSelected(topic.getIsFollow() == 1);
		// The tag is reset on every bind, so a recycled button always carries the topic now shown.
		holder.follow.setTag(topic);
		holder.follow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (followListener != null) {
					followListener.onFollowClick(v);
				}
			}
		});
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					// The position is read at tap time, so it stays correct after items move.
					itemClickListener.onItemClick(v, holder.getAdapterPosition());
				}
			}
		});
	}

	static class TopicHolder extends RecyclerView.ViewHolder {
		final TextView name;
		final TextView count;
		final TextView follow;
		final ImageView picture;

		/**
		 * The four views are looked up once per holder, and the same ids are used for both the
		 * header and the topic layout.
		 */
		TopicHolder(View itemView) {
			super(itemView);
			name = (TextView) itemView.findViewById(R.id.user_name);
			count = (TextView) itemView.findViewById(R.id.user_content);
			follow = (TextView) itemView.findViewById(R.id.tv_guanzhu);
			picture = (ImageView) itemView.findViewById(R.id.user_logo);
		}
	}
}
