package com.qihoo360.videosdk.video.widget;

import android.view.View;

/**
 * Tip shown when playback moved to mobile data: cancel keeps the video paused.
 */
class NetCancelClick implements View.OnClickListener {
  private final ScreenVideoPlayer player;

  NetCancelClick(ScreenVideoPlayer.NetworkReceiver receiver) {
    // Takes the player from the receiver once. The listener then keeps the player, not the
    // receiver.
    this.player = receiver.player();
  }

  @Override
  public void onClick(View v) {
    player.showPlayButton();
  }
}
