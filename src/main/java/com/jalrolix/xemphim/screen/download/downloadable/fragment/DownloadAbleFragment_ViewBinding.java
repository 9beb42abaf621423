/*
 * Looks up the fragment's grid and no-content text views in its root view and assigns them to the
 * fragment, then clears them again on unbind.
 */
package com.jalrolix.xemphim.screen.download.downloadable.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;

public class DownloadAbleFragment_ViewBinding
    implements Unbinder
{

    private DownloadAbleFragment target;

    @UiThread
    public DownloadAbleFragment_ViewBinding(DownloadAbleFragment downloadablefragment, View view)
    {
        target = downloadablefragment;
        // Both views are required; a layout lacking either id fails here with an error that names
        // the field.
        downloadablefragment.rvContent = Utils.findRequiredViewAsType(view, R.id.box_recycler_view, "field 'rvContent'", SuperRecyclerView.class);
        downloadablefragment.tvNoContent = Utils.findRequiredViewAsType(view, R.id.tvNoContent, "field 'tvNoContent'", FontTextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        DownloadAbleFragment downloadablefragment = target;
        if (downloadablefragment == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        } else
        {
            // Nulling target first makes any second unbind throw instead of clearing again.
            target = null;
            downloadablefragment.rvContent = null;
            downloadablefragment.tvNoContent = null;
            return;
        }
    }
}
