package com.jalrolix.xemphim.core.mvp.base.contract;

/**
 * The model of a screen module; P is the presenter it reports to.
 */
public interface BaseView<P> {
}
