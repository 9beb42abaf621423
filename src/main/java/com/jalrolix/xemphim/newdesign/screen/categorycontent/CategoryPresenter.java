/*
 * Requests a category's first page, or appends the next page of contents into a FilmAdapter, by
 * offset and page size.
 */
package com.jalrolix.xemphim.newdesign.screen.categorycontent;

import com.jalrolix.xemphim.base.Presenter;
import com.jalrolix.xemphim.screen.common.adapter.FilmAdapter;

public interface CategoryPresenter extends Presenter {
    void loadMore(FilmAdapter adapter, int contentPerPage);
    void loadPage(String contentId, int totalContent, int contentPerPage);
}
