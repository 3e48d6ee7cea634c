package com.qihoo360.videosdk.video.widget;

/**
 * After a playback error: stops and leaves the play button, whose tap prepares the video again.
 */
class ErrorRetryTask implements Runnable {
  private final ScreenVideoPlayer player;

  ErrorRetryTask(ScreenVideoPlayer player) {
    this.player = player;
  }

  @Override
  public void run() {
    player.stopPlayback();
    // Set to INITED after stopping, so a tap on the play button prepares the video again instead
    // of resuming.
    player.status = ScreenVideoPlayer.PlayState.INITED;
    player.hideLoading();
    player.showPlayButton();
  }
}
