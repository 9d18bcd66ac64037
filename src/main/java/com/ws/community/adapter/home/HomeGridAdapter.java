/*
 * Drives the RecyclerView of the home feed. Each HomeGridViewObject becomes either the advert
 * header or a post row, chosen by its isTreePhoto value. Post rows bind the author, text, counters
 * and an inner GridView of thumbnails whose tag holds the URLs a tap should open. The header is an
 * AdvertView, a ViewPager that turns through the adverts on a main-thread timer while attached to
 * a window. setAdverts stores the adverts for a header not yet made and also pushes them to a live
 * one, and getAdvertView lets the host pause and resume the banner.
 */
package com.ws.community.adapter.home;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ws.community.R;
import com.ws.community.adapter.bean.home.HomeAdverObject;
import com.ws.community.adapter.bean.home.HomeGridViewObject;
import com.ws.community.util.CommonUtils;
import com.ws.community.util.DateUtils;
import com.ws.community.util.ScreenUtils;
import com.ws.community.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home feed: an advert header (the item marked isTreePhoto 2) followed by post rows. Taps on a
 * row or an advert go to onAdapterItemClick; an advert image carries its advert under
 * R.id.image_tag. A post's image grid carries its big image URLs as its tag.
 */
public class HomeGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Both methods have empty defaults, so a listener implements only the one it needs; this
	 * adapter calls only onAdapterItemClick, while other adapters call onItemClick.
	 */
	public interface OnItemClickListener {
		default void onItemClick(View view, int position) {
		}

		default void onAdapterItemClick(View view, int position) {
		}
	}

	private static final int TYPE_ADVERT = 0;
	private static final int TYPE_POST = 1;

	private final Context context;
	private final LayoutInflater inflater;
	private List<HomeGridViewObject> items = new ArrayList<>();
	/**
	 * Kept so a header created after setAdverts still gets the adverts in onCreateViewHolder.
	 */
	private List<HomeAdverObject> adverts = new ArrayList<>();
	private OnItemClickListener listener;
	private AdapterView.OnItemClickListener imageItemClickListener;
	/**
	 * Assigned in onCreateViewHolder, so it always points at the most recently created header.
	 */
	private AdvertView advertView;

	public HomeGridAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void setItems(List<HomeGridViewObject> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * Does not call notifyDataSetChanged, because the banner is refreshed directly and post rows
	 * do not depend on the adverts.
	 */
	public void setAdverts(List<HomeAdverObject> adverts) {
		this.adverts = adverts;
		if (advertView != null) {
			advertView.setAdverts(adverts);
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public void setOnImageItemClickListener(AdapterView.OnItemClickListener listener) {
		this.imageItemClickListener = listener;
	}

	/** The advert banner, or null before the header was first shown. */
	public AdvertView getAdvertView() {
		return advertView;
	}

	@Override
	public int getItemViewType(int position) {
		// Only an isTreePhoto of 2 makes the advert header; every other value is a post row.
		return items.get(position).getIsTreePhoto() == 2 ? TYPE_ADVERT : TYPE_POST;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Each header creation replaces advertView, so a recycled-away header stops being
		// reachable through getAdvertView.
		if (viewType == TYPE_ADVERT) {
			advertView = new AdvertView(context);
			advertView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ScreenUtils.dpToPx(160)));
			advertView.setAdverts(adverts);
			// An empty anonymous subclass, since RecyclerView.ViewHolder is abstract; the header
			// needs no fields because the banner binds itself.
			return new RecyclerView.ViewHolder(advertView) {
			};
		}
		return new PostHolder(inflater.inflate(R.layout.item_home_post, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Header holders are skipped because their content comes only from setAdverts, not from
		// the feed item.
		if (holder instanceof PostHolder) {
			((PostHolder) holder).bind(items.get(position));
		}
	}

	class PostHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		final ImageView userLogo;
		final TextView userName, userIsv, createTime, topic, title, content, praise, comment, share;
		final GridView imageGrid;

		PostHolder(View itemView) {
			super(itemView);
			userLogo = (ImageView) itemView.findViewById(R.id.user_logo);
			userName = (TextView) itemView.findViewById(R.id.user_name);
			userIsv = (TextView) itemView.findViewById(R.id.user_isv);
			createTime = (TextView) itemView.findViewById(R.id.tv_create_time);
			topic = (TextView) itemView.findViewById(R.id.tv_huati_text);
			title = (TextView) itemView.findViewById(R.id.user_title);
			content = (TextView) itemView.findViewById(R.id.user_content);
			praise = (TextView) itemView.findViewById(R.id.tv_zang);
			comment = (TextView) itemView.findViewById(R.id.tv_coment);
			share = (TextView) itemView.findViewById(R.id.tv_share);
			imageGrid = (GridView) itemView.findViewById(R.id.home_img_grid);
			// The click listener is attached once per holder; onClick looks up the position at tap
			// time, so recycled holders report the right row.
			itemView.setOnClickListener(this);
		}

		void bind(HomeGridViewObject item) {
			ImageLoader.loadAvatar(context, CommonUtils.buildImageUrl(item.getLogopicturedomain(), item.getLogopicture(), 0), userLogo);
			userName.setText(item.getNickname());
			// Prestige is shown with a "V" prefix, so a prestige of 3 reads "V3".
			userIsv.setText("V" + item.getPrestige());
			createTime.setText(CommonUtils.isNotBlank(item.getCreatetime()) ? DateUtils.parseDate(item.getCreatetime()) : "");
			// A blank class name shows nothing; otherwise it is wrapped in hashes, so "news"
			// becomes "#news#".
			topic.setText(CommonUtils.isNotBlank(item.getClassname()) ? "#" + item.getClassname() + "#" : "");
			title.setText(item.getTitle());
			title.setVisibility(CommonUtils.isNotBlank(item.getTitle()) ? View.VISIBLE : View.GONE);
			// A non-blank describe wins over detail; either one is parsed as HTML before display.
			content.setText(Html.fromHtml(CommonUtils.isNotBlank(item.getDescribe()) ? item.getDescribe() : String.valueOf(item.getDetail())));
			praise.setText(context.getString(R.string.home_praise_count, item.getPraise_num()));
			comment.setText(context.getString(R.string.home_comment_count, item.getComent_num()));
			share.setText(context.getString(R.string.home_share_count, item.getSharenum()));
			List<String> small = split(item.getImages());
			List<String> big = split(item.getBigImages());
			// The grid is hidden only when no small image URL survives split.
			imageGrid.setVisibility(small.isEmpty() ? View.GONE : View.VISIBLE);
			// A fresh ImageAdapter is set on every bind, since the inner grid is part of a
			// recycled row.
			imageGrid.setAdapter(new ImageAdapter(small));
			// The big list is used only if it lines up one-to-one with the thumbnails; with 3
			// small and 2 big URLs the tag falls back to the 3 small ones, so a tapped index
			// always exists in the tag.
			imageGrid.setTag(big.size() == small.size() ? big : small);
			imageGrid.setOnItemClickListener(imageItemClickListener);
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onAdapterItemClick(v, getAdapterPosition());
			}
		}
	}

	/**
	 * Splits a comma-separated URL string, drops blank pieces and trims the rest; "a.jpg, ,b.jpg"
	 * yields [a.jpg, b.jpg], while a null or blank input yields an empty list.
	 */
	static List<String> split(String urls) {
		List<String> list = new ArrayList<>();
		if (CommonUtils.isNotBlank(urls)) {
			for (String url : Arrays.asList(urls.split(","))) {
				if (CommonUtils.isNotBlank(url)) {
					list.add(url.trim());
				}
			}
		}
		return list;
	}

	/**
	 * Lists the thumbnails of one post inside its GridView; it is built per bind from split
	 * output.
	 */
	class ImageAdapter extends BaseAdapter {
		private final List<String> urls;

		ImageAdapter(List<String> urls) {
			this.urls = urls;
		}

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public Object getItem(int position) {
			return urls.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(context);
				// Each thumbnail fills its column, is 96 dp tall and is centre-cropped; only new
				// cells get these settings.
				imageView.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(96)));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			ImageLoader.loadImage(context, urls.get(position), imageView);
			return imageView;
		}
	}

	/**
	 * The advert banner: one image per advert, turning to the next every few seconds while resumed.
	 */
	public class AdvertView extends ViewPager {

		/**
		 * The banner turns every 4000 ms, that is every four seconds.
		 */
		private static final long TURN_MS = 4000;

		/**
		 * Bound to the main looper, so turn always runs on the UI thread, where setCurrentItem
		 * must be called.
		 */
		private final Handler handler = new Handler(Looper.getMainLooper());
		private List<HomeAdverObject> shown = new ArrayList<>();
		private boolean running;

		private final Runnable turn = new Runnable() {
			@Override
			public void run() {
				// Turns only while running and with more than one advert; the modulo wraps around,
				// so with 3 adverts item 2 moves to (2 + 1) % 3 = 0. When either check fails, the
				// runnable does not post itself again and the cycle ends.
				if (running && shown.size() > 1) {
					setCurrentItem((getCurrentItem() + 1) % shown.size(), true);
					handler.postDelayed(this, TURN_MS);
				}
			}
		};

		AdvertView(Context context) {
			super(context);
		}

		void setAdverts(List<HomeAdverObject> adverts) {
			// Each call builds a new PagerAdapter over the given list, so the pages are rebuilt
			// from scratch.
			shown = adverts;
			setAdapter(new PagerAdapter() {
				@Override
				public int getCount() {
					return shown.size();
				}

				@Override
				public boolean isViewFromObject(View view, Object object) {
					return view == object;
				}

				@Override
				public Object instantiateItem(ViewGroup container, final int position) {
					final ImageView imageView = new ImageView(getContext());
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					HomeAdverObject advert = shown.get(position);
					ImageLoader.loadImage(getContext(), CommonUtils.buildImageUrl(advert.getFiledomain(), advert.getFilename(), 1), imageView);
					// The advert is stored under the R.id.image_tag key, so a listener can read it
					// with getTag(R.id.image_tag).
					imageView.setTag(R.id.image_tag, advert);
					imageView.setContentDescription(advert.getDescribe());
					imageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (listener != null) {
								listener.onAdapterItemClick(v, position);
							}
						}
					});
					container.addView(imageView);
					// The returned key is the view itself, which is why isViewFromObject compares
					// the two by identity.
					return imageView;
				}

				@Override
				public void destroyItem(ViewGroup container, int position, Object object) {
					container.removeView((View) object);
				}
			});
		}

		public void resume() {
			// The running guard stops a second resume from posting a second chain, which would
			// make the banner turn twice as often.
			if (!running) {
				running = true;
				handler.postDelayed(turn, TURN_MS);
			}
		}

		public void pause() {
			running = false;
			// Removing the callback as well as clearing the flag drops an already queued turn.
			handler.removeCallbacks(turn);
		}

		@Override
		protected void onAttachedToWindow() {
			super.onAttachedToWindow();
			// Attaching and detaching tie the cycle to the window, so a header scrolled off screen
			// stops posting turns.
			resume();
		}

		@Override
		protected void onDetachedFromWindow() {
			pause();
			super.onDetachedFromWindow();
		}
	}
}
