package com.qihoo360.videosdk.video.widget;

import android.view.View;

/**
 * Tip shown when playback moved to mobile data: continue allows mobile data and resumes.
 */
class NetRetryClick implements View.OnClickListener {
  private final ScreenVideoPlayer player;

  NetRetryClick(ScreenVideoPlayer.NetworkReceiver receiver) {
    this.player = receiver.player();
  }

  @Override
  public void onClick(View v) {
    // Set before startPlayback, so that start proceeds on mobile data.
    player.mobileDataAllowed = true;
    player.startPlayback();
  }
}
