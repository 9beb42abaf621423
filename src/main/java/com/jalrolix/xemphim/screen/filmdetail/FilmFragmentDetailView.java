/*
 * Callbacks from the presenter: show a loaded detail with the tab position to select, and report
 * the favourite result.
 */
package com.jalrolix.xemphim.screen.filmdetail;

import com.jalrolix.xemphim.network.dto.FilmDetail;
import com.jalrolix.xemphim.screen.common.ScreenView;

public interface FilmFragmentDetailView extends ScreenView<FilmDetailFragmentPresenter> {
    void doLoadToView(FilmDetail filmDetail, int position);
    void onAddFavourSuccess(boolean like);
    void onAddFavourError(String message);
}
