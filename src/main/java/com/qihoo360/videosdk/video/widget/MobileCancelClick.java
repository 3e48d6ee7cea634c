package com.qihoo360.videosdk.video.widget;

import android.view.View;

/**
 * Mobile-data tip while paused: cancel leaves the video paused with its play button.
 */
class MobileCancelClick implements View.OnClickListener {
  private final ScreenVideoPlayer player;

  MobileCancelClick(ScreenVideoPlayer player) {
    this.player = player;
  }

  @Override
  public void onClick(View v) {
    // Leaves mobileDataAllowed as it was, unlike the continue button.
    player.showPlayButton();
  }
}
