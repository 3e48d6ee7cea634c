package com.qihoo360.videosdk.video.widget;

import android.view.View;

/**
 * Mobile-data tip on the replay screen: continue allows mobile data and replays.
 */
class ReplayContinueClick implements View.OnClickListener {
  private final ScreenVideoPlayer player;

  ReplayContinueClick(ScreenVideoPlayer player) {
    this.player = player;
  }

  @Override
  public void onClick(View v) {
    // Set before replay, so the replay proceeds on mobile data.
    player.mobileDataAllowed = true;
    player.replay();
  }
}
