/*
 * Declares the binding contract for the detail popup layout. It exposes a notice text, a register
 * button and four package lists. It holds the DetailPopup value, which a concrete subclass binds
 * through setDetailPopup.
 */
package com.jalrolix.xemphim.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrolix.xemphim.network.dto.DetailPopup;

public abstract class DetailPopupBinding extends ViewDataBinding {

  @NonNull
  public final TextView btnRegister;
    @NonNull
    public final RecyclerView packageCycle;
    @NonNull
    public final RecyclerView packageData;
    @NonNull
  public final TextView noticeText;
    @NonNull
    public final RecyclerView packageName;
    @NonNull
    public final RecyclerView packagePrice;
  @Bindable
  protected DetailPopup mDetailPopup;

  /**
   * Parameters arrive in the order the subclass reads them from its mapped view array, with
   * noticeText first. Callers must keep this order rather than the field order above.
   */
  protected DetailPopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView noticeText, TextView btnRegister, RecyclerView packageCycle, RecyclerView packageData,
      RecyclerView packageName, RecyclerView packagePrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRegister = btnRegister;
    this.packageCycle = packageCycle;
    this.packageData = packageData;
    this.noticeText = noticeText;
    this.packageName = packageName;
    this.packagePrice = packagePrice;
  }

  public abstract void setDetailPopup(@Nullable DetailPopup detailPopup);
}
