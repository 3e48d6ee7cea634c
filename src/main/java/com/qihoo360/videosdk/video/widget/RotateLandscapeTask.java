package com.qihoo360.videosdk.video.widget;

/**
 * Once the switch to landscape has taken effect, lets the sensor turn the player back.
 */
class RotateLandscapeTask implements Runnable {
  private final ScreenVideoPlayer player;

  RotateLandscapeTask(ScreenVideoPlayer player) {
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
