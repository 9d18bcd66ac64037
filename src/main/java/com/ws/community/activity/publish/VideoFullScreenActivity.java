package com.ws.community.activity.publish;

import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ws.community.R;
import com.ws.community.base.BaseFragmentActivity;

/**
 * Plays a post's video (the videoPath extra) full screen.
 */
public class VideoFullScreenActivity extends BaseFragmentActivity {

	public static final String VIDEO_PATH = "videoPath";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_video_full);
		VideoView videoView = (VideoView) findViewById(R.id.video_view);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(VIDEO_PATH)));
		videoView.start();
	}

	@Override
	protected int getContainerId() {
		return 0;
	}
}
