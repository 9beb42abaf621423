/*
 * Hosts the downloadable list: onPrepareLayout places a DownloadAbleFragment in the container,
 * hides the toolbar's edit button and sets the title. The toolbar back button finishes the
 * activity.
 */
package com.jalrolix.xemphim.screen.download.downloadable;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.base.BaseActivity;
import com.jalrolix.xemphim.screen.download.downloadable.fragment.DownloadAbleFragment;

public class DownloadAbleActivity extends BaseActivity<DownloadAblePresenter> implements DownloadAbleView {

  @BindView(R.id.toolbar_edit) View editBtn;

  @BindView(R.id.toolbar_title) TextView toolbarTitle;

  @Override public void onPrepareLayout() {
    getSupportFragmentManager().beginTransaction().replace(R.id.container, DownloadAbleFragment.newInstance("film_download", "Download")).commit();
    // INVISIBLE rather than GONE keeps the button's space, so the toolbar layout does not shift.
    editBtn.setVisibility(View.INVISIBLE);
    toolbarTitle.setText(R.string.downloadable);
  }

  @OnClick(R.id.toolbar_back)
  void toolbarBackClick() {
    this.finish();
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_download_list;
  }

  @Override public DownloadAblePresenter onCreatePresenter() {
    return new DownloadAblePresenterImpl(this);
  }
}
