/*
 * Plays a downloaded file full screen. It reads the path from the "media_path" extra and passes it
 * to a DownloadPreviewFragment placed in the container. The screen stays on while the window is
 * visible. Destroying the activity clears StorageUtils' temporary directory.
 */
package com.jalrolix.xemphim.screen.download.preview;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.base.BaseActivity;
import com.jalrolix.xemphim.util2.StorageUtils;
import com.jalrolix.xemphim.screen.download.preview.fragment.DownloadPreviewFragment;

public class DownloadPreviewActivity extends BaseActivity<DownloadPreviewPresenter> implements DownloadPreviewView {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag applies only while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download_preview;
    }

    @Override
    public void onPrepareLayout() {
        String filePath = getIntent().getStringExtra("media_path");
        // Without the extra no fragment is added, leaving the container empty.
        if (filePath == null) {
            return;
        }
        DownloadPreviewFragment fragment = new DownloadPreviewFragment();
        fragment.setVideoPath(filePath);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, whether or not a fragment was shown.
        StorageUtils.clearTempDir();
    }

    @Override
    public DownloadPreviewPresenter onCreatePresenter() {
        return new DownloadPreviewPresenterImpl(this);
    }
}
