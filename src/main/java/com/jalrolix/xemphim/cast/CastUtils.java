/*
 * Starts playback of a single media item on the connected cast device. It does nothing when there
 * is no connected session or the session has no remote media client.
 */
package com.jalrolix.xemphim.cast;

import android.content.Context;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastUtils {

    private static final String TAG = "Utils";
    /**
     * Seconds before this item is needed at which the receiver may begin preloading it, as passed
     * to setPreloadTime.
     */
    private static final int PRELOAD_TIME_S = 20;

    private CastUtils() {
        // no instance
    }

    public static void playNow(Context context, MediaInfo mediaInfo) {
        CastSession castSession = CastContext.getSharedInstance(context).getSessionManager()
                .getCurrentCastSession();
        if (castSession == null || !castSession.isConnected()) {
            return;
        }
        RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        MediaQueueItem mediaItem = new MediaQueueItem.Builder(mediaInfo)
                .setAutoplay(true).setPreloadTime(PRELOAD_TIME_S).build();
        // Replaces the receiver's queue with this one item, starting at index 0 with repeat off;
        // the null argument sends no custom JSON data.
        remoteMediaClient.queueLoad(
                new MediaQueueItem[]{mediaItem},
                0,
                MediaStatus.REPEAT_MODE_REPEAT_OFF, null);
    }

}
