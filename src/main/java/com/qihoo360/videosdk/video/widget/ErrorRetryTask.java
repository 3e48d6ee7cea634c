package com.qihoo360.videosdk.video.widget;

import android.widget.Toast;

import com.qihoo360.videosdk.R;

/**
 * After a playback error: stops, tells the user and leaves the play button, whose tap prepares
 * the video again.
 */
class ErrorRetryTask implements Runnable {
  private final ScreenVideoPlayer player;

  ErrorRetryTask(ScreenVideoPlayer player) {
    this.player = player;
  }

  @Override
  public void run() {
    player.stopPlayback();
    player.status = ScreenVideoPlayer.PlayState.INITED;
    player.hideLoading();
    player.showPlayButton();
    Toast.makeText(player.getContext(), R.string.video_error_net, Toast.LENGTH_SHORT).show();
  }
}
