/*
 * Stand-in for com.google.android.gms.cast.framework.media.RemoteMediaClient (see CastContext for
 * why). Own code with the one member the app calls, queueLoad. It sends the media channel's
 * QUEUE_LOAD message (JSON, as the Cast media namespace has it: the items' MediaQueueItem.toJson(),
 * startIndex, repeatMode) to the device on the session's route, as a MediaRouter control request
 * whose action is the namespace and whose "message" extra is the JSON text.
 */
package com.google.android.gms.cast.framework.media;

import android.content.Intent;

import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.MediaQueueItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteMediaClient {
    public static final String NAMESPACE = "urn:x-cast:com.google.cast.media";

    /** Wire names of MediaStatus.REPEAT_MODE_REPEAT_OFF, _ALL, _SINGLE, _ALL_AND_SHUFFLE. */
    private static final String[] REPEAT_MODES = {"REPEAT_OFF", "REPEAT_ALL", "REPEAT_SINGLE", "REPEAT_ALL_AND_SHUFFLE"};

    private final MediaRouter.RouteInfo route;
    private int requestId;

    public RemoteMediaClient(MediaRouter.RouteInfo route) {
        this.route = route;
    }

    /** Replaces the device's queue with these items and plays from startIndex. */
    public void queueLoad(MediaQueueItem[] items, int startIndex, int repeatMode, JSONObject customData) {
        JSONObject message = new JSONObject();
        try {
            JSONArray list = new JSONArray();
            for (MediaQueueItem item : items) {
                list.put(item.toJson());
            }
            message.put("requestId", ++requestId);
            message.put("type", "QUEUE_LOAD");
            message.put("items", list);
            message.put("startIndex", startIndex);
            message.put("repeatMode", REPEAT_MODES[repeatMode]);
            if (customData != null) {
                message.put("customData", customData);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        route.sendControlRequest(new Intent(NAMESPACE).putExtra("message", message.toString()), null);
    }
}
