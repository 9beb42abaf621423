/*
 * Holder for a rating row's cancel and OK buttons. The constructor only calls super, and the
 * fields stay null until RateAdapter$ViewHolder_ViewBinding assigns them.
 */
package com.jalrolix.xemphim.screen.common.adapter;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jalrolix.xemphim.R;

public class RateAdapter$ViewHolder extends RecyclerView.ViewHolder{
    @BindView(R.id.rate_calcel_btn)
    public Button mCancelBtn;
    @BindView(R.id.rate_ok_btn)
    public Button mOkBtn;

    protected RateAdapter$ViewHolder(View itemView) {
        super(itemView);
    }
}
