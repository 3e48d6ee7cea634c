package com.qihoo360.videosdk.video.widget;

/**
 * Once the switch to portrait has taken effect, lets the sensor turn the player again.
 */
class RotatePortraitTask implements Runnable {
  private final ScreenVideoPlayer player;

  RotatePortraitTask(ScreenVideoPlayer player) {
    this.player = player;
  }

  @Override
  public void run() {
    // Skipped if auto orientation was turned off or the player was released while this waited.
    if (player.autoOrientation && !player.released) {
      player.orientationListener.enable();
    }
  }
}
