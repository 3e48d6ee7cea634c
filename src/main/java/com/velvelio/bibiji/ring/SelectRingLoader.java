package com.velvelio.bibiji.ring;

import java.util.List;

/**
 * Loads the rings into the fragment's list: all at once, so a finished load has nothing more (4);
 * a failed one is an error (2).
 */
class SelectRingLoader extends SelectRingFragment.RingListLoader {
    private final SelectRingFragment fragment;

    SelectRingLoader(SelectRingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isEmpty() {
        return fragment.ringList == null || fragment.ringList.isEmpty();
    }

    @Override
    protected void onResult(List<RingItem> rings) {
        // null from RingLoadTask means the query failed, and the old list stays.
        if (rings == null) {
            setState(2);
        } else {
            // An empty list still counts as done (4), and isEmpty then reports true.
            fragment.ringList = rings;
            setState(4);
        }
        fragment.updateViewState(true);
    }
}
