/*
 * Actions the coming-soon screen asks of its presenter: favouriting, paging, refreshing and
 * showing cached data.
 */
package com.jalrolix.xemphim.screen.comingsoon;

import com.jalrolix.xemphim.base.Presenter;

public interface ComingSoonPresenter extends Presenter {
    void watchLater(String contentId, FilmComingSoonAdapter.FavourCallback callback);

    void loadMore();

    void refresh();

    void loadFromCache();
}
