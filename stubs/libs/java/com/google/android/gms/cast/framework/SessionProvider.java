/*
 * Stand-in for com.google.android.gms.cast.framework.SessionProvider (see CastContext for why). The
 * app names it only as the element type of OptionsProvider.getAdditionalSessionProviders, and
 * provides none, so it has no members.
 */
package com.google.android.gms.cast.framework;

public abstract class SessionProvider {
}
