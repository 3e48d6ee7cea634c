package com.qihoo360.videosdk.video.widget;

import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * After release, takes the player out of the view it was added to.
 */
class DelayedRestoreTask implements Runnable {
  private final ScreenVideoPlayer player;

  DelayedRestoreTask(ScreenVideoPlayer player) {
    this.player = player;
  }

  @Override
  public void run() {
    ViewParent parent = player.getParent();
    // Does nothing if the player is no longer released when this runs, or its parent is not a
    // ViewGroup.
    if (player.released && parent instanceof ViewGroup) {
      ((ViewGroup) parent).removeView(player);
    }
  }
}
