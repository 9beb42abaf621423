/*
 * Shows downloads in a RecyclerView, one row per DownloadItem2, read from a list the caller owns.
 * Each row shows a title, a cover, a size label and a DownloadView fed a DownloadItem copied from
 * the entry. A delete control appears only in selectable mode. Confirmed deletes and cancelled
 * downloads are both reported to the DeleteListener, which must be set before a row is used.
 * Tapping an entry with status 1 opens the preview activity. Size labels redraw through a change
 * listener set on the item.
 */
package com.jalrolix.xemphim.screen.download.downloadlist.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.DownloadView;
import com.jalrolix.xemphim.common.view.FontTextView;
import com.jalrolix.xemphim.model.DownloadItem;
import com.jalrolix.xemphim.model.DownloadItem2;
import com.jalrolix.xemphim.download.DownloadManager;
import com.jalrolix.xemphim.permission.PermissionManager;
import com.jalrolix.xemphim.util2.DialogUtils;
import com.jalrolix.xemphim.util2.ImageLoader;
import com.jalrolix.xemphim.screen.download.preview.DownloadPreviewActivity;

import java.io.File;
import java.util.List;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.ViewHolder> {
    /**
     * Kept by reference, so the caller's later changes show here once the caller notifies the
     * adapter.
     */
    private List<DownloadItem2> items ;
    private Context context;
    /**
     * Read only in bind, so a change shows only after rows are rebound.
     */
    private boolean selectable;
    private DeleteListener deleteListener;

    public DownloadAdapter(Context context, List<DownloadItem2> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download, parent, false);
        return new ViewHolder(view);
    }

    public void setDeleteListener(DeleteListener listener) {
        this.deleteListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Holders are reused, so bind resets every view and listener for the new entry.
        holder.bind(items.get(position));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_film_iv)
        ImageView mImageView;
        @BindView(R.id.item_film_title_tv)
        FontTextView titleTextView;
        @BindView(R.id.item_film_size)
        FontTextView sizeTextView;
        @BindView(R.id.downloadView)
        DownloadView downloadView;
        @BindView(R.id.delete_button)
        ImageView deleteButton;
        @BindView(R.id.deleteContainer)
        FrameLayout deleteContainer;

        /**
         * The entry this holder shows now; the item's change listener compares against it.
         */
        private DownloadItem2 boundItem;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void bind(DownloadItem2 item) {
            boundItem = item;
            // DownloadView takes a DownloadItem, so the id, path and title are copied across.
            DownloadItem downloadItem = new DownloadItem();
            downloadItem.filmId = item.getContentId();
            downloadItem.path = item.getPath();
            downloadItem.title = item.getTitle();
            downloadView.setDownloadInfo(downloadItem);
            titleTextView.setText(item.getTitle());
            ImageLoader.loadImage(context, item.getCoverImage(), mImageView, true);
            deleteContainer.setVisibility(selectable ? View.VISIBLE : View.GONE);

            bindSize(item);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils.showConfirmDialogRes(context, R.string.delete_download, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The entry is removed from DownloadManager before the listener
                            // reloads the list, so the reload no longer includes it.
                            DownloadManager.getInstance().removeDownload(item);
                            deleteListener.onItemDelete(item);
                        }
                    });
                }
            });
            downloadView.setDownloadListener(new DownloadView.DownloadListener() {
                @Override
                public void onDownloadCancelled() {
                    // Cancelling also makes the listener reload the list from DownloadManager.
                    deleteListener.onItemDelete(item);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps on entries with any other status do nothing.
                    if (item.getStatus() == 1) {
                        File file = new File(item.getPath());
                        // If the file at the stored path is gone, the tap is ignored.
                        if (!file.exists()) {
                            return;
                        }
                        String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        // If ensurePermissions returns false, the preview is not opened.
                        boolean allow = PermissionManager.ensurePermissions(permission);
                        if (!allow) {
                            return;
                        }
                        Intent intent = new Intent(context, DownloadPreviewActivity.class);
                        // This key must match the one DownloadPreviewActivity reads.
                        intent.putExtra("media_path", item.getPath());
                        context.startActivity(intent);
                    }
                }
            });

            item.setListener(new DownloadItem2.ChangeListener() {
                @Override
                public void onChanged() {
                    // Identity check: once this holder is recycled to show another entry, changes
                    // from the old item no longer overwrite its size label.
                    if (boundItem == item) {
                        bindSize(item);
                    }
                }
            });
        }

        void bindSize(DownloadItem2 item) {
            long size = item.getSize();
            // Integer division truncates. For example, 5,242,880 bytes gives 5 → "5 MB". 1,572,864
            // bytes gives mbSize 1, which is not above 1, so kbSize 1536 → "1536 KB".
            long mbSize = size / (1024 * 1024);
            String formattedSize;
            if (mbSize > 1) {
                formattedSize = "" + mbSize + " MB";
            } else {
                long kbSize = size / (1024);
                // 1,500 bytes gives kbSize 1, not above 1, so the label is "1500 B".
                if (kbSize > 1) {
                    formattedSize = "" + kbSize + " KB";
                } else {
                    formattedSize = "" + size + " B";
                }
            }
            sizeTextView.setText(formattedSize);
        }
    }

    public interface DeleteListener {
        void onItemDelete(DownloadItem2 item);
    }

}
