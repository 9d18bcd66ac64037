/*
 * Backs a RecyclerView of a post's thumbnails, with one square-cropped ImageView per URL in the
 * small-image list. setData supplies both the small and the big URL lists; each cell loads its
 * small image, carries the whole big-image list as its tag and reports taps to a
 * HomeGridAdapter.OnItemClickListener. The item count follows the small list alone.
 */
package com.ws.community.adapter.grid;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ws.community.adapter.home.HomeGridAdapter;
import com.ws.community.util.ScreenUtils;
import com.ws.community.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of a post. Each image carries the list of big images as its tag, and a tap reports
 * the image and its index.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageHolder> {

	private final Context context;
	private List<String> images = new ArrayList<>();
	/**
	 * Not checked against images here; a caller that opens the tapped index in this list relies on
	 * both lists having the same length.
	 */
	private List<String> bigImages = new ArrayList<>();
	private HomeGridAdapter.OnItemClickListener listener;

	public ImageGridAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<String> images, List<String> bigImages) {
		this.images = images;
		this.bigImages = bigImages;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(HomeGridAdapter.OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ImageView imageView = new ImageView(context);
		int size = ScreenUtils.dpToPx(96);
		// Each cell is as wide as its grid column and 96 dp tall, with a 2 dp margin on every
		// side.
		RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size);
		int margin = ScreenUtils.dpToPx(2);
		params.setMargins(margin, margin, margin, margin);
		imageView.setLayoutParams(params);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return new ImageHolder(imageView);
	}

	@Override
	public void onBindViewHolder(final ImageHolder holder, int position) {
		ImageLoader.loadImage(context, images.get(position), holder.imageView);
		// Every cell gets the same list as its tag, so the tap handler needs the reported position
		// to pick the image.
		holder.imageView.setTag(bigImages);
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// getAdapterPosition is read at tap time rather than captured at bind time, so
					// the index stays correct after items move; RecyclerView reports NO_POSITION
					// (-1) for a cell being removed.
					listener.onItemClick(v, holder.getAdapterPosition());
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return images.size();
	}

	static class ImageHolder extends RecyclerView.ViewHolder {
		final ImageView imageView;

		ImageHolder(ImageView imageView) {
			super(imageView);
			this.imageView = imageView;
		}
	}
}
