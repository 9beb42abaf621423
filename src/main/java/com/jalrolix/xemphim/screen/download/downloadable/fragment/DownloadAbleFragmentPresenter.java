package com.jalrolix.xemphim.screen.download.downloadable.fragment;

import com.jalrolix.xemphim.base.Presenter;
import com.jalrolix.xemphim.screen.common.adapter.FilmAdapter;

/**
 * loadContents takes a box id and a start offset. loadOfflineContents reads the cached contents
 * for a box id.
 */
public interface DownloadAbleFragmentPresenter
    extends Presenter
{

    public abstract void loadContents(String s, int i, int j);

    public abstract void loadMoreContents(FilmAdapter filmadapter, int i);

    public abstract void loadOfflineContents(String s);
}
