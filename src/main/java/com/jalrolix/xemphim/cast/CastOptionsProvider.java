/*
 * Gives the Cast framework its options: only the receiver application id, read from resources with
 * the given context, while every other option keeps the builder default.
 */
package com.jalrolix.xemphim.cast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.jalrolix.xemphim.R;

import java.util.List;

/**
 * Named in the manifest for CastContext: casting goes to the receiver application set in
 * settings_cast.xml.
 */
public class CastOptionsProvider implements OptionsProvider {

    @Override
    public CastOptions getCastOptions(Context context) {
        return new CastOptions.Builder()
                .setReceiverApplicationId(context.getString(R.string.cast_receiver_app_id))
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Returns null, adding no session providers of its own.
        return null;
    }
}
