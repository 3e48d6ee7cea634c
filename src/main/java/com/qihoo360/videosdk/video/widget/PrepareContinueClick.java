package com.qihoo360.videosdk.video.widget;

import android.view.View;

/**
 * Mobile-data tip before the first play: continue allows mobile data and starts preparing.
 */
class PrepareContinueClick implements View.OnClickListener {
  private final ScreenVideoPlayer player;

  PrepareContinueClick(ScreenVideoPlayer player) {
    this.player = player;
  }

  @Override
  public void onClick(View v) {
    // Set before startPreparing, so preparing proceeds on mobile data.
    player.mobileDataAllowed = true;
    player.startPreparing();
  }
}
