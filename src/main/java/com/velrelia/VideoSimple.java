/*
 * Full-screen activity without a title bar that plays one video from the address given in the
 * starting intent. It uses the standard media controls, anchored to the video view, and starts
 * playback as soon as the screen is created.
 */
package com.velrelia;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

// Plays the video at the "VideoPath" extra (VideoGallery, for addresses that are not YouTube).
public class VideoSimple extends Activity {

	VideoView videoView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.video_simple);

		videoView = (VideoView) findViewById(R.id.videoView);
		MediaController mediaController = new MediaController(this);
		mediaController.setAnchorView(videoView);
		videoView.setMediaController(mediaController);
		// The "VideoPath" extra must be present: Uri.parse throws on null.
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("VideoPath")));
		videoView.start();
	}
}
