/*
 * Plays an ad video in a RelativeLayout, with an optional controller overlay stacked on top of it.
 * setVideoSource gives the VideoView its path, runs the progress task once on a worker thread and
 * wires the prepared, completion and error listeners. Those listeners report playback milestones
 * to the VideoSource, the AdStateListener and the listener holder. While the view is attached, the
 * progress task reposts itself on the handler; attaching adds the child views and restarts the
 * task, and detaching removes both. Touches record down and up coordinates into the source's click
 * map and report a click on release.
 */
package com.iflytek.voiceads.videoad;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.iflytek.voiceads.AdError;
import com.iflytek.voiceads.listener.AdListenerHolder;
import com.iflytek.voiceads.util.Logger;

public class VideoAdView extends RelativeLayout {
    private VideoSource videoSource;
    /**
     * Receives numeric states from this class: 5 on the first prepare, 6 on completion and 2 on a
     * click release, plus onError on a player error.
     */
    AdStateListener stateListener;
    private ProgressTask progressTask;
    private AdListenerHolder adListenerHolder;
    boolean prepared = false;
    int seekPosition = 0;
    VideoView videoView;
    VideoAdViewController controller;
    /**
     * Becomes true on the first prepared callback and is never cleared in this class; isPrepared()
     * reports this flag.
     */
    private boolean playing = false;
    /**
     * Makes onPlayStart and state 5 fire once, even when the player reports prepared again later.
     */
    private boolean started = false;

    /**
     * Runs progressTask and receives the empty message that each tick sends; it is built with a
     * reference to this view.
     */
    Handler handler = new ProgressHandler(this);

    public VideoAdView(Context context, AdListenerHolder listenerHolder, AdStateListener stateListener, boolean controllerable) {
        super(context);
        videoView = new VideoView(context);
        // The controller exists only when controllerable is true. Every controller-facing method
        // checks for null, so with false they all do nothing.
        if (controllerable) controller = new VideoAdViewController(context, listenerHolder);
        progressTask = new ProgressTask();
        adListenerHolder = listenerHolder;
        this.stateListener = stateListener;
    }

    private final class PreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer player) {
            Logger.debug("Ad_Android_SDK", "onPrepared");
            playing = true;
            if (controller != null) {
                controller.setLoadingVisibility(View.GONE);
                controller.setContentVisibility(View.VISIBLE);
            }

            // A positive seekPosition resumes from that offset; 0 starts at the beginning.
            if (seekPosition > 0) {
                videoView.seekTo(seekPosition);
            }
            videoView.start();
            if (!started) {
                videoSource.onPlayStart();
                stateListener.onStateChanged(5);
                started = true;
            }
        }
    }

    /**
     * Returning true marks the error as handled, so the player does not go on to its own
     * completion handling.
     */
    private final class ErrorListener implements MediaPlayer.OnErrorListener {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Logger.error("Ad_Android_SDK", "invalid media type");
            stateListener.onError(1, new AdError(71009));
            // The holder gets onPlayEnd on the error path as well as on completion.
            if (adListenerHolder != null) adListenerHolder.onPlayEnd();
            return true;
        }

    }

    /**
     * Like the error path, this path checks the fields that release() drops for null.
     */
    private final class CompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (videoSource != null) videoSource.onPlayComplete();
            stateListener.onStateChanged(6);
            if (adListenerHolder != null) adListenerHolder.onPlayEnd();
        }
    }

    // Formats a time in milliseconds as mm:ss
    private String formatTime(int currentTime) {
        // For example, 125000 ms gives 125 s, so minutes = 2 and seconds = 5, which formats as "02:05".
        // Minutes are never wrapped into hours, so 3725000 ms shows "62:05".
        int totalSeconds = currentTime / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60;
        // Values below 10 get a leading zero. Values of 100 or more print all their digits, so the
        // field can be wider than two characters.
        String strMin = minutes > 9 ? minutes + "" : "0" + minutes;
        String strSec = seconds > 9 ? seconds + "" : "0" + seconds;
        return strMin + ":" + strSec;
    }

    private void addVideoView() {
        // The video fills the parent and is centred, so any letterboxing is even on both sides.
        LayoutParams videoParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(videoView, videoParams);
    }

    private void addControllerView() {
        // The controller is added after the video, so it draws over it and receives touches first.
        LayoutParams controllerParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (controller != null) addView(controller, controllerParams);
    }

    public void resetController() {
        if (controller != null) {
            controller.reset();
        }
    }

    public void setControllerVisibility(int state) {
        if (controller != null) {
            controller.setState(state);
        }
    }

    public void updateProgress(int currentTime, int totalTime) {
        if (controller != null) {
            controller.updateProgress(currentTime, totalTime);
        }
    }

    public void setControllerView(View view) {
        if (controller != null) {
            controller.setCustomView(view);
        }
    }

    /**
     * The source must not be null, because its path is read at once. The progress task runs here
     * once on a new thread. Its run() reposts through the handler, so later ticks run on the
     * handler's thread.
     */
    public void setVideoSource(VideoSource source) {
        this.videoSource = source;
        videoView.setVideoPath(source.getVideoPath());
        new Thread(progressTask).start();
        videoView.setOnPreparedListener(new PreparedListener());
        videoView.setOnCompletionListener(new CompletionListener());
        videoView.setOnErrorListener(new ErrorListener());
    }

    public void setControllerText(String adText) {
        if (controller != null) controller.setAdText(adText);
    }

    public void setControllerFlag(boolean show) {
        if (controller != null) controller.showFlag(show);
    }

    public void setControllerOption(boolean isFull) {
        if (controller != null) controller.setOption(isFull);
    }

    public boolean isPrepared() {
        // Reports the first-prepared flag, not the player's current state; it stays true after a
        // pause or completion.
        return playing;
    }

    public void setControllerFullScreen(boolean fullScreen) {
        if (controller != null) controller.setFullScreen(fullScreen);
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void pause() {
        if (videoView != null) videoView.pause();
    }

    public void setControllerAudio(boolean open) {
        if (controller != null) controller.setAudio(open);
    }

    public void play() {
        // Start is skipped while the view is already playing, so repeated calls do not restart the
        // video.
        if (videoView != null && !isPlaying()) videoView.start();
    }

    public void setControllerProgressVisible(boolean show) {
        if (controller != null) controller.setProgressVisible(show);
    }

    /**
     * Stops the player and drops references. Any listener callback that arrives after this will
     * see null fields.
     */
    public void release() {
        if (videoView != null) videoView.stopPlayback();
        videoView = null;
        progressTask = null;
        adListenerHolder = null;
        videoSource = null;
        if (controller != null) controller.release();
        controller = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The children are added on every attach. Detaching removes them all, so they are not
        // added twice.
        addVideoView();
        addControllerView();
        if (videoSource != null) {
            // Removing before posting keeps at most one pending tick chain per attach.
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the tick chain, so no progress messages arrive while the view is off screen.
        handler.removeCallbacks(progressTask);
        removeAllViews();
        Logger.debug("Ad_Android_SDK", "onDetachedFromWindow,position=" + seekPosition);
        super.onDetachedFromWindow();
    }

    /**
     * Each run sends one empty message and then reposts itself, so ticks keep coming about once a
     * second for as long as the task is reposted. Detaching removes it; attaching again posts it.
     */
    class ProgressTask implements Runnable {
        @Override
        public void run() {
            // Message.obtain() takes a pooled, empty message; the handler only learns that a tick
            // happened.
            handler.sendMessage(Message.obtain());
            // This reposts the outer field rather than this, so the chain follows whatever task
            // that field holds.
            handler.postDelayed(progressTask, 1000);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before a source is set, touches get the default View handling.
        if (videoSource == null) return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                videoSource.clickInfo.put("ACTION_DOWN_X", "" + event.getX());
                videoSource.clickInfo.put("ACTION_DOWN_Y", "" + event.getY());
                break;
            }
            case MotionEvent.ACTION_UP: {
                videoSource.clickInfo.put("ACTION_UP_X", "" + event.getX());
                videoSource.clickInfo.put("ACTION_UP_Y", "" + event.getY());
                Logger.debug("Ad_Android_SDK", "onTouchEvent:ACTION_DOWN");
                videoSource.onClick();
                stateListener.onStateChanged(2);
                break;
            }
        }
        // Consuming every event, ACTION_DOWN included, keeps the gesture coming to this view, so
        // ACTION_UP arrives and the click is reported.
        return true;
    }
}
