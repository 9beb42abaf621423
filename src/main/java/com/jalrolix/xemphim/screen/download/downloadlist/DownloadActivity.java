/*
 * Hosts the download list screen. onPrepareLayout places a new DownloadFragment in R.id.container,
 * and the toolbar's edit and finish buttons switch that fragment's selectable mode on and off.
 * Only one of the two buttons is visible at a time, and the other is set to GONE (8).
 */
package com.jalrolix.xemphim.screen.download.downloadlist;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.base.BaseActivity;
import com.jalrolix.xemphim.screen.download.downloadlist.fragment.DownloadFragment;

public class DownloadActivity extends BaseActivity<DownloadPresenter> implements DownloadView2 {
    DownloadFragment downloadFragment;
    @BindView(R.id.toolbar_edit)
    View editBtn;
    @BindView(R.id.toolbar_finish)
    View finishBtn;

    @OnClick({R.id.toolbar_back})
    void onBackClick() {
        onBackPressed();
    }

    @OnClick({R.id.toolbar_edit})
    void onEditClick() {
        // Edit and finish both use downloadFragment, so they work only after onPrepareLayout has
        // created it.
        this.editBtn.setVisibility(8);
        this.finishBtn.setVisibility(0);
        this.downloadFragment.setSelectable(true);
    }

    @OnClick({R.id.toolbar_finish})
    void onFinishClick() {
        this.editBtn.setVisibility(0);
        this.finishBtn.setVisibility(8);
        this.downloadFragment.setSelectable(false);
    }

    @Override
    public void onPrepareLayout() {
        this.downloadFragment = new DownloadFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, this.downloadFragment).commit();
    }

    @Override
    public DownloadPresenter onCreatePresenter() {
        return new DownloadPresenterImpl(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download;
    }
}
