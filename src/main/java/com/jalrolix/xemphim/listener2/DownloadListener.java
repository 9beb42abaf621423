/*
 * Receives progress, failure and completion events from HlsDownloader.
 */
package com.jalrolix.xemphim.listener2;

public interface DownloadListener {

    public void onProgress(long size, int progress);

    public void onError2();

    public void onComplete();
}
