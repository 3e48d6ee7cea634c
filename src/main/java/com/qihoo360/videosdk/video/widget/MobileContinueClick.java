package com.qihoo360.videosdk.video.widget;

import android.view.View;

/**
 * Mobile-data tip while paused: continue allows mobile data and resumes playback.
 */
class MobileContinueClick implements View.OnClickListener {
  private final ScreenVideoPlayer player;

  MobileContinueClick(ScreenVideoPlayer player) {
    this.player = player;
  }

  @Override
  public void onClick(View v) {
    // Set before startPlayback, so that start proceeds on mobile data.
    player.mobileDataAllowed = true;
    player.startPlayback();
  }
}
