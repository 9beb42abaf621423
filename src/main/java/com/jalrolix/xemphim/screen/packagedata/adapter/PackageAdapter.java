/*
 * Lists packages in a RecyclerView, one card per Package. It reports two things to an optional
 * OnPackageActionListener: which package's button was pressed and, while scrolling, which position
 * counts as current. A card's look depends on the package status: status 0 shows a register
 * button, and any other value shows a title and a cancel button. Name, description and fee are
 * shown only when they are non-empty. With no listener set, clicks and scrolls report nothing.
 */
package com.jalrolix.xemphim.screen.packagedata.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontButton;
import com.jalrolix.xemphim.common.view.FontTextView;
import com.jalrolix.xemphim.network.dto.Package;
import com.jalrolix.xemphim.ui.base.adapter.BaseRecyclerAdapter;
import com.jalrolix.xemphim.ui.base.adapter.BaseViewHolder;

public class PackageAdapter extends BaseRecyclerAdapter<Package, PackageAdapter.ItemHolder> {

    /**
     * Read when an event happens, not at bind time, so a listener set after binding still receives
     * clicks.
     */
    private OnPackageActionListener listener;

    public PackageAdapter(Context context) {
        super(context);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Registered on each attach, so the current position is recomputed after every scroll
        // step.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Only a LinearLayoutManager gives visible positions here; any other layout
                // manager produces no reports.
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int firstPos = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastPos = linearLayoutManager.findLastVisibleItemPosition();
                    // report the current position from the visible range
                    if (listener != null) {
                        // With 5 items: visible 0..1 reports 0, visible 3..4 reports 4, and any
                        // other range reports the item before the last visible one, e.g. 1..3
                        // reports 2. The first branch gives the same value as lastPos-1. The
                        // second branch reports 4 where lastPos-1 would give 3, so the last item
                        // can become current.
                        if (firstPos == 0 && lastPos == 1) {
                            listener.onPositionChanged(0);
                        } else if (firstPos == getItemCount() - 2 && lastPos == getItemCount()-1) {
                            listener.onPositionChanged(getItemCount() - 1);
                        }else {
                            listener.onPositionChanged(lastPos-1);
                        }
                    }
                }
            }
        });
    }

    public void setListener(OnPackageActionListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_package, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bind(getItem(position), position);
    }

    public class ItemHolder extends BaseViewHolder<Package> {

        @BindView(R.id.tvTitle)
        FontTextView tvTitle;

        @BindView(R.id.tvStatus)
        FontTextView tvStatus;

        @BindView(R.id.tvContent)
        FontTextView tvContent;

        @BindView(R.id.tvFunction)
        FontTextView tvFunction;

        @BindView(R.id.tvPrice)
        FontTextView tvPrice;

        @BindView(R.id.btnRegister)
        FontButton btnRegister;

        public ItemHolder(View itemView) {
            super(itemView);
        }

        public void bind(final Package item, final int position) {
            // Status 0 means not registered: no title, gray badge and register text. Every other
            // status shows the registered title, red badge and cancel text.
            if (item.getStatus() == 0) {
                tvTitle.setVisibility(View.GONE);
                tvStatus.setBackgroundResource(R.drawable.bg_package_title_gray);
                btnRegister.setText(PackageAdapter.this.getContext().getResources().getString(R.string.register));
                btnRegister.setBackgroundColor(ContextCompat.getColor(PackageAdapter.this.getContext(), R.color.menu_mark_color));
            } else {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(PackageAdapter.this.getContext().getString(R.string.pakage_title_register));
                tvStatus.setBackgroundResource(R.drawable.bg_package_title_red);
                btnRegister.setText(PackageAdapter.this.getContext().getResources().getString(R.string.cancel_p));
                btnRegister.setBackgroundColor(ContextCompat.getColor(PackageAdapter.this.getContext(), R.color.warmGrey));
            }

            if (!TextUtils.isEmpty(item.getName())) {
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(item.getName());
            } else {
                // INVISIBLE rather than GONE keeps the empty view's space, so cards keep the same
                // layout whatever fields are present.
                tvStatus.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(item.getDescription())) {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(item.getDescription());
            } else {
                tvContent.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(item.getFee())) {
                tvPrice.setVisibility(View.VISIBLE);
                // The fee string is inserted into format_price_package with String.format, so that
                // resource must take one string argument.
                tvPrice.setText(String.format(PackageAdapter.this.getContext().getResources().getString(R.string.format_price_package), item.getFee()));
            } else {
                tvPrice.setVisibility(View.INVISIBLE);
            }

            // The item and position are fixed when the row is bound. Each rebind of a reused
            // holder replaces the previous click listener.
            btnRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onPackageClick(item, position);
                    }
                }
            });
        }
    }

    public interface OnPackageActionListener {
        void onPackageClick(Package item, int position);
        void onPositionChanged(int position);
    }
}
