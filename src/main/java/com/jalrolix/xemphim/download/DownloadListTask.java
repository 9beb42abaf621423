/*
 * Loads the stored download list off the main thread: doInBackground queries DownloadDatabase, and
 * onPostExecute hands the list to the callback on the UI thread if a callback was given.
 */
package com.jalrolix.xemphim.download;

import android.os.AsyncTask;

import com.jalrolix.xemphim.database.DownloadDatabase;
import com.jalrolix.xemphim.model.DownloadItem2;

import java.util.List;

public class DownloadListTask extends AsyncTask<Void, Integer, List<DownloadItem2>> {

    private LoadCallback callback;

    public DownloadListTask(LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    protected List<DownloadItem2> doInBackground(Void... params) {
        // Runs on the background thread because getAllItems does blocking SQLite reads.
        List<DownloadItem2> downloads = DownloadDatabase.getInstance().getAllItems();
        return downloads;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(List<DownloadItem2> downloads) {
        super.onPostExecute(downloads);
        if (callback != null)
            callback.onLoaded(downloads);
    }

    public interface LoadCallback {
        void onLoaded(List<DownloadItem2> downloads);
    }
}
