/*
 * Binds the fragment's video view and container from the inflated layout and sends container
 * clicks to onTouchVideoView through a debouncing listener. unbind clears those fields and the
 * click listener. A second unbind throws IllegalStateException, because the first one nulls the
 * target.
 */
package com.jalrolix.xemphim.screen.download.preview.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;

public class DownloadPreviewFragment_ViewBinding implements Unbinder {
    private DownloadPreviewFragment target;

    /**
     * Kept so that unbind can remove the click listener after the fragment's own field is cleared.
     */
    private View videoContainerView;

    @UiThread
    public DownloadPreviewFragment_ViewBinding(final DownloadPreviewFragment target, View source) {
        this.target = target;

        View view;
        target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
        // findRequiredView throws when the id is missing, and the message names both the field and
        // the click method that need it.
        view = Utils.findRequiredView(source, R.id.videoContainer, "field 'videoContainer' and method 'onTouchVideoView'");
        target.videoContainer = Utils.castView(view, R.id.videoContainer, "field 'videoContainer'", FrameLayout.class);
        videoContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTouchVideoView();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadPreviewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoView = null;
        target.videoContainer = null;

        videoContainerView.setOnClickListener(null);
        videoContainerView = null;
    }
}
