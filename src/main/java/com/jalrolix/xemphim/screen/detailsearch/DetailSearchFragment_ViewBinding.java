/*
 * Looks up the search screen's views under a root view, stores them in the fragment's fields, and
 * routes the input's editor action and three image views' clicks to fragment methods. The
 * constructor must run with the inflated layout before the fragment touches those fields. unbind
 * reverses it by nulling the fields and detaching every listener; calling it a second time throws
 * because target is already null. The four private View fields exist so unbind can still reach the
 * views whose listeners it removes.
 */
package com.jalrolix.xemphim.screen.detailsearch;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontEditText;
import com.jalrolix.xemphim.common.view.FontTextView;

public class DetailSearchFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is what unbind checks to reject a second call.
   */
  private DetailSearchFragment target;

  /**
   * Private copy of the input view: unbind nulls the fragment's field first and still needs this
   * reference to remove the editor listener.
   */
  private View searchInputView;

  private View clearTextView;

  private View backView;

  private View voiceSearchView;

  @UiThread
  public DetailSearchFragment_ViewBinding(final DetailSearchFragment target, View source) {
    this.target = target;

    View view;
    target.mDetailSearchParentView = Utils.findRequiredViewAsType(source, R.id.search_parent_view, "field 'mDetailSearchParentView'", ConstraintLayout.class);
    // Fails with an error naming this field and method if the id is not in the layout.
    view = Utils.findRequiredView(source, R.id.search_auto_complete_tv, "field 'edtDetailSearchInput' and method 'onEditorAction'");
    target.edtDetailSearchInput = Utils.castView(view, R.id.search_auto_complete_tv, "field 'edtDetailSearchInput'", FontEditText.class);
    searchInputView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Only actionId reaches the fragment; the TextView and KeyEvent are dropped. The
        // fragment's return value tells Android whether the action was consumed.
        return target.onEditorAction(actionId);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_clear_text_iv, "field 'ivDetailSearchClear' and method 'clearTextSearch'");
    target.ivDetailSearchClear = Utils.castView(view, R.id.search_clear_text_iv, "field 'ivDetailSearchClear'", ImageView.class);
    clearTextView = view;
    // The debouncing listener lets rapid repeat taps reach clearTextSearch only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearTextSearch();
      }
    });
    target.rvDetailSearchResult = Utils.findRequiredViewAsType(source, R.id.rvResult, "field 'rvDetailSearchResult'", RecyclerView.class);
    target.rvDetailSearchHistory = Utils.findRequiredViewAsType(source, R.id.rvHistory, "field 'rvDetailSearchHistory'", RecyclerView.class);
    target.rvDetailSearchSuggestion = Utils.findRequiredViewAsType(source, R.id.rvSuggestion, "field 'rvDetailSearchSuggestion'", RecyclerView.class);
    target.tvDetailSearchNoContent = Utils.findRequiredViewAsType(source, R.id.tvNoContent, "field 'tvDetailSearchNoContent'", FontTextView.class);
    // The back and voice buttons get no fragment field; these private fields are their only
    // references, kept so unbind can detach the listeners.
    view = Utils.findRequiredView(source, R.id.search_back_iv, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivVoiceSearch, "method 'openVoiceSearch'");
    voiceSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openVoiceSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so any later unbind call hits the check above.
    this.target = null;

    target.mDetailSearchParentView = null;
    target.edtDetailSearchInput = null;
    target.ivDetailSearchClear = null;
    target.rvDetailSearchResult = null;
    target.rvDetailSearchHistory = null;
    target.rvDetailSearchSuggestion = null;
    target.tvDetailSearchNoContent = null;

    ((TextView) searchInputView).setOnEditorActionListener(null);
    searchInputView = null;
    clearTextView.setOnClickListener(null);
    clearTextView = null;
    backView.setOnClickListener(null);
    backView = null;
    voiceSearchView.setOnClickListener(null);
    voiceSearchView = null;
  }
}
