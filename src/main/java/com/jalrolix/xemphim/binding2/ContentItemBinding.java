/*
 * Declares the binding contract for a content item layout. The poster image and title text views
 * are fixed at construction. The bound Content value lives in mContent, and a concrete subclass
 * pushes it into those views through setContent.
 */
package com.jalrolix.xemphim.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.jalrolix.xemphim.common.view.FilmImage;
import com.jalrolix.xemphim.common.view.FontTextView;
import com.jalrolix.xemphim.network.dto.Content;

public abstract class ContentItemBinding extends ViewDataBinding {

  @NonNull
  public final FilmImage poster;
    @NonNull
  public final FontTextView title;
  @Bindable
  protected Content mContent;

  protected ContentItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FilmImage poster, FontTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.poster = poster;
    this.title = title;
  }

  public abstract void setContent(@Nullable Content content);
}
