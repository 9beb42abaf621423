/*
 * Runs the download list screen. It fills a list it shares with the adapter from DownloadManager
 * and shows either the list or an empty view. The adapter is created in onPrepareLayout;
 * refreshList and setSelectable both use it, so they depend on that having run. The list reloads
 * on each resume and again whenever the adapter reports a deletion or a cancellation. The download
 * button opens DownloadAbleActivity.
 */
package com.jalrolix.xemphim.screen.download.downloadlist.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.base.BaseFragment;
import com.jalrolix.xemphim.download.DownloadManager;
import com.jalrolix.xemphim.model.DownloadItem2;
import com.jalrolix.xemphim.screen.download.downloadable.DownloadAbleActivity;
import com.jalrolix.xemphim.screen.download.downloadlist.DownloadActivity;

import java.util.ArrayList;
import java.util.List;

public class DownloadFragment extends BaseFragment<DownloadListPresenter, DownloadActivity> implements DownloadListView, DownloadAdapter.DeleteListener {

    @BindView(R.id.rvDownload)
    RecyclerView rvDownoad;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;

    DownloadAdapter adapter;

    /**
     * The same instance is handed to the adapter, so refill it in place rather than replacing it.
     */
    List<DownloadItem2> items = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_download;
    }

    private void refreshList() {
        items.clear();
        items.addAll(DownloadManager.getInstance().getAllDownloads());
        // With no downloads the RecyclerView is hidden and the empty view shown; the adapter is
        // notified only in the other branch.
        if (items.size() == 0) {
            rvDownoad.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            rvDownoad.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemDelete(DownloadItem2 item) {
        items.clear();
        items.addAll(DownloadManager.getInstance().getAllDownloads());
        refreshList();
    }

    public void setSelectable(boolean selectable) {
        // Notifying rebinds every row, so each delete control appears or hides at once.
        adapter.setSelectable(selectable);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPrepareLayout() {
        adapter = new DownloadAdapter(getActivity(), items);
        adapter.setDeleteListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvDownoad.setLayoutManager(linearLayoutManager);
        rvDownoad.setAdapter(adapter);

    }

    @Override
    public DownloadListPresenter onCreatePresenter() {
        return new DownloadListPresenterImpl(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so downloads added on other screens appear when the user
        // returns.
        refreshList();
    }

    @OnClick(R.id.btnDownload)
    public void onDownload() {
        startActivity(new Intent(getViewContext(), DownloadAbleActivity.class));
    }
}
