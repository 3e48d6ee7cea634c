package com.velvelio.bibiji.video;

/**
 * Restarts a paused video, unless it was started or stopped otherwise during the delay.
 */
public class DelayedResumeRunnable implements Runnable {
    private final MediaController controller;

    public DelayedResumeRunnable(MediaController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Checked when it fires, not when posted. The button is refreshed only after a restart.
        if (controller.isPaused()) {
            controller.start();
            controller.updatePauseButton();
        }
    }
}
