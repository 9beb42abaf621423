/*
 * Drives the search screen through the DetailSearchView given to the constructor. loadHistory
 * shows stored history or, when there is none, the app settings' hot keywords. search2 sends an
 * authenticated search request and gives the view a film adapter built from the first returned
 * box. fetchSuggestions2 subscribes to the suggestion endpoint on an IO thread and delivers the
 * flattened suggestion names on the main thread. Both network methods return without any view
 * callback when no network is available.
 */
package com.jalrolix.xemphim.screen.detailsearch;

import android.annotation.SuppressLint;

import com.jalrolix.xemphim.base.BasePresenter;
import com.jalrolix.xemphim.network.ApiClient;
import com.jalrolix.xemphim.network.callback.AuthCallback;
import com.jalrolix.xemphim.util2.BoxLayoutUtils;
import com.jalrolix.xemphim.util2.NetworkUtils;
import com.jalrolix.xemphim.util2.NotificationRepository;
import com.jalrolix.xemphim.util.AppPreferences;
import com.jalrolix.xemphim.network.dto.AppSettings;
import com.jalrolix.xemphim.network.dto.Box;
import com.jalrolix.xemphim.network.dto.ListResponse;
import com.jalrolix.xemphim.network.dto.Suggestion;
import com.jalrolix.xemphim.network.dto.SuggestionContent;
import com.jalrolix.xemphim.network.dto.SuggestionHistory;
import com.jalrolix.xemphim.network.dto.SuggestionHistoryRealm;
import com.jalrolix.xemphim.screen.common.adapter.FilmAdapter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Silences the lint check because fetchSuggestions2 drops the Disposable returned by subscribe.
 */
@SuppressLint("CheckResult")
public class DetailSearchPresenterImpl extends BasePresenter<DetailSearchView> implements DetailSearchPresenter {

  public DetailSearchPresenterImpl(DetailSearchView view) {
    super(view);
  }

  @Override
  public void loadHistory(int maxSize) {
    List<SuggestionHistoryRealm> histories = NotificationRepository.getSearchHistory(getViewContext(), maxSize);
    // A null list and an empty list both fall through to the hot-keyword branch.
    if (histories != null && !histories.isEmpty()) {
      List<SuggestionHistory> suggestionHistories = new ArrayList<>();
      // Each stored record becomes a SuggestionHistory in the same order, so three records give
      // three entries.
      for (int i = 0; i < histories.size(); i++) {
        SuggestionHistory history = new SuggestionHistory();
        history.convertFromRealm(histories.get(i));
        suggestionHistories.add(history);
      }

      getView().showHistory(suggestionHistories);
    } else {
      // With no history, hot keywords are shown as suggestions; if no settings are stored, the
      // view is left unchanged.
      AppSettings appSettings = AppPreferences.getAppSettings(getViewContext());
      if (appSettings != null) {
        String[] array = appSettings.getHotKeywords();
        ArrayList<String> histories2 = new ArrayList<>(Arrays.asList(array));
        getView().showSuggestions(histories2);
      }
    }
  }

  @Override
  public void search2(String query) {
    if (!NetworkUtils.isNetworkAvailable(getViewContext())) {
      return;
    }

    final String token = AppPreferences.getBearerToken(getViewContext());
    ApiClient.getService().search(token, query).enqueue(new AuthCallback<List<Box>>() {
      @Override public void onResponse(List<Box> boxes) {
        int columnCount = BoxLayoutUtils.getColumnCount(getViewContext(), Box.Type.FILM);
        // Only the first box is used. A null or empty list, or a first box with null or empty
        // contents, gives an empty adapter that replaces the previous results. Two boxes whose
        // first holds five films give an adapter of those five.
        if (boxes == null || boxes.size() == 0 || boxes.get(0).getContents() == null || boxes.get(0).getContents().size() == 0) {
          getView().setAdapter(new FilmAdapter(getViewContext(), new ArrayList<>(), columnCount, false));
        } else {
          FilmAdapter adapter = new FilmAdapter(getViewContext(), boxes.get(0).getContents(), columnCount, false);
          // The search answers in one page: the adapter asks for no more.
          adapter.setHasMore(false);
          getView().setAdapter(adapter);
        }
      }

      @Override public void onError(String errCode, String errMsg) {
          // Only the message is shown; errCode is not passed on.
          getView().showError(errMsg);
      }
    });

  }

  @Override public void fetchSuggestions2(String keyword) {
    if (!NetworkUtils.isNetworkAvailable(getViewContext())) {
      return;
    }

    // The request runs on the IO scheduler, and both consumers run on the main thread so they can
    // touch the view.
    ApiClient.getService().fetchSuggestions(keyword)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new Consumer<ListResponse<Suggestion>>() {
              @Override public void accept(ListResponse<Suggestion> response) throws Exception {
                List<Suggestion> data = response.getData();
                List<String> texts = new ArrayList<>();
                // Empty data returns without calling showSuggestions, so the view keeps what it
                // showed before.
                if (data == null || data.isEmpty()) {
                  return;
                }

                // Flattens every group's content names in order, skipping groups without contents.
                // Groups [A, B], [] and [C] give [A, B, C]; if every group is empty, an empty list
                // is still shown.
                for (int i = 0; i < data.size(); i++) {
                  List<SuggestionContent> contents = data.get(i).getContents();
                  if (contents == null || contents.isEmpty()) continue;

                  for (int j = 0; j < contents.size(); j++) {
                    texts.add(contents.get(j).getName());
                  }
                }

                getView().showSuggestions(texts);

              }
            }, new Consumer<Throwable>() {
              @Override public void accept(Throwable throwable) throws Exception {
                  // Throwable.getMessage can be null, and that null is what reaches showError.
                  getView().showError(throwable.getMessage());
              }
            });

  }
}
