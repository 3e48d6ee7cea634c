package com.velvelio.bibiji.data;

/**
 * A source of list data that a list page loads from. States: 1 idle, 2 error, 3 loading, 4 done
 * (nothing more to load).
 */
public abstract class DataSource {
    /**
     * Starts idle (1). Subclasses move it through 2..4, and nothing here checks the value.
     */
    private int state = 1;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public abstract boolean isEmpty();

    public abstract void load();

    public abstract void onPrepare();

    public abstract void cancelLoad();

    public abstract void onProgress(String process);

    public abstract String getErrorText();

    public void release() {
        // Only the load is cancelled. Override this to free anything more.
        cancelLoad();
    }
}
