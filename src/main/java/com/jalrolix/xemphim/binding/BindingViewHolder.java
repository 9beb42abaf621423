/*
 * Holds a data-binding object for one RecyclerView row, passing its root view to the holder so an
 * adapter can reach the bound views later.
 */
package com.jalrolix.xemphim.binding;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class BindingViewHolder <B extends ViewDataBinding> extends RecyclerView.ViewHolder {

    private B binding;

    public BindingViewHolder(B binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public B getBinding() {
        return binding;
    }
}
