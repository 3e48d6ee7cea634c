package com.velvelio.bibiji.cmd;

/**
 * Runs after the share has started, so the lock state shows what the share changed.
 */
class CmdShareRunnable implements Runnable {
    private final ModifyCmdFragment fragment;

    CmdShareRunnable(ModifyCmdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Only rereads state, so the time it runs decides what it shows.
        fragment.refreshState();
    }
}
