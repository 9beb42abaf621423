package tv;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.mediarouter.media.MediaRouteDescriptor;
import androidx.mediarouter.media.MediaRouteDiscoveryRequest;
import androidx.mediarouter.media.MediaRouteProvider;
import androidx.mediarouter.media.MediaRouteProviderDescriptor;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.MediaQueueItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a Cast device on the network (a TV with a Cast receiver; none can be had). As Google
 * Play services does for real devices, it shows itself to the app as a MediaRouter route: added with
 * MediaRouter.addProvider, it answers a discovery for Cast receiver applications with one route
 * carrying the Cast categories asked for, and gone from discovery it withdraws the route. On the
 * selected route it takes the media channel's messages that the cast framework stand-in sends as
 * control requests (action urn:x-cast:com.google.cast.media, JSON text in the "message" extra): a
 * QUEUE_LOAD replaces its queue with the items given, which tests read.
 */
public class CastTv extends MediaRouteProvider {
    private static final String CAST_CATEGORY = "com.google.android.gms.cast.CATEGORY_CAST";
    private static final String MEDIA_NAMESPACE = "urn:x-cast:com.google.cast.media";

    private final String name;
    private final List<MediaQueueItem> queue = new ArrayList<>();

    public CastTv(Context context, String name) {
        super(context);
        this.name = name;
    }

    @Override
    public void onDiscoveryRequestChanged(MediaRouteDiscoveryRequest request) {
        IntentFilter castCategories = new IntentFilter();
        if (request != null) {
            for (String category : request.getSelector().getControlCategories()) {
                if (category.startsWith(CAST_CATEGORY)) {
                    castCategories.addCategory(category);
                }
            }
        }
        MediaRouteProviderDescriptor.Builder descriptor = new MediaRouteProviderDescriptor.Builder();
        if (castCategories.countCategories() > 0) {
            descriptor.addRoute(new MediaRouteDescriptor.Builder(name, name)
                    .addControlFilter(castCategories)
                    .setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)
                    .setDeviceType(MediaRouter.RouteInfo.DEVICE_TYPE_TV)
                    .build());
        }
        setDescriptor(descriptor.build());
    }

    @Override
    public RouteController onCreateRouteController(String routeId) {
        return new RouteController() {
            @Override
            public boolean onControlRequest(Intent intent, MediaRouter.ControlRequestCallback callback) {
                if (!MEDIA_NAMESPACE.equals(intent.getAction())) {
                    return false;
                }
                try {
                    onMediaMessage(new JSONObject(intent.getStringExtra("message")));
                } catch (JSONException e) {
                    if (callback != null) callback.onError(e.getMessage(), null);
                    return true;
                }
                if (callback != null) callback.onResult(null);
                return true;
            }
        };
    }

    private synchronized void onMediaMessage(JSONObject message) throws JSONException {
        if (!"QUEUE_LOAD".equals(message.getString("type"))) {
            return;
        }
        JSONArray items = message.getJSONArray("items");
        queue.clear();
        for (int i = 0; i < items.length(); i++) {
            queue.add(new MediaQueueItem(items.getJSONObject(i)));
        }
    }

    /** The queue the last QUEUE_LOAD gave. */
    public synchronized List<MediaQueueItem> getQueue() {
        return new ArrayList<>(queue);
    }
}
