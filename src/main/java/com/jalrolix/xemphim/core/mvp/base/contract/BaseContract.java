package com.jalrolix.xemphim.core.mvp.base.contract;

import android.content.Context;

/**
 * The presenter of a screen module, holding its view V and its model M.
 */
public interface BaseContract<V, M> {
    Context getContext();
}
