/*
 * Resolves a menu key to a list of categories from cached app settings. It falls back to a server
 * fetch when the cache is missing or the chosen list is empty. The firstLoad flag is shared by
 * loadCategory and the fetch callbacks: starting a fetch clears it, and a failed fetch sets it
 * again. A successful fetch saves the settings and reruns loadCategory, which then reports the
 * list or stops.
 */
package com.jalrolix.xemphim.newdesign.screen.menu.category;

import android.graphics.Point;

import com.jalrolix.xemphim.App;
import com.jalrolix.xemphim.network.ApiClient;
import com.jalrolix.xemphim.network.callback.GetSettingCallback;
import com.jalrolix.xemphim.network.dto.AppSettings;
import com.jalrolix.xemphim.core.mvp.base.contract.BaseModel;
import com.jalrolix.xemphim.util2.DeviceUtils;
import com.jalrolix.xemphim.util.AppPreferences;

import java.util.List;

public class CategoryPresenterImpl extends BaseModel<CategoryPresenter> implements CategoryLoader {

    // Settings are fetched from the server at most once per success when the cached ones are missing or empty
    private boolean firstLoad = true;

    public CategoryPresenterImpl(CategoryPresenter categoryPresenter) {
        super(categoryPresenter);
    }

    /**
     * For example: settings are cached, the "MENU_COUNTRIES" list is empty, and firstLoad is true,
     * so a fetch starts. After a successful fetch the call reruns. If the list is still empty,
     * firstLoad is false by then, and the call ends without notifying the presenter.
     */
    @Override
    public void loadCategory(final String categories) {
        AppSettings appSettings = AppPreferences.getAppSettings(getPresenter().getContext());
        if (appSettings != null) {
            List<AppSettings.Categories> categories1 = null;
            // An unknown key leaves categories1 null, which is handled the same way as an empty
            // list.
            switch (categories) {
                case "MENU_CATEGORY":
                    categories1 = appSettings.mCategories;
                    break;
                case "MENU_SINGLE_MOVIE":
                    categories1 = appSettings.mSingleEpisode;
                    break;
                case "MENU_SERIES_MOVIE":
                    categories1 = appSettings.mSeriesByCountry;
                    break;
                case "MENU_COUNTRIES":
                    categories1 = appSettings.mCountries;
                    break;
                default:
                    break;
            }
            // A non-empty cached list is reported straight away and never causes a fetch.
            if (categories1 != null && !categories1.isEmpty()) {
                getPresenter().onCategoriesLoaded(categories1);
                return;
            }
            if (firstLoad) {
                firstLoad = false;
                fetchSettings(categories);
            }
        } else {
            // With no cached settings, the first call fetches. While firstLoad stays false, later
            // calls report unavailability at once.
            if (firstLoad) {
                firstLoad = false;
                fetchSettings(categories);
            } else {
                getPresenter().onSettingsUnavailable();
            }
        }
    }

    /**
     * get setting
     */
    private void fetchSettings(final String categories) {
        // The request carries the stored bearer token and the x and y of the Point from
        // DeviceUtils.getScreenSize.
        String token = AppPreferences.getBearerToken(getPresenter().getContext());
        Point size = DeviceUtils.getScreenSize(App.getInstance());
        ApiClient.getService().getSettings(token, size.x, size.y).enqueue(new GetSettingCallback<AppSettings>() {
            @Override
            public void onSuccess(AppSettings data) {
                AppPreferences.saveAppSettings(CategoryPresenterImpl.this.getPresenter().getContext(), data);
                // The rerun reads the settings just saved. Because firstLoad is already false, it
                // cannot start a second fetch.
                loadCategory(categories);
            }

            // On failure the view is told, and a later call may fetch again.
            @Override
            protected void onSettingFailed() {
                firstLoad = true;
                CategoryPresenterImpl.this.getPresenter().onSettingsUnavailable();
            }

            @Override
            public void onError(String errorCode, String message) {
                // Behaves the same as onSettingFailed, so both failure paths leave the next
                // loadCategory free to fetch.
                firstLoad = true;
                CategoryPresenterImpl.this.getPresenter().onSettingsUnavailable();
            }
        });
    }
}
