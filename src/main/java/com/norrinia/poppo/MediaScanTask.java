/*
 * Background task that loads media extras once the media database is ready, then tells the
 * registered data delegate to refresh.
 */
package com.norrinia.poppo;

import android.content.Context;
import android.os.AsyncTask;

class MediaScanTask extends AsyncTask<Void, Void, Void> {
    private final Context context;

    MediaScanTask(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadMedia(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        refreshAdapter(result);
    }

    protected Void loadMedia(Void... params) {
        // If the database is not initialized yet, the task only sleeps one second and loads
        // nothing; the delegate is still notified afterwards.
        if (MediaData.dbInitialized) {
            MediaData.initMediaExtras(context);
        } else {
            try {
                LogU.d("MediaData", "sleep 1 sec.......");
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    protected void refreshAdapter(Void result) {
        if (MediaData.dataDelegate != null) {
            MediaData.dataDelegate.notifyDataSetChanged();
        }
    }
}
