/*
 * Keeps rows in listObjects and creates each row as a data-binding layout inflated for its view
 * type. addItem only appends and then redraws every row. Each bind sets a fresh click listener on
 * the row that reads the row's position at tap time.
 */
package com.jalrolix.xemphim.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose rows are data-binding layouts; subclasses name the layout and set the row's
 * variables after calling super.onBindViewHolder. A tap on a row goes to the click listener.
 */
public abstract class BaseRecyclerAdapter<B extends ViewDataBinding, T> extends RecyclerView.Adapter<BindingViewHolder<B>> {
    protected List<T> listObjects = new ArrayList<>();
    private OnItemRecycleViewClickListener onItemRecycleViewClickListener;

    protected abstract int getLayoutIdForViewType(int viewType);

    /**
     * A null list changes nothing but still redraws; items are appended, never replaced, so
     * resetting means clearing listObjects first.
     */
    public void addItem(List<T> items) {
        if (items != null) {
            listObjects.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Null for a position outside the list.
     */
    public T getItem(int position) {
        // Example: with 3 items, getItem(3) and getItem(-1) both return null.
        return position >= 0 && position < listObjects.size() ? listObjects.get(position) : null;
    }

    public void setOnItemRecycleViewClick(OnItemRecycleViewClickListener listener) {
        this.onItemRecycleViewClickListener = listener;
    }

    @NonNull
    @Override
    public BindingViewHolder<B> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        B binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), getLayoutIdForViewType(viewType), parent, false);
        return new BindingViewHolder<>(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull final BindingViewHolder<B> holder, int position) {
        // Set on every bind, replacing the listener from the row's previous binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time rather than captured at bind, so inserts above report the row's
                // current place; NO_POSITION during removal, so such taps are ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (onItemRecycleViewClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    onItemRecycleViewClickListener.onItemRecycleViewClick(adapterPosition, view);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listObjects.size();
    }

    public interface OnItemRecycleViewClickListener {
        void onItemRecycleViewClick(int position, View view);
    }
}
