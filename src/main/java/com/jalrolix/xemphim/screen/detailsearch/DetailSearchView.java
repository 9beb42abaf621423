/*
 * Callbacks the search presenter uses: swap the results adapter, show an error, history, or
 * suggestion strings.
 */
package com.jalrolix.xemphim.screen.detailsearch;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrolix.xemphim.base.MvpView;
import com.jalrolix.xemphim.network.dto.SuggestionHistory;

import java.util.List;

public interface DetailSearchView extends MvpView<DetailSearchPresenter> {
  void setAdapter(RecyclerView.Adapter adapter);

  void showError(String content);

  void showHistory(List<SuggestionHistory> histories);

  void showSuggestions(List<String> suggestions);
}
