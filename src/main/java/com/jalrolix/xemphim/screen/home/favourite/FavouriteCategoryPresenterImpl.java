/*
 * Sends the selected category ids to the server with the stored bearer token, showing progress
 * while it waits. On a liked response it turns off the category suggestion preference. Progress is
 * hidden only in onMessage and onError, and both of them hand the text on to the view, which
 * leaves the screen.
 */
package com.jalrolix.xemphim.screen.home.favourite;

import com.jalrolix.xemphim.base.BasePresenter;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.network.ApiClient;
import com.jalrolix.xemphim.network.callback.AuthCallback;
import com.jalrolix.xemphim.network.dto.LikeCategoryDTO;
import com.jalrolix.xemphim.util.AppPreferences;

public class FavouriteCategoryPresenterImpl extends BasePresenter<FavouriteCategoryView> implements FavouriteCategoryPresenter {

    public FavouriteCategoryPresenterImpl(FavouriteCategoryView view) {
        super(view);
    }

    @Override
    public void submitCategories(String categoryIds) {
        // The ids arrive as a comma-joined string without a trailing comma, for example "4,9".
        Logger2.logDebugTagged("dev_tester", "dev_tester CATEGORY IDS: " + categoryIds);
        getViewContext().showProgress();
        ApiClient.getService().submitFavouriteCategories(AppPreferences.getBearerToken(getViewContext()), categoryIds,1)
                .enqueue(new AuthCallback<LikeCategoryDTO>() {
                    @Override
                    public void onResponse(LikeCategoryDTO likeCategoryDTO) {
                        // The suggestion is turned off only when the response reports isLike;
                        // otherwise the preference is left unchanged.
                        if (likeCategoryDTO.isLike()) {
                            AppPreferences.setShowCategorySuggestion(getViewContext(), false);
                        }
                    }

                    @Override
                    protected void onMessage(String message) {
                        // The parent handling runs before the progress indicator is hidden and the
                        // view is told.
                        super.onMessage(message);
                        getViewContext().hideProgress();
                        getView().showMessage(message);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // Only the error message is passed on, and the error code is dropped.
                        getViewContext().hideProgress();
                        getView().showError(errorMessage);
                    }
                });
    }
}
