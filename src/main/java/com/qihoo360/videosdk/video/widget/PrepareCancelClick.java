package com.qihoo360.videosdk.video.widget;

import android.view.View;

/**
 * Mobile-data tip before the first play: cancel shows the play button instead of loading.
 */
class PrepareCancelClick implements View.OnClickListener {
  private final ScreenVideoPlayer player;

  PrepareCancelClick(ScreenVideoPlayer player) {
    this.player = player;
  }

  @Override
  public void onClick(View v) {
    // Nothing is prepared, and the play button waits for a later tap.
    player.showPlayButton();
  }
}
