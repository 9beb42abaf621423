/*
 * MvpView contract bound to CommonView, with no added methods.
 */
package com.jalrolix.xemphim.screen.common;

import com.jalrolix.xemphim.base.MvpView;

public interface CommonViewContract extends MvpView<CommonView> {

}
