package com.jalrolix.xemphim.network;

import com.jalrolix.xemphim.App;
import com.jalrolix.xemphim.R;

/**
 * Client for TrackService, which fetches absolute playlist URLs; the base URL only completes the
 * builder.
 */
public class ApiClient2 {
    private static TrackService service;

    public static synchronized TrackService getService() {
        if (service == null) {
            service = ApiClient.build(App.getInstance().getString(R.string.api_base_url)).create(TrackService.class);
        }
        return service;
    }
}
