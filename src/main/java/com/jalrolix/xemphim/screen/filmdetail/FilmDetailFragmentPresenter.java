/*
 * Calls a film detail screen makes on its presenter: load a detail, post a favourite, and read the
 * last loaded detail.
 */
package com.jalrolix.xemphim.screen.filmdetail;

import com.jalrolix.xemphim.network.dto.FilmDetail;
import com.jalrolix.xemphim.screen.common.PurchaseView;

public interface FilmDetailFragmentPresenter extends PurchaseView {
    void getFilmDetail(int itemPosition, String id, String partId, boolean isClear, String notificationId);
    void postFavourite(String id);
    FilmDetail getFilmDetail();
}
