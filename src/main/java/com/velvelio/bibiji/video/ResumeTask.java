package com.velvelio.bibiji.video;

/**
 * Resumes playback after the player screen came back, unless it was left again meanwhile.
 */
public class ResumeTask implements Runnable {
    private final VideoPlayerActivity activity;

    public ResumeTask(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Skipped when the activity was paused again before this task ran, so playback stays
        // stopped.
        if (!activity.paused) {
            activity.videoHelper.resume();
        }
    }
}
