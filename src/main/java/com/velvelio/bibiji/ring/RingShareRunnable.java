package com.velvelio.bibiji.ring;

/**
 * Runs after the share has started, so the lock state shows what the share changed.
 */
class RingShareRunnable implements Runnable {
    private final ModifyRingFragment fragment;

    RingShareRunnable(ModifyRingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Only rereads state, so the time it runs decides what it shows.
        fragment.refreshState();
    }
}
