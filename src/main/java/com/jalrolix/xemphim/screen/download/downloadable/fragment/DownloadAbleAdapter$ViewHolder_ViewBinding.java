/*
 * Fills the three view fields of a DownloadAbleAdapter$ViewHolder from its item view, then clears
 * them later. The constructor binds the fields and unbind releases them, and unbind may run only
 * once per binding.
 */
package com.jalrolix.xemphim.screen.download.downloadable.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;

public class DownloadAbleAdapter$ViewHolder_ViewBinding
    implements Unbinder
{

    private DownloadAbleAdapter$ViewHolder target;

    @UiThread
    public DownloadAbleAdapter$ViewHolder_ViewBinding(DownloadAbleAdapter$ViewHolder viewholder, View view)
    {
        target = viewholder;
        // Each lookup is required: the quoted text names the field in the error raised when the id
        // is missing from the item layout or the view has another type.
        viewholder.mImageView = Utils.findRequiredViewAsType(view, R.id.item_film_iv, "field 'mImageView'", ImageView.class);
        viewholder.mTitleTextView = Utils.findRequiredViewAsType(view, R.id.item_film_title_tv, "field 'mTitleTextView'", FontTextView.class);
        viewholder.mPriceTextView = Utils.findRequiredViewAsType(view, R.id.item_film_price_tv, "field 'mPriceTextView'", FontTextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        DownloadAbleAdapter$ViewHolder viewholder = target;
        if (viewholder == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        } else
        {
            // target is cleared before the fields, so a second unbind meets the null check and
            // throws instead of clearing again.
            target = null;
            viewholder.mImageView = null;
            viewholder.mTitleTextView = null;
            viewholder.mPriceTextView = null;
            return;
        }
    }
}
