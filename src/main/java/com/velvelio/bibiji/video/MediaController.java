/*
 * Drives a VideoView through an overlay with a play/pause button, a seek bar and time labels, and
 * tracks its own playback state in currentState. attachVideoView must run before any playback
 * call, because start, pause, seekTo and the progress updates all go through the stored VideoView.
 * Touches on the parent view and taps on the button change the state and the overlay's visibility.
 * Showing the overlay starts a progress loop on a Handler that refreshes the bar and labels about
 * once a second while playing, and a separate delayed message hides the overlay again. An optional
 * PlaybackController can block touches and is told when a seek is requested.
 */
package com.velvelio.bibiji.video;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.velvelio.bibiji.R;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

public class MediaController extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {

    /**
     * Duration in milliseconds, supplied by setDuration. Only getSeekBarPos reads it;
     * updateProgress asks the VideoView for its own duration instead.
     */
    protected long duration;
    /**
     * Values for currentState: start sets READY, pause sets PAUSED and onPlaybackCompleted sets
     * COMPLETED. No method in this class sets IDLE again after construction, and touches are
     * ignored while in IDLE.
     */
    protected int STATE_IDLE = 0;
    protected int STATE_READY = 1;
    protected int STATE_PAUSED = 2;
    protected int STATE_COMPLETED = 3;
    protected int currentState = STATE_IDLE;

    protected VideoView videoView;
    protected PlaybackController playbackController;
    protected ImageView pauseButton;
    protected SeekBar progressBar;
    protected TextView durationText;
    /**
     * Shared buffer that formatter writes into. formatTime empties it before each use so that
     * results don't pile up.
     */
    StringBuilder formatBuilder;
    Formatter formatter;
    protected TextView currentTimeText;
    protected static final int MSG_FADE_OUT = 1;
    protected static final int MSG_SHOW_PROGRESS = 2;
    /**
     * Milliseconds the overlay stays up, after being shown during playback, before MSG_FADE_OUT
     * hides it.
     */
    protected static final int AUTO_HIDE_DELAY = 3000;
    protected Handler handler;
    public static final String TAG = "MediaController";

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout has to be inflated into this view first, or the findViewById calls below
        // would return null.
        setContentView(context);
        pauseButton = (ImageView) findViewById(R.id.pause);
        pauseButton.setOnClickListener(this);
        progressBar = (SeekBar) findViewById(R.id.mediacontroller_progress);
        setOnSeekBarChangeListener(progressBar);
        durationText = (TextView) findViewById(R.id.time);
        currentTimeText = (TextView) findViewById(R.id.time_current);
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        // The handler holds this controller only weakly, so pending fade and progress messages do
        // not keep a detached controller reachable.
        this.handler = new ControlHandler(this);
    }

    protected void setContentView(Context context) {
        inflate(context, R.layout.media_controller, this);
    }

    protected void setOnSeekBarChangeListener(SeekBar seekbar) {
        seekbar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
    }

    public void start() {
        videoView.start();
        currentState = STATE_READY;
    }

    public void pause() {
        videoView.pause();
        currentState = STATE_PAUSED;
    }

    public boolean isPaused() {
        return currentState == STATE_PAUSED;
    }

    /**
     * Must be called before start, pause, seekTo or any progress update, since all of them
     * dereference videoView. The overlay starts hidden, and the parent, not this view, receives
     * the touches that toggle it.
     */
    public void attachVideoView(VideoView videoView, View parent) {
        this.videoView = videoView;
        setControlVisibility(View.INVISIBLE);
        parent.setOnTouchListener(this);
    }

    /**
     * The PlaybackController, if one is set, is notified right after the seek is requested on the
     * VideoView.
     */
    public void seekTo(int msec) {
        videoView.seekTo(msec);
        if (playbackController != null) {
            playbackController.onSeekComplete();
        }
    }

    /**
     * Copies the VideoView position and buffering level onto the seek bar and both time labels. It
     * returns the position in milliseconds so the handler can time its next tick.
     */
    private int updateProgress() {
        int position = videoView.getCurrentPosition();
        int duration = videoView.getDuration();
        if (progressBar != null) {
            // A zero or unknown duration leaves the primary progress untouched instead of dividing
            // by zero. Progress is in thousandths of the duration: 30000 ms into a 120000 ms clip
            // gives 1000 * 30000 / 120000 = 250. The long multiply keeps 1000 * position from
            // overflowing int on long clips.
            if (duration > 0) {
                long pos = 1000L * position / duration;
                progressBar.setProgress((int) pos);
            }
            int percent = videoView.getBufferPercentage();
            // The buffer percentage, 0 to 100, is multiplied by 10 to match the same 0 to 1000
            // scale, so 45% becomes 450.
            progressBar.setSecondaryProgress(percent * 10);
        }

        if (durationText != null) {
            durationText.setText(formatTime(duration));
        }

        if (currentTimeText != null) {
            currentTimeText.setText(formatTime(position));
        }

        return position;
    }

    /**
     * Turns milliseconds into clock text and drops the hour field under one hour. 65000 gives
     * 01:05, and 3725000 gives 3725 s, shown as 1:02:05. Sub-second remainders are truncated.
     */
    protected String formatTime(int time) {
        int totalSeconds = time / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // formatter appends to formatBuilder, so the builder is cleared first; otherwise each call
        // would also return all earlier results.
        formatBuilder.setLength(0);
        return hours > 0
                ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a finger-down counts, and nothing happens until playback has started. While READY,
        // a tap toggles the overlay, and a newly shown overlay is set to fade. In the paused or
        // completed state the overlay is shown, and scheduleFadeOut(false) cancels any pending
        // fade so it stays. False is returned in every case, so the event is not consumed here.
        if (event.getAction() == MotionEvent.ACTION_DOWN && currentState != STATE_IDLE) {
            if (!isInteractionLocked() && !isPlaybackBlocked()) {
                if (currentState == STATE_READY) {
                    if (this.getVisibility() == View.VISIBLE) {
                        setControlVisibility(View.INVISIBLE);
                    } else {
                        setControlVisibility(View.VISIBLE);
                        scheduleFadeOut(currentState == STATE_READY);
                    }
                } else {
                    setControlVisibility(View.VISIBLE);
                    scheduleFadeOut(currentState == STATE_READY);
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Any pending hide is cancelled first, so repeated calls restart the 3000 ms countdown instead
     * of stacking. Passing false only cancels it.
     */
    public void scheduleFadeOut(boolean hideLater) {
        handler.removeMessages(MSG_FADE_OUT);
        if (hideLater) {
            handler.sendEmptyMessageDelayed(MSG_FADE_OUT, AUTO_HIDE_DELAY);
        }
    }

    protected void setControlVisibility(int visibility) {
        // Showing the overlay refreshes the button icon and the fade timer, then restarts the
        // progress loop; removing queued ticks first keeps only one loop running. Hiding just
        // changes visibility, and the loop ends at its next tick because it only reschedules while
        // visible.
        if (visibility == View.VISIBLE) {
            updatePauseButton(); // ensure updated state
            handler.removeMessages(MSG_SHOW_PROGRESS);
            handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
        }
        setVisibility(visibility);
    }

    public void updatePauseButton() {
        if (currentState == STATE_READY) {
            pauseButton.setImageResource(R.drawable.ic_media_play);
        } else if (currentState == STATE_PAUSED || currentState == STATE_COMPLETED) {
            pauseButton.setImageResource(R.drawable.ic_media_pause);
        }
        // Re-arms the fade only while READY, so a paused or completed overlay stays on screen.
        scheduleFadeOut(currentState == STATE_READY);
    }

    /**
     * Restarts the progress loop at once, replacing any tick already queued.
     */
    public void scheduleProgressUpdate() {
        handler.removeMessages(MSG_SHOW_PROGRESS);
        handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pause:
                // A completed clip restarts. Otherwise the VideoView's own playing flag decides
                // between pause and resume, and a tap in IDLE while not playing changes nothing.
                // Afterwards the icon and fade are refreshed and the loop is restarted, which is
                // needed because the loop stops itself once playback is not running.
                if (isCompleted()) {
                    start();
                } else if (videoView.isPlaying()) {
                    pause();
                } else if (currentState == STATE_PAUSED) {
                    start();
                }
                updatePauseButton();
                scheduleProgressUpdate();
                break;
        }
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Optional hooks supplied by the host: the two queries gate onTouch, and onSeekComplete is
     * called from seekTo.
     */
    public static interface PlaybackController {
        public boolean isPlaybackBlocked();

        public boolean isInteractionLocked();

        public void onSeekComplete();
    }

    public boolean isPlaybackBlocked() {
        // A null playbackController counts as not blocked.
        return this.playbackController != null && this.playbackController.isPlaybackBlocked();
    }

    public int getPosition() {
        return videoView.getCurrentPosition();
    }

    /**
     * Maps the bar's per-mille progress back to milliseconds using the duration given to
     * setDuration: 120000 ms at progress 250 gives 30000. It returns 0 until setDuration has been
     * called.
     */
    public int getSeekBarPos() {
        return (int) (duration * progressBar.getProgress() / 1000);
    }

    public void setPlaybackController(PlaybackController playbackController) {
        this.playbackController = playbackController;
    }

    public boolean isInteractionLocked() {
        // A null playbackController counts as not locked.
        return this.playbackController != null && this.playbackController.isInteractionLocked();
    }

    public boolean isCompleted() {
        return this.currentState == STATE_COMPLETED;
    }

    /**
     * Acts only while PAUSED, posting DelayedResumeRunnable on the same handler 500 ms later.
     */
    public void resumeAfterDelay() {
        if (currentState == STATE_PAUSED) {
            handler.postDelayed(new DelayedResumeRunnable(this), 500);
        }
    }

    /**
     * Rewinds to the start and shows the overlay. The state is already COMPLETED when
     * setControlVisibility runs, so updatePauseButton calls scheduleFadeOut(false). That cancels
     * any fade and leaves the overlay up until the user acts.
     */
    public void onPlaybackCompleted() {
        videoView.seekTo(0);
        currentState = STATE_COMPLETED;
        setControlVisibility(View.VISIBLE);
    }

    /**
     * Runs both the fade-out and the progress loop on the thread that created the controller. Each
     * message re-reads the weak reference and does nothing once the controller has been collected.
     */
    private static class ControlHandler extends Handler {
        private WeakReference<MediaController> controllerRef;

        public ControlHandler(MediaController controller) {
            controllerRef = new WeakReference<MediaController>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FADE_OUT:
                    if (controllerRef.get() != null) {
                        controllerRef.get().setControlVisibility(View.INVISIBLE);
                    }
                    break;
                case MSG_SHOW_PROGRESS:
                    if (controllerRef.get() != null) {
                        MediaController controller = controllerRef.get();
                        int pos = controller.updateProgress();
                        // The loop reschedules itself only while the overlay is visible and the
                        // video is playing, so pausing or hiding ends it.
                        if (controller.getVisibility() == VISIBLE && controller.videoView.isPlaying()) {
                            // Waits until the next whole second of playback: at position 12345 ms
                            // the delay is 1000 - 345 = 655 ms, so the labels change in step with
                            // the seconds.
                            sendMessageDelayed(obtainMessage(MSG_SHOW_PROGRESS), 1000 - pos % 1000);
                        }
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
