/*
 * Download button for one film with three states: idle, in progress with a progress bar, and
 * finished. A click in the idle state checks storage permissions, login and network, asks the
 * server for download profiles, picks one, and queues it with the shared download manager,
 * registering this view for progress. A click while downloading asks for confirmation and then
 * cancels. The state is read back from the download manager whenever the view is attached or given
 * a new item. Every visual change is posted to the view's message queue.
 */
package com.jalrolix.xemphim.common.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jalrolix.xemphim.App;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.base.BaseActivity;
import com.jalrolix.xemphim.download.DownloadManager;
import com.jalrolix.xemphim.model.DownloadItem;
import com.jalrolix.xemphim.network.ApiClient;
import com.jalrolix.xemphim.network.MobitvService;
import com.jalrolix.xemphim.network.callback.AuthCallback;
import com.jalrolix.xemphim.network.dto.DownloadDetail;
import com.jalrolix.xemphim.network.dto.DownloadProfile;
import com.jalrolix.xemphim.permission.PermissionManager;
import com.jalrolix.xemphim.screen.filmdetail.activity.FilmDetailActivity;
import com.jalrolix.xemphim.util2.AuthUtils;
import com.jalrolix.xemphim.util2.DialogUtils;
import com.jalrolix.xemphim.util2.NetworkUtils;
import com.jalrolix.xemphim.util2.StringUtils;
import com.jalrolix.xemphim.util.AppPreferences;

public class DownloadView extends FrameLayout implements com.jalrolix.xemphim.listener2.DownloadListener, View.OnClickListener {
	public interface DownloadListener {
		void onDownloadCancelled();
	}
	/**
	 * State codes. There is no value 2, and any other value leaves the visuals unchanged in
	 * updateViewState.
	 */
	private static final int INIT = 0;
	private static final int DOWNLOADING = 1;
	private static final int DOWNLOADED = 3;
	private ProgressBar progressBar;
	private ImageView downloadButton;
	private int progressColor = Color.BLUE;

	/**
	 * Current state, written through setState. The icon change it causes happens later, in the
	 * posted runnable.
	 */
	private int state;
	DownloadItem downloadInfo;
	DownloadDetail downloadDetail;
	DownloadListener listener;

	public DownloadView(@NonNull Context context) {
		super(context);
		initView();
	}

	public DownloadView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public DownloadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		progressColor = ContextCompat.getColor(getContext(), R.color.download_progress);
		// The layout is inflated without a parent and then added as this frame's only child, so
		// the frame hosts the progress bar and the button.
		View fl = inflate(getContext(), R.layout.view_download, null);
		progressBar = fl.findViewById(R.id.progressBar);
		downloadButton = fl.findViewById(R.id.btnDownload);
		setState(INIT);
		addView(fl);
		setOnClickListener(this);
	}

	/**
	 * True only for a server reply with error code 200 and at least one profile.
	 */
	private boolean hasValidProfiles() {
		return downloadDetail != null
				&& downloadDetail.getErrorCode() == 200
				&& downloadDetail.getDownloadProfiles() != null
				&& downloadDetail.getDownloadProfiles().size() != 0;
	}

	/**
	 * Fetches the profiles for the current item using the stored bearer token. On success it
	 * stores the reply and goes straight to startDownload. On failure it clears the stored reply
	 * and shows the server's message as a toast. It needs downloadInfo to be set.
	 */
	private void getDownloadDetail() {
		String bearer = AppPreferences.getBearerToken(getContext());
		MobitvService service = ApiClient.getService();
		service.getDownload(bearer, downloadInfo.videoId, downloadInfo.filmId).enqueue(new AuthCallback<DownloadDetail>() {
			@Override
			public void onResponse(DownloadDetail downloadDetail) {
				DownloadView.this.downloadDetail = downloadDetail;
				startDownload();
			}

			@Override
			public void onError(String code, String message) {
				DownloadView.this.downloadDetail = null;
				showToast(message);
			}
		});
	}

	// Picks the profile with the highest leading quality digit, above '1' and up to '7'
	private DownloadProfile getSuitableProfile() {
		// Starting at '1' means a profile needs a leading character above '1' to be chosen. On a
		// tie the first profile seen is kept, and null is returned when no profile qualifies.
		char quality = '1';
		DownloadProfile profile = null;
		for (DownloadProfile downloadProfile : downloadDetail.getDownloadProfiles()) {
			if (downloadProfile.getProfileName().charAt(0) > '7') {
				continue;
			}

			// Example: for names starting with '3', '7', '9' and '5', the '9' is skipped, '3' and
			// then '7' become the best, and '5' loses, so the '7' profile is returned.
			if (downloadProfile.getProfileName().charAt(0) > quality) {
				quality = downloadProfile.getProfileName().charAt(0);
				profile = downloadProfile;
			}
		}

		return profile;
	}

	/**
	 * Maps the state to visibility, icon and tint. It runs on the UI thread through the runnable
	 * that setState posts.
	 */
	private void updateViewState() {
		switch (state) {
			case INIT: {
				progressBar.setVisibility(INVISIBLE);
				downloadButton.setVisibility(VISIBLE);
				downloadButton.setImageResource(R.drawable.ic_download_init);
				downloadButton.setColorFilter(Color.WHITE);
				break;
			}
			case DOWNLOADING: {
				progressBar.setVisibility(VISIBLE);
				downloadButton.setVisibility(VISIBLE);
				downloadButton.setImageResource(R.drawable.ic_stop);
				downloadButton.setColorFilter(progressColor);
				break;
			}
			case DOWNLOADED: {
				progressBar.setVisibility(INVISIBLE);
				downloadButton.setVisibility(VISIBLE);
				downloadButton.setImageResource(R.drawable.ic_downloaded);
				downloadButton.setColorFilter(progressColor);
				break;
			}
		}
	}

	/**
	 * Reads the state from the download manager by film id. For an active download it also
	 * registers this view again, so a newly bound view receives progress.
	 */
	public void refreshState() {
		if (downloadInfo == null) {
			return;
		}
		String key = downloadInfo.filmId;

		DownloadManager manager = DownloadManager.getInstance();
		if (manager.isDownloading(key)) {
			manager.setProgressListener(this, key);
			setState(DOWNLOADING);
		} else if (manager.isDownloaded(key)) {
			setState(DOWNLOADED);
		} else {
			setState(INIT);
		}
	}

	public void startDownload() {
		// The same "not available" message covers both a reply with no usable profiles and a
		// chosen profile whose URL is blank.
		String errorMessage = App.getInstance().getResources().getString(R.string.download_error_notexist);
		if (!hasValidProfiles()) {
			showToast(errorMessage);
			return;
		}
		DownloadProfile profile = getSuitableProfile();
		if (profile == null || StringUtils.isBlank(profile.getDownloadUrl())) {
			showToast(errorMessage);
			return;
		}

		// The chosen profile's name and URL are written into the item before it is queued, so the
		// manager receives them with it.
		downloadInfo.profileName = profile.getProfileName();
		downloadInfo.downloadUrl = profile.getDownloadUrl();
		setState(DOWNLOADING);
		DownloadManager.getInstance().enqueueDownload(downloadInfo);
		// The progress listener is registered after enqueueing, keyed by film id just as in
		// refreshState.
		DownloadManager.getInstance().setProgressListener(this, downloadInfo.filmId);
	}

	/**
	 * Resets to idle before telling the manager, then notifies the owner. It requires downloadInfo
	 * to be non-null.
	 */
	public void cancelDownload() {
		setState(INIT);
		DownloadManager.getInstance().cancelDownload(downloadInfo.filmId);
		if (listener != null) {
			listener.onDownloadCancelled();
		}
	}

	public int getState() {
		return state;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Syncing again on attach picks up state changes that happened while the view was
		// detached.
		refreshState();
	}

	@Override
	public void onClick(View v) {

		// Clicks do nothing until setDownloadInfo has supplied an item.
		if (downloadInfo == null) {
			return;
		}

		switch (state) {
			case INIT: {
				// The idle path passes three gates in order and stops at the first one that fails:
				// storage permissions, then a stored access token, then network availability.
				if (!PermissionManager.ensurePermissions(new String[]{
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
					return;
				}

				// The login screen opens only when there is no token and the context is an
				// Activity. With no token and a non-Activity context, this check falls through.
				if (!AppPreferences.hasAccessToken(getContext())
						&& getContext() instanceof Activity) {
					AuthUtils.openLogin((Activity) getContext());
					return;
				}

				// The network check runs only when the context is a BaseActivity; other hosts skip
				// it.
				if (getContext() != null && (getContext() instanceof BaseActivity)) {
					if (!NetworkUtils.isNetworkAvailable((BaseActivity) getContext())) {
						return;
					}
				}

				getDownloadDetail();
				break;
			}
			case DOWNLOADING: {
				// Stopping requires confirmation; the listener passed here is what calls
				// cancelDownload.
				DialogUtils.showConfirmDialogRes(
						getContext(),
						R.string.stop_download,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								cancelDownload();
							}
						});
				break;
			}
			// Clicks on a finished download are ignored.
			case DOWNLOADED:
				break;
		}
	}

	public void setDownloadInfo(DownloadItem downloadInfo) {
		this.downloadInfo = downloadInfo;
		refreshState();
	}

	public void setDownloadListener(DownloadListener listener) {
		this.listener = listener;
	}

	/**
	 * The field changes at once, so getState reflects the new value immediately. The visuals
	 * change on the next pass of the view's message queue, which lets network and download
	 * callbacks call this from any thread.
	 */
	public void setState(int state) {
		this.state = state;
		post(new Runnable() {
			@Override
			public void run() {
				updateViewState();
			}
		});
	}

	@Override
	public void onComplete() {
		setState(DOWNLOADED);
	}

	/**
	 * Posted so that callbacks on background threads can show toasts.
	 */
	private void showToast(final String message) {
		post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void updateProgress(final int progress) {
		post(new Runnable() {
			@Override
			public void run() {
				progressBar.setProgress(progress);
			}
		});
	}

	/**
	 * A download error returns the button to idle, and a click from idle starts the request again.
	 */
	@Override
	public void onError2() {
		setState(INIT);
	}

	@Override
	public void onProgress(long currentPosition, int percentage) {
		// Progress is dropped while a FilmDetailActivity host is not running or is finishing. Any
		// other kind of host always gets the update.
		if (getContext() != null && getContext() instanceof FilmDetailActivity) {
			FilmDetailActivity activity = (FilmDetailActivity) getContext();
			if (!activity.isActivityRuning() || activity.isFinishing()) {
				return;
			}
		}
		updateProgress(percentage);
	}
}
