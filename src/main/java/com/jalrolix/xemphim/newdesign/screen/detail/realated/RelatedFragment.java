/*
 * Shows a list of related content items as a grid, or a no-content label when there is nothing to
 * show. When the view is created, renderContent reads the list from the RelatedModel returned by
 * getPresenter() and builds a MovieAdapter and a grid layout for it.
 */
package com.jalrolix.xemphim.newdesign.screen.detail.realated;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.core.mvp.base.BaseFragment;
import com.jalrolix.xemphim.common.view.FontTextView;
import com.jalrolix.xemphim.newdesign.screen.adapter.MovieAdapter;
import com.jalrolix.xemphim.screen.common.adapter.GridSpacingItemDecoration;
import com.jalrolix.xemphim.util2.BoxLayoutUtils;

public class RelatedFragment extends BaseFragment<RelatedModel> implements RelatedView{
  @BindView(R.id.rvRelatedMovie) RecyclerView rvRelatedMovie;
  @BindView(R.id.tvNoContent) FontTextView tvNoContent;
  private MovieAdapter adapter;
  @Override protected int getLayoutId() {
    return R.layout.fragment_related_movie;
  }

  /**
   * A null model, a null list and an empty list all take the else branch, which hides the list and
   * shows tvNoContent instead.
   */
  private void renderContent() {
    if (getPresenter() != null && getPresenter().getContents() != null && !getPresenter().getContents().isEmpty()){
      rvRelatedMovie.setVisibility(View.VISIBLE);
      tvNoContent.setVisibility(View.GONE);
      // The same span count sets both the grid's columns and the spacing decoration, so the
      // spacing lines up with the columns.
      int spanCount = BoxLayoutUtils.getMaxVisibleItems(getActivity());
      adapter = new MovieAdapter(getContext());
      adapter.setData(getPresenter().getContents());
      GridLayoutManager gridLayoutManager =new GridLayoutManager(getActivity(), spanCount);
      rvRelatedMovie.setLayoutManager(gridLayoutManager);
      rvRelatedMovie.setNestedScrollingEnabled(false);
      rvRelatedMovie.addItemDecoration(GridSpacingItemDecoration.createFromContext(getContext(), spanCount, false));
      rvRelatedMovie.setAdapter(adapter);
    }else {
      rvRelatedMovie.setVisibility(View.GONE);
      tvNoContent.setVisibility(View.VISIBLE);
    }
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    renderContent();
  }
}
