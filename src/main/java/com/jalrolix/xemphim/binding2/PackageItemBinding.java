/*
 * Declares the binding contract for one package entry: a single text view plus the detail popup
 * Package value, which a subclass binds through setPackage.
 */
package com.jalrolix.xemphim.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class PackageItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView text;

  @Bindable
  protected com.jalrolix.xemphim.network.dto.detailPopup.Package mPackage;

  protected PackageItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.text = text;
  }

  /**
   * The parameter is named package_ because package is a Java keyword.
   */
  public abstract void setPackage(@Nullable com.jalrolix.xemphim.network.dto.detailPopup.Package package_);
}
