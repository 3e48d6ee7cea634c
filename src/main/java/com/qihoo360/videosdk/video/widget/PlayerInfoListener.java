package com.qihoo360.videosdk.video.widget;

import android.media.MediaPlayer;

/**
 * Buffering shows the loading view (with its timeout), its end hides it; the first frame shows
 * the video.
 */
class PlayerInfoListener implements MediaPlayer.OnInfoListener {
  private final ScreenVideoPlayer player;

  PlayerInfoListener(ScreenVideoPlayer player) {
    this.player = player;
  }

  @Override
  public boolean onInfo(MediaPlayer mp, int what, int extra) {
    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
      player.showLoading();
    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
      player.hideLoading();
    } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
      player.showVideo();
    }
    // False reports the info as not handled here, although all three cases have acted.
    return false;
  }
}
