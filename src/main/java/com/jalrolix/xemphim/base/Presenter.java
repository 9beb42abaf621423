/*
 * Empty marker type bounding the presenter parameter of MvpView and BaseActivity.
 */
package com.jalrolix.xemphim.base;

public interface Presenter {
}
