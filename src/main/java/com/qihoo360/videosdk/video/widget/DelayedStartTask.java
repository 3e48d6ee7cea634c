package com.qihoo360.videosdk.video.widget;

/**
 * Shows the video picture once playback has started.
 */
class DelayedStartTask implements Runnable {
  private final ScreenVideoPlayer player;

  DelayedStartTask(ScreenVideoPlayer player) {
    this.player = player;
  }

  @Override
  public void run() {
    // Shows the picture without checking whether playback is still going.
    player.showVideo();
  }
}
