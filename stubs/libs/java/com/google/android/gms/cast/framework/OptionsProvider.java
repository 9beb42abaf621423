/*
 * Stand-in for com.google.android.gms.cast.framework.OptionsProvider (see CastContext for why): the
 * interface the app's provider, named in the manifest, implements.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.List;

public interface OptionsProvider {
    CastOptions getCastOptions(Context context);

    List<SessionProvider> getAdditionalSessionProviders(Context context);
}
