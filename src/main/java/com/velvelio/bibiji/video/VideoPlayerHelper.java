/*
 * Builds a full-size VideoView and a bottom-aligned control bar in the given container, then
 * relays player events to the bar. setup must run first, because it creates the view and bar that
 * every other method uses and registers this helper as the prepared and completion listener. Every
 * visibility change of the bar is mirrored to the activity's shadow. On completion the bar is told
 * first, then the optional AdPopCallback fires.
 */
package com.velvelio.bibiji.video;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

/**
 * Plays one URL in a VideoView inside the given container, with MediaController as its control
 * bar. The activity's shadow behind the top buttons is shown and hidden with the bar; when a video
 * ends the activity may pop an ad.
 */
public class VideoPlayerHelper implements MediaController.PlaybackController,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    public interface AdPopCallback {
        void showAutoPopAd();
    }

    private VideoView videoView;
    private MediaController controller;
    private AdPopCallback adPopCallback;

    /**
     * Until this runs, videoView and controller are null. A null url still adds both views but
     * sets no source.
     */
    public void setup(final VideoPlayerActivity activity, RelativeLayout container, String url) {
        videoView = new VideoView(activity);
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(videoView, videoParams);

        // Overriding setControlVisibility keeps the activity's shadow in step with the bar,
        // including the call onPrepared makes below.
        controller = new MediaController(activity, null) {
            @Override
            protected void setControlVisibility(int visibility) {
                super.setControlVisibility(visibility);
                activity.setShadowVisibility(visibility);
            }
        };
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.addView(controller, barParams);
        controller.setPlaybackController(this);
        controller.attachVideoView(videoView, container);

        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        if (url != null) {
            videoView.setVideoURI(Uri.parse(url));
        }
    }

    public void setAdPopCallback(AdPopCallback callback) {
        this.adPopCallback = callback;
    }

    /**
     * The duration is read only once the player is prepared; the bar then starts playback and is
     * shown.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        controller.setDuration(videoView.getDuration());
        controller.start();
        controller.setControlVisibility(View.VISIBLE);
    }

    /**
     * With no callback set, completion only updates the bar.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        controller.onPlaybackCompleted();
        if (adPopCallback != null) {
            adPopCallback.showAutoPopAd();
        }
    }

    /**
     * Does nothing unless the video is playing, so a repeated pause leaves the bar alone.
     */
    public void pause() {
        if (videoView.isPlaying()) {
            controller.pause();
            controller.updatePauseButton();
        }
    }

    /** Restarts a paused video after MediaController's delay. */
    public void resume() {
        controller.resumeAfterDelay();
    }

    public void release() {
        videoView.stopPlayback();
    }

    /**
     * Both hooks always report false here.
     */
    @Override
    public boolean isPlaybackBlocked() {
        return false;
    }

    @Override
    public boolean isInteractionLocked() {
        return false;
    }

    /**
     * After a seek, progress updates are scheduled again through the bar.
     */
    @Override
    public void onSeekComplete() {
        controller.scheduleProgressUpdate();
    }
}
