/*
 * Actions the downloadable fragment asks of its presenter: load the first page, load the next page
 * into a given adapter, and show stored contents.
 */
package com.jalrolix.xemphim.screen.download.downloadable.fragment;

import com.jalrolix.xemphim.base.Presenter;
import com.jalrolix.xemphim.screen.common.adapter.FilmAdapter;

public interface DownloadAbleFragmentPresenter
    extends Presenter
{

    public abstract void loadContents(String boxId, int offset, int limit);

    public abstract void loadMoreContents(FilmAdapter filmadapter, int offset);

    public abstract void loadOfflineContents(String boxId);
}
