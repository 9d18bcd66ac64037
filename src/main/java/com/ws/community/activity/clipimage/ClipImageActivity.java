package com.ws.community.activity.clipimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.ws.community.R;
import com.ws.community.base.BaseTitleActivity;
import com.ws.community.util.CommonUtils;
import com.ws.community.util.ToastUtils;
import com.ws.community.view.clip.ClipImageView;
import com.ws.community.view.clip.ClipView;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picture in KEY_IMAGE_PATH to the square window and returns the cropped file in
 * VALUE_IMAGE_PATH.
 */
public class ClipImageActivity extends BaseTitleActivity {

	public static final String KEY_IMAGE_PATH = "KEY_IMAGE_PATH";
	public static final String VALUE_IMAGE_PATH = "VALUE_IMAGE_PATH";

	private ClipImageView clipImageView;

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_clip_image);
		toolbar.setTitle(R.string.clipimage_title);
		clipImageView = findViewById(R.id.clip_image);
		ClipView clipView = findViewById(R.id.clip_view);
		int border = getResources().getDimensionPixelSize(R.dimen.spacing_normal);
		clipImageView.setborderDistance(border);
		clipImageView.setWidthToHeightProportion(1);
		clipView.setborderDistance(border);
		clipView.setWidthToHeightProportion(1);
		Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra(KEY_IMAGE_PATH));
		if (bitmap == null) {
			ToastUtils.showToast(R.string.clipimage_path_error);
			finish();
			return;
		}
		clipImageView.setImageBitmap(bitmap);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_clip, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_clip) {
			String path = CommonUtils.buildPhotoFilePath();
			try (FileOutputStream out = new FileOutputStream(path)) {
				clipImageView.getClippedBitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
			} catch (IOException e) {
				ToastUtils.showToast(R.string.clipimage_path_error);
				return true;
			}
			setResult(RESULT_OK, new Intent().putExtra(VALUE_IMAGE_PATH, path));
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
