package com.velvelio.bibiji.video;

import android.widget.SeekBar;

/**
 * Seeks the video when the user lets go of the progress bar. While dragging, the bar stays shown,
 * progress ticks stop and the current time follows the thumb.
 */
public class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final MediaController controller;

    public ProgressSeekListener(MediaController controller) {
        this.controller = controller;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Uses the bar's position rather than progress, so the time shown matches the later
            // seek.
            controller.currentTimeText.setText(controller.formatTime(controller.getSeekBarPos()));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        controller.scheduleFadeOut(false);
        // With ticks stopped, progress updates cannot move the thumb under the finger.
        controller.handler.removeMessages(MediaController.MSG_SHOW_PROGRESS);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks once on release, not on each move.
        controller.seekTo(controller.getSeekBarPos());
        controller.updatePauseButton();
    }
}
