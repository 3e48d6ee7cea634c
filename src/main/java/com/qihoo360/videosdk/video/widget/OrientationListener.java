package com.qihoo360.videosdk.video.widget;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * After a manual switch, follows the device: turning it to the other orientation switches the
 * player too.
 */
class OrientationListener extends OrientationEventListener {
  private final ScreenVideoPlayer player;

  OrientationListener(ScreenVideoPlayer player, Context context, int rate) {
    super(context, rate);
    this.player = player;
  }

  @Override
  public void onOrientationChanged(int orientation) {
    // Within 30 degrees of 0 counts as portrait, 60 to 120 or 240 to 300 as landscape. Readings
    // between the bands, e.g. 45, change nothing.
    int coarse = -1; // 0 portrait, 1 landscape
    if (orientation == ORIENTATION_UNKNOWN) {
      return;
    } else if (orientation < 30 || orientation > 330) {
      coarse = 0;
    } else if ((orientation > 60 && orientation < 120) || (orientation > 240 && orientation < 300)) {
      coarse = 1;
    }
    // Acts only when the coarse orientation changes, so steady readings do not switch again and
    // again.
    if (coarse != -1 && coarse != player.lastOrientation) {
      player.lastOrientation = coarse;
      // Switches when the device turned landscape while the player is portrait, or turned portrait
      // while it is not.
      if ((coarse == 1) == player.portrait) {
        player.switchOrientation();
      }
    }
  }
}
