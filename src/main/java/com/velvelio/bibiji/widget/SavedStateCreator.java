/*
 * Parcelable creator for the tab strip's SavedState: createFromParcel hands the parcel to
 * SavedState's parcel constructor, and newArray returns an array of nulls of the requested size.
 */
package com.velvelio.bibiji.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Restores the tab strip's saved state.
 */
class SavedStateCreator implements Parcelable.Creator<PagerSlidingTab.SavedState> {

    @Override
    public PagerSlidingTab.SavedState createFromParcel(Parcel in) {
        return new PagerSlidingTab.SavedState(in);
    }

    @Override
    public PagerSlidingTab.SavedState[] newArray(int size) {
        return new PagerSlidingTab.SavedState[size];
    }
}
