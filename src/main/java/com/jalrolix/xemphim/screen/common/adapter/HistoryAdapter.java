/*
 * Shows watch-history entries in a RecyclerView, each row with a cover image, title, duration text
 * and a 0–100 progress bar. A row tap takes the first matching path. A downloaded file that still
 * exists opens a local preview. Without network the tap does nothing. While casting from
 * HomeBoxActivity it opens the film detail screen. Otherwise openItem fetches the film detail and
 * starts a player or opens the detail screen, or, when PairManager already holds play info,
 * resolves a stream and stores a new FilmPlayInfo there. The separate info icon has its own
 * ContentClickListener.
 */
package com.jalrolix.xemphim.screen.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alticast.viettelottcommons.WindmillConfiguration;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.base.BaseActivity;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.common.view.FontTextView;
import com.jalrolix.xemphim.download.DownloadManager;
import com.jalrolix.xemphim.network.ApiClient;
import com.jalrolix.xemphim.network.callback.AuthCallback;
import com.jalrolix.xemphim.network.dto.Box;
import com.jalrolix.xemphim.network.dto.Content;
import com.jalrolix.xemphim.network.dto.DataStream;
import com.jalrolix.xemphim.network.dto.FilmDetail;
import com.jalrolix.xemphim.pairing.FilmPlayInfo;
import com.jalrolix.xemphim.pairing.PairManager;
import com.jalrolix.xemphim.permission.PermissionManager;
import com.jalrolix.xemphim.screen.download.preview.DownloadPreviewActivity;
import com.jalrolix.xemphim.screen.home.HomeBoxActivity;
import com.jalrolix.xemphim.screen.home.click.ContentClickListener;
import com.jalrolix.xemphim.screen.player.activity.ExoPlayerActivity;
import com.jalrolix.xemphim.screen.player.activity.PlayerActivity;
import com.jalrolix.xemphim.util2.DialogUtils;
import com.jalrolix.xemphim.util2.FilmNavigator;
import com.jalrolix.xemphim.util2.ImageLoader;
import com.jalrolix.xemphim.util2.NetworkUtils;
import com.jalrolix.xemphim.util2.StringUtils;
import com.jalrolix.xemphim.util.AppPreferences;

import java.io.File;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    /**
     * The caller's list is kept by reference, so the caller's later changes to it show up once the
     * adapter is notified.
     */
    private List<Content> items;
    private Context context;
    /**
     * Row width applied in onCreateViewHolder; zero or a negative value keeps the width from the
     * item layout.
     */
    private int itemWidth;

    public HistoryAdapter(Context context, List<Content> items, int width) {
        this.items = items;
        this.context = context;
        itemWidth = width;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_history, viewGroup, false);
        // For example, itemWidth 300 gives each row new LayoutParams of 300 by WRAP_CONTENT,
        // replacing the params from inflation.
        if (itemWidth > 0) {
            v.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Content content = items.get(position);
        // A null entry returns before anything is set, so the holder keeps whatever it showed and
        // did before.
        if (content == null) {
            return;
        }
        ImageLoader.loadImage(context, content.getCoverImage(), holder.mImageView, true);
        holder.mTitleTextView.setText(content.getName());
        String duration = content.getDuration();
        StringUtils.passThrough(duration);
        holder.mDurationTextView.setText(duration);
        // The maximum is fixed at 100 so the value is read as a percentage; if getDurationPercent
        // returns 42.7, the int cast shows 42 of 100.
        holder.mProgressBar.setMax(100);
        holder.mProgressBar.setProgress((int) content.getDurationPercent());
        // The info icon has its own handler with the VOD box type, so tapping it does not run the
        // row's click path below.
        holder.mInfoIv.setOnClickListener(new ContentClickListener(context, content, Box.Type.VOD));
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                String id = content.getId();
                // Looks up a stored download by the content id; a null path or a file that no
                // longer exists falls through to the online paths.
                String path = DownloadManager.getInstance().getDownloadedPath(id);
                // A downloaded copy is played offline from local storage
                if (path != null && new File(path).exists()) {
                    // If ensurePermissions reports false, the tap ends here and nothing opens.
                    if (!PermissionManager.ensurePermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE"})) {
                        return;
                    }
                    Intent intent = new Intent(context, DownloadPreviewActivity.class);
                    intent.putExtra("media_path", path);
                    context.startActivity(intent);
                    return;
                }

                // Checked only after the local-file branch, so downloads still open offline; the
                // cast means context must be a BaseActivity.
                if (!NetworkUtils.isNetworkAvailable((BaseActivity) context)) {
                    return;
                }
                // While casting, the app opens the detail screen instead of playing on this
                // device.
                if (context instanceof HomeBoxActivity && ((HomeBoxActivity) context).isCastConnected()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("group_id", content.getId());
                    bundle.putString("title", content.getName());
                    bundle.putString("cover_image_url", content.getCoverImage());
                    bundle.putString("id", content.getItemId());
                    // For a VOD entry the parent becomes the group and the entry itself the id.
                    // With id p1 and parent f1, group_id is f1 and id is p1; for other types
                    // group_id is p1 and id is the item id.
                    if (content.getType() == Content.Type.VOD) {
                        bundle.putString("group_id", content.getParentId());
                        bundle.putString("id", content.getId());
                    }
                    FilmNavigator.openFilmDetail(context, bundle);
                } else {
                    openItem(content);
                }
            }
        });

        // Stores the holder on the row view so code that gets only the view can reach its fields.
        holder.itemView.setTag(holder);
    }

    /**
     * Its fields are filled when ButterKnife.bind runs in the constructor, using the ids in the
     * annotations.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_history_duration_tv)
        public FontTextView mDurationTextView;
        @BindView(R.id.item_history_iv)
        public ImageView mImageView;
        @BindView(R.id.item_history_info_iv)
        public ImageView mInfoIv;
        @BindView(R.id.item_history_progress)
        public ProgressBar mProgressBar;
        @BindView(R.id.item_history_title_tv)
        public FontTextView mTitleTextView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private void openItem(final Content content) {
        // The request passes the parent id as the film id and the entry's own id as the part id,
        // together with the configured device id.
        String token = AppPreferences.getBearerToken(context);
        Logger2.logDebugTagged("user_one", "filmId===" + content.getParentId() + "  partId===" + content.getId());
        ApiClient.getService()
                .getDetailFilm(token,
                        content.getParentId(),
                        content.getId(), WindmillConfiguration.deviceId, "WEB_ANDROID", null, 0)
                .enqueue(new AuthCallback<FilmDetail>() {
                    @Override
                    public void onError(String code, String message) {
                        // Failures only show the server message as a long centered toast.
                        DialogUtils.showCenteredLongToast(context, message);
                    }

                    @Override
                    public void onResponse(FilmDetail response) {
                        // A missing response or missing content ends the flow without any feedback
                        // to the user.
                        if (response == null || response.getContent() == null) {
                            return;
                        }

                        // The two popup flags are saved before the branch, so they are stored
                        // whichever path follows.
                        if (response.getStreams() != null && response.getStreams().getDetailPopup() != null) {
                            AppPreferences.saveIsConfirmSms(context, response.getStreams().getDetailPopup().getIsConfirmSms());
                            AppPreferences.saveIsRegisterFast(context, response.getStreams().getDetailPopup().getIsRegisterFast());
                        }

                        // kt xem là pair cast hay xem trong xxvb để gọi api lấy link khác nhau

                        if (PairManager.getInstance().hasCurrentInfo()) {
                            // When PairManager already holds play info, the detail feeds a new
                            // FilmPlayInfo instead of opening a screen here.
                            resolveStream(response);
                        } else {
                            openPlayerOrDetail(response);
                        }
                    }

                    private void openPlayerOrDetail(FilmDetail response) {
                        Logger2.logDebugTagged("user_one", "stream===" + response.getStreams());
                        // A non-blank streaming URL starts a player; a missing or blank one falls
                        // back to the detail screen.
                        if (response.getStreams() != null &&
                                !StringUtils.isBlank(response.getStreams().getUrlStreaming())) {
                            // A non-blank DRM content id selects PlayerActivity, otherwise
                            // ExoPlayerActivity; both branches set the start-from-home flag.
                            boolean drm = !StringUtils.isBlank(response.getContent().getDrmContentId());
                            Logger2.logDebugTagged("user_one", "HistoryAdapter      drm====" + drm);
                            Intent intent;
                            if (drm) {
                                AppPreferences.setStartFilmFromHome(context, true);
                                intent = new Intent(context, PlayerActivity.class);
                            } else {
                                AppPreferences.setStartFilmFromHome(context, true);
                                intent = new Intent(context, ExoPlayerActivity.class);
                            }
                            intent.putExtra("group_id", content.getId());
                            intent.putExtra("title", content.getName());
                            intent.putExtra("cover_image_url", content.getCoverImage());
                            intent.putExtra("id", content.getItemId());
                            // Applies the same VOD id remapping as the cast path in
                            // onBindViewHolder.
                            if (content.getType() == Content.Type.VOD) {
                                intent.putExtra("group_id", content.getParentId());
                                intent.putExtra("id", content.getId());
                            }
                            // Extra that tells the player it was opened from history.
                            intent.putExtra("FROM_HISTORY", true);

                            context.startActivity(intent);
                        } else {
                            // Same bundle as the cast path, sent when there is no playable URL.
                            Bundle bundle = new Bundle();
                            bundle.putString("group_id", content.getId());
                            bundle.putString("title", content.getName());
                            bundle.putString("cover_image_url", content.getCoverImage());
                            bundle.putString("id", content.getItemId());
                            if (content.getType() == Content.Type.VOD) {
                                bundle.putString("group_id", content.getParentId());
                                bundle.putString("id", content.getId());
                            }
                            FilmNavigator.openFilmDetail(context, bundle);
                        }
                    }

                    private void resolveStream(FilmDetail response) {
                        // The film id comes from the detail response, while the part id below
                        // comes from the tapped entry.
                        final String filmId = response.getContent().getId();

                        // With at least one part, a second request fetches the stream for the
                        // tapped part. The connection is flagged true before that request and set
                        // back to false in both of its callbacks.
                        if (response.getParts() != null && response.getParts().size() >= 1) {
                            final String partId = content.getId();
                            final String filmIdGetLink = content.getParentId();
                            String token = AppPreferences.getBearerToken(context);
                            PairManager.getInstance().notifyConnectionChanged(true);
                            ApiClient.getService()
                                    .getStreams(token, partId, filmIdGetLink)
                                    .enqueue(new AuthCallback<DataStream>() {
                                        @Override
                                        public void onError(String code, String message) {
                                            Logger2.logTagged("user_two", "Get link error: " + message);
                                            PairManager.getInstance().notifyConnectionChanged(false);
                                            // On error the play info takes cover, title and
                                            // duration from the first part, with "invalid_url", a
                                            // zero watch point and no DRM id.
                                            final String coverImageUrl = response.getParts().get(0).getCoverImage();
                                            final String title = response.getParts().get(0).getName();
                                            final String duration = response.getParts().get(0).getDuration();
                                            FilmPlayInfo currentInfo = new FilmPlayInfo(
                                                    response,
                                                    title, filmId, partId, coverImageUrl,
                                                    duration, "invalid_url", 0L, null
                                            );
                                            PairManager.getInstance().setCurrentInfo(currentInfo);
                                        }

                                        @Override
                                        public void onResponse(DataStream response2) {
                                            PairManager.getInstance().notifyConnectionChanged(false);
                                            // On success the values come from three sources:
                                            // cover, title and DRM id from the tapped entry,
                                            // duration and watch point from the detail, and the
                                            // URL from the stream response.
                                            final String coverImageUrl = content.getCoverImage();
                                            final String title = content.getName();
                                            final String duration = response.getVideoDetail().getDuration();
                                            final String streamUrl = response2.getStreams().getUrlStreaming();
                                            final long watchPointMs = response.getCurrentTime();
                                            final String drmContentId = content.getDrmContentId();
                                            final FilmPlayInfo currentInfo =
                                                    new FilmPlayInfo(
                                                            response,
                                                            title, filmId, partId, coverImageUrl,
                                                            duration, streamUrl, watchPointMs, drmContentId
                                                    );
                                            PairManager.getInstance().setCurrentInfo(currentInfo);
                                        }
                                    });
                        } else {
                            // Without parts, every value comes from the detail response and the
                            // part id is empty. When streams is null the URL falls back to
                            // "invalid_url".
                            final String coverImageUrl = response.getContent().getCoverImage();
                            final String title = response.getContent().getName();
                            final String duration = response.getVideoDetail().getDuration();
                            final String streamUrl = response.getStreams() != null
                                    ? response.getStreams().getUrlStreaming() : "invalid_url";
                            final long watchPointMs = response.getCurrentTime();
                            final String drmContentId = response.getContent().getDrmContentId();
                            FilmPlayInfo currentInfo =
                                    new FilmPlayInfo(response, title, filmId, "", coverImageUrl, duration,
                                            streamUrl, watchPointMs, drmContentId);
                            PairManager.getInstance().setCurrentInfo(currentInfo);
                        }
                    }
                });
    }
}
