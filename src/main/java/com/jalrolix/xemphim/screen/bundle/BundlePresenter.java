/*
 * Declares what a bundle screen asks of its presenter: a first load by box type and category, then
 * further pages.
 */
package com.jalrolix.xemphim.screen.bundle;

import com.jalrolix.xemphim.base.Presenter;
import com.jalrolix.xemphim.network.dto.Box;

public interface BundlePresenter extends Presenter {
    void loadBundle(Box.Type type, String category);

    /**
     * Expected only after loadBundle, which sets the category that paging reuses.
     */
    void loadMore();
}
