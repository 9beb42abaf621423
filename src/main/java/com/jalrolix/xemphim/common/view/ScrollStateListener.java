/*
 * RecyclerView scroll listener that adds nothing to the base behaviour: the context argument is
 * not stored, and state changes only reach the superclass.
 */
package com.jalrolix.xemphim.common.view;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollStateListener extends RecyclerView.OnScrollListener {

    public ScrollStateListener(Context context){}

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {
        super.onScrollStateChanged(view, newState);
    }
}
