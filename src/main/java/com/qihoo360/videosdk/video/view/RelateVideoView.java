/*
 * Displays one related-video row built from a layout. onFinishInflate finds the child views, and
 * setRelateVideoData fills them with title, source, duration, play count and thumbnail. Passing
 * the same data object again does nothing, and ControlManager decides per scene whether the
 * thumbnail is hidden.
 */
package com.qihoo360.videosdk.video.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo360.videosdk.R;
import com.qihoo360.videosdk.base.image.DataManager;
import com.qihoo360.videosdk.control.ControlManager;
import com.qihoo360.videosdk.data.model.template.RelateVideoData;
import com.qihoo360.videosdk.utils.PlayCountFormatter;

public class RelateVideoView extends LinearLayout {
	private ImageView thumbnail;
	private TextView titleView;
	private TextView fromView;
	private TextView playTimeView;
	private TextView playCountView;
	private RelateVideoData relateVideo;
	
	public static RelateVideoView create(Context context) {
		// Inflated with no parent, so the caller adds it and its layout params come from that
		// parent.
		return (RelateVideoView) View.inflate(context, R.layout.videosdk_view_videorelate_item, null);
	}

	public RelateVideoView(Context context) {
		super(context);
	}

	public RelateVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		// Child lookups are skipped in the layout editor preview.
		if(!isInEditMode()){
			initViews();
		}
		super.onFinishInflate();
	}
	
	private void initViews(){
		thumbnail = (ImageView) findViewById(R.id.relate_image);
		titleView = (TextView) findViewById(R.id.relate_title);
		fromView = (TextView) findViewById(R.id.relate_from);
		playTimeView = (TextView) findViewById(R.id.relate_playtime);
		playCountView = (TextView) findViewById(R.id.relate_playcount);
	}
	
	public void setRelateVideoData(RelateVideoData data) {
		// Compares references only, so changed fields inside the same object are not redrawn.
		if (this.relateVideo == data) {
			return;
		}
		this.relateVideo = data;
		titleView.setText(relateVideo.title);
		fromView.setText(relateVideo.source);
		if (data.playInfo != null) {
			playTimeView.setText(data.playInfo.duration);
			// The formatted count gets the suffix 次播放 appended as is.
			playCountView.setText(PlayCountFormatter.format(getContext(), data.playInfo.playCount) + "次播放");
			playTimeView.setVisibility(VISIBLE);
			playCountView.setVisibility(VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the space, so rows stay the same shape with or
			// without play info.
			playTimeView.setVisibility(INVISIBLE);
			playCountView.setVisibility(INVISIBLE);
		}

		if (!ControlManager.shouldHideImage(relateVideo.scene, relateVideo.subscene)) {
			ImageLoader.getInstance().displayImage(relateVideo.imageUrl, thumbnail);
			ImageLoader.getInstance().displayImage(relateVideo.imageUrl, thumbnail, DataManager.getImageOptions(getContext()));
		} else {
			// When images are hidden, any earlier image is cleared and a flat grey background is
			// shown instead.
			thumbnail.setImageDrawable(null);
			thumbnail.setBackgroundColor(Color.parseColor("#dddddd"));
		}
	}
}
