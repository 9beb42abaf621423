/*
 * Presenter subtype that adds no methods of its own.
 */
package com.jalrolix.xemphim.screen.common;

import com.jalrolix.xemphim.base.Presenter;

public interface CommonView extends Presenter {

}
