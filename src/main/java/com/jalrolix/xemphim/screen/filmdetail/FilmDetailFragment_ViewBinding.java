/*
 * Extends the base binding to wire a FilmDetailFragment: after the base constructor binds the
 * cover and play views, it fills the fragment's header, text, rating, tab and pager fields from
 * the layout and attaches debounced click listeners for back, share, search and the favourite
 * button. unbind clears these fields and listeners, then calls the base unbind, so one call
 * releases the whole chain. A second call throws IllegalStateException from this class before the
 * base is reached.
 */
package com.jalrolix.xemphim.screen.filmdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontButton;
import com.jalrolix.xemphim.common.view.FontTextView;
import com.jalrolix.xemphim.newdesign.customview.DetailTabLayout;
import com.jalrolix.xemphim.newdesign.customview.DetailViewPager;

public class FilmDetailFragment_ViewBinding extends DetailFragmentBase_ViewBinding {
  /**
   * Kept apart from the base class's target so each level can clear its own fields and detect its
   * own repeated unbind.
   */
  private FilmDetailFragment target;

  /**
   * Clickable views kept only so unbind can detach their listeners; share, search and the
   * favourite button have no field in the fragment.
   */
  private View backIconView;
  private View shareIconView;
  private View searchIconView;
  private View addFavoriteButtonView;

  @UiThread
  public FilmDetailFragment_ViewBinding(final FilmDetailFragment target, View source) {
    // Runs first so the base fields and play listener are set before this class binds the rest.
    super(target, source);

    this.target = target;

    View view;
    target.nsvParentView = Utils.findRequiredViewAsType(source, R.id.parentView, "field 'nsvParentView'", NestedScrollView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.fragment_film_detail_tvTitle, "field 'mTitleTv'", FontTextView.class);
    target.mYearTv = Utils.findRequiredViewAsType(source, R.id.film_detail_year, "field 'mYearTv'", FontTextView.class);
    target.mContentFilterTv = Utils.findRequiredViewAsType(source, R.id.film_detail_content_filter, "field 'mContentFilterTv'", FontTextView.class);
    target.mLenghtTv = Utils.findRequiredViewAsType(source, R.id.film_detail_lenght, "field 'mLenghtTv'", FontTextView.class);
    target.mFullDesTv = Utils.findRequiredViewAsType(source, R.id.item_film_description, "field 'mFullDesTv'", FontTextView.class);
    target.ivAddFavorite = Utils.findRequiredViewAsType(source, R.id.ivAddFavorite, "field 'ivAddFavorite'", ImageView.class);
    target.mActorTv = Utils.findRequiredViewAsType(source, R.id.item_film_detail_tvActor, "field 'mActorTv'", FontTextView.class);
    target.mCategoryTv = Utils.findRequiredViewAsType(source, R.id.item_film_detail_category, "field 'mCategoryTv'", FontTextView.class);
    // The back view is both stored in a fragment field and given a click listener, so it is looked
    // up once and then cast to ImageView.
    view = Utils.findRequiredView(source, R.id.detail_back_iv, "field 'mBackIv' and method 'backClick'");
    target.mBackIv = Utils.castView(view, R.id.detail_back_iv, "field 'mBackIv'", ImageView.class);
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.mHeaderView = Utils.findRequiredView(source, R.id.header_bar, "field 'mHeaderView'");
    target.btnRent = Utils.findRequiredViewAsType(source, R.id.btnRent, "field 'btnRent'", FontButton.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", DetailTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", DetailViewPager.class);
    target.headerGradientView = Utils.findRequiredView(source, R.id.headerGradientView, "field 'headerGradientView'");
    target.tvExtraDescription = Utils.findRequiredViewAsType(source, R.id.tvExtraDescription, "field 'tvExtraDescription'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.detail_share_iv, "method 'shareClick'");
    shareIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_search_iv, "method 'searchClick'");
    searchIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchClick();
      }
    });
    // The favourite button receives the click; the ivAddFavorite image bound above is a separate
    // view.
    view = Utils.findRequiredView(source, R.id.btnAddFavorite, "method 'buttonLikeClicked'");
    addFavoriteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonLikeClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FilmDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsvParentView = null;
    target.mTitleTv = null;
    target.mYearTv = null;
    target.mContentFilterTv = null;
    target.mLenghtTv = null;
    target.mFullDesTv = null;
    target.ivAddFavorite = null;
    target.mActorTv = null;
    target.mCategoryTv = null;
    target.mBackIv = null;
    target.ratingBar = null;
    target.mHeaderView = null;
    target.btnRent = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.headerGradientView = null;
    target.tvExtraDescription = null;

    // Listeners are removed before the references are dropped so the views no longer call into the
    // fragment.
    backIconView.setOnClickListener(null);
    backIconView = null;
    shareIconView.setOnClickListener(null);
    shareIconView = null;
    searchIconView.setOnClickListener(null);
    searchIconView = null;
    addFavoriteButtonView.setOnClickListener(null);
    addFavoriteButtonView = null;

    // Called last, after this class has cleared its own target; the base then clears the cover
    // field and the play listener.
    super.unbind();
  }
}
