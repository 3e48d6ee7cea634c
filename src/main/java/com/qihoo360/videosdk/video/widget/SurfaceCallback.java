/*
 * Surface callback for the player that pauses playback when the surface is destroyed during play.
 * Creation and size changes are ignored.
 */
package com.qihoo360.videosdk.video.widget;

import android.view.SurfaceHolder;

/**
 * Pauses the player when its surface goes away while playing.
 */
class SurfaceCallback implements SurfaceHolder.Callback {
  private final ScreenVideoPlayer player;

  SurfaceCallback(ScreenVideoPlayer player) {
    this.player = player;
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    // The check means a stopped or already paused player is left untouched.
    if (player.isPlaying()) {
      player.pause();
    }
  }
}
