/*
 * Declares the binding contract for the favourite categories screen. It exposes the next button,
 * the category list and the phone number text, and declares no bindable variables.
 */
package com.jalrolix.xemphim.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FavouriteCategoriesBinding extends ViewDataBinding {

  @NonNull
  public final TextView btnNext;
    @NonNull
    public final RecyclerView favouriteCategories;
    @NonNull
  public final TextView phoneNumber;

  /**
   * Parameters follow the slot order the subclass reads from its mapped array: 5, 4, 3, 2, then 1.
   */
  protected FavouriteCategoriesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnNext, RecyclerView favouriteCategories,
      TextView noticeText, TextView phoneNumber, LinearLayout titleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.favouriteCategories = favouriteCategories;
    this.phoneNumber = phoneNumber;
  }
}
