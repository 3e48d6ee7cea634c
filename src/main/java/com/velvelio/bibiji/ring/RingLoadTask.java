/*
 * Queries the media store's external audio on a background thread and returns each file's display
 * name and path, sorted by display name. The loader's onPrepare runs on the main thread before the
 * query, and onResult runs on it after.
 */
package com.velvelio.bibiji.ring;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.velvelio.utils.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's audio files from the media store off the main thread. A failed query gives
 * null.
 */
class RingLoadTask extends AsyncTask<String, String, List<RingItem>> {
    private final SelectRingFragment.RingListLoader loader;

    RingLoadTask(SelectRingFragment.RingListLoader loader) {
        this.loader = loader;
    }

    @Override
    protected void onPreExecute() {
        loader.onPrepare();
    }

    @Override
    protected List<RingItem> doInBackground(String... params) {
        Cursor cursor = AppContext.get().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA},
                null, null, MediaStore.Audio.Media.DISPLAY_NAME);
        // A null cursor gives null, not an empty list, so the result tells a failed query apart
        // from a device with no audio files.
        if (cursor == null) {
            return null;
        }
        List<RingItem> rings = new ArrayList<RingItem>();
        try {
            while (cursor.moveToNext()) {
                // Columns 0 and 1 follow the projection order: display name, then file path.
                rings.add(new RingItem(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        return rings;
    }

    @Override
    protected void onPostExecute(List<RingItem> rings) {
        loader.onResult(rings);
    }
}
