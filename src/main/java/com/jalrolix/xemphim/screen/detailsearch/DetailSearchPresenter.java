/*
 * Declares the search screen's presenter calls: suggestions, capped history, full search.
 */
package com.jalrolix.xemphim.screen.detailsearch;

import com.jalrolix.xemphim.base.Presenter;

public interface DetailSearchPresenter extends Presenter {

  void fetchSuggestions2(String query);

  void loadHistory(int maxSize);

  void search2(String query);
}
