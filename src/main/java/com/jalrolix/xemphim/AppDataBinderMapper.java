/*
 * Resolves data-binding classes for six layouts of this module. getDataBinder maps a layout
 * resource id to a local index, checks that the root view's tag names that exact layout, and
 * builds the matching binding class. getLayoutId maps a tag string back to its resource id, and
 * convertBrIdToString maps bindable-property ids to names. Both lookup tables live in nested
 * holder classes, so they are built the first time either method runs. collectDependencies adds
 * the base-adapters mapper as a dependency of this one.
 */
package com.jalrolix.xemphim;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import com.jalrolix.xemphim.binding2.CollapsibleBinding;
import com.jalrolix.xemphim.binding2.DetailPopupBindingImpl;
import com.jalrolix.xemphim.binding2.ExpandableLayoutBindingImpl;
import com.jalrolix.xemphim.binding2.FavouriteCategoriesBindingImpl;
import com.jalrolix.xemphim.binding2.FilmItemBinding;
import com.jalrolix.xemphim.binding2.PackageItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppDataBinderMapper extends DataBinderMapper {
  /**
   * Maps each resource id to a local index from 1 to 6; SparseIntArray.get gives 0 for any other
   * id, which the lookups treat as "not a layout of this module".
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(6);

  static {
    layoutIds.put(R.layout.detail_popup_item, 1);
    layoutIds.put(R.layout.dialog_favourite_category, 2);
    layoutIds.put(R.layout.fragment_detail_popup, 3);
    layoutIds.put(R.layout.fragment_pair, 4);
    layoutIds.put(R.layout.item_favourite_category, 5);
    layoutIds.put(R.layout.layout_pairing_expand, 6);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Returned as a dependency so layouts not listed here can be resolved by the base-adapters
    // mapper.
    result.add(new DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // For example, R.layout.fragment_pair yields 4 and goes to case 4; an unknown id yields 0 and
    // the method returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // The root tag is the only way to tell which layout inflated the view, so an untagged root
        // is rejected with an exception instead of returning null.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Only this exact string is accepted; any other tag on a known layout throws
          // IllegalArgumentException.
          if ("layout/detail_popup_item_0".equals(tag)) {
            return new PackageItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for detail_popup_item is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/dialog_favourite_category_0".equals(tag)) {
            return new FavouriteCategoriesBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_favourite_category is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/fragment_detail_popup_0".equals(tag)) {
            return new DetailPopupBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_detail_popup is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/fragment_pair_0".equals(tag)) {
            return new ExpandableLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pair is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/item_favourite_category_0".equals(tag)) {
            // Layout item_favourite_category is bound to FilmItemBinding, so the layout name and
            // the binding class name do not line up here.
            return new FilmItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_favourite_category is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/layout_pairing_expand_0".equals(tag)) {
            return new CollapsibleBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_pairing_expand is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Multi-root lookup: a null or empty array gives null before any table lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // For a known layout it still demands a tag on views[0], but no case builds a binding, so
    // every path returns null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as a tag that is not in the map.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/fragment_pair_0" gives R.layout.fragment_pair; an unlisted tag gives 0.
    Integer tmpVal = LayoutIdHolder.layoutIdMap.get(tag);
    return tmpVal == null ? 0 : tmpVal.intValue();
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for any id outside 0 to 12.
    String tmpVal = BrIdHolder.brIdNames.get(localId);
    return tmpVal;
  }

  private static class BrIdHolder {
    /**
     * Built when the holder class is first used, on the first call to convertBrIdToString.
     * Capacity is 14 for 13 entries, and id 0 maps to "_all".
     */
    static final SparseArray<String> brIdNames = new SparseArray<String>(14);

    static {
      brIdNames.put(0, "_all");
      brIdNames.put(1, "iconCheck");
      brIdNames.put(2, "textSize");
      brIdNames.put(3, "popupDetail");
      brIdNames.put(4, "background");
      brIdNames.put(5, "packageSelected");
      brIdNames.put(6, "viewModel");
      brIdNames.put(7, "typeFreeData");
      brIdNames.put(8, "text");
      brIdNames.put(9, "textColor");
      brIdNames.put(10, "selected");
      brIdNames.put(11, "username");
      brIdNames.put(12, "iconSelect");
    }
  }

  private static class LayoutIdHolder {
    /**
     * Keys must stay identical to the tag strings compared in getDataBinder, or a layout would
     * resolve one way but not the other.
     */
    static final HashMap<String, Integer> layoutIdMap = new HashMap<String, Integer>(6);

    static {
      layoutIdMap.put("layout/detail_popup_item_0", R.layout.detail_popup_item);
      layoutIdMap.put("layout/dialog_favourite_category_0", R.layout.dialog_favourite_category);
      layoutIdMap.put("layout/fragment_detail_popup_0", R.layout.fragment_detail_popup);
      layoutIdMap.put("layout/fragment_pair_0", R.layout.fragment_pair);
      layoutIdMap.put("layout/item_favourite_category_0", R.layout.item_favourite_category);
      layoutIdMap.put("layout/layout_pairing_expand_0", R.layout.layout_pairing_expand);
    }
  }
}
