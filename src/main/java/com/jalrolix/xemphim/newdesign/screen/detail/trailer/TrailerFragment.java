/*
 * Lists trailers in a vertical list, or a no-content label when there are none, and starts
 * playback of a chosen trailer. A tap on a row goes to the TrailerModel's selectTrailer, which
 * loads the stream asynchronously. When the stream arrives, the model calls back into playVideo,
 * which opens ExoPlayerActivity with the trailer's details. The screen reuses the related-movie
 * layout, so the list view is the one with id rvRelatedMovie.
 */
package com.jalrolix.xemphim.newdesign.screen.detail.trailer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.core.mvp.base.BaseFragment;
import com.jalrolix.xemphim.common.view.FontTextView;
import com.jalrolix.xemphim.network.dto.Trailer;
import com.jalrolix.xemphim.newdesign.screen.adapter.TrailerAdapter;
import com.jalrolix.xemphim.screen.common.adapter.GridSpacingItemDecoration;
import com.jalrolix.xemphim.screen.player.activity.ExoPlayerActivity;
import com.jalrolix.xemphim.util2.BoxLayoutUtils;

public class TrailerFragment extends BaseFragment<TrailerModel> implements TrailerView {
  @BindView(R.id.rvRelatedMovie) RecyclerView rvTrailer;
  @BindView(R.id.tvNoContent) FontTextView tvNoContent;

  @Override protected int getLayoutId() {
    return R.layout.fragment_related_movie;
  }

  private void renderContent() {
    // A null model, a null list or an empty list hides the list and shows tvNoContent.
    if (getPresenter() != null && getPresenter().getTrailers() != null && !getPresenter().getTrailers().isEmpty()){
      rvTrailer.setVisibility(View.VISIBLE);
      tvNoContent.setVisibility(View.GONE);
      int spanCount = BoxLayoutUtils.getMaxVisibleItems(getActivity());
      TrailerAdapter adapter = new TrailerAdapter(getContext());
      // The tap only starts the request, and playback begins later through playVideo, not here.
      adapter.setListener(new TrailerAdapter.OnTrailerClickListener() {
        @Override public void onTrailerClick(Trailer trailer) {
          getPresenter().selectTrailer(trailer);
        }
      });
      adapter.setData(getPresenter().getTrailers());
      LinearLayoutManager verticalLayoutManager =new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
      rvTrailer.setLayoutManager(verticalLayoutManager);
      rvTrailer.setNestedScrollingEnabled(false);
      rvTrailer.addItemDecoration(GridSpacingItemDecoration.createFromContext(getContext(), spanCount, false));
      rvTrailer.setAdapter(adapter);
    }else {
      rvTrailer.setVisibility(View.GONE);
      tvNoContent.setVisibility(View.VISIBLE);
    }
  }

  /**
   * trailer is the one stored when it was selected. previewUrl can be null or empty, because the
   * response handler checks only the stream URL before passing both. IS_PLAY_TRAILER is always
   * true here.
   */
  @Override public void playVideo(String streamUrl, Trailer trailer, String previewUrl) {
    Intent intent = new Intent(getActivity(), ExoPlayerActivity.class);
    intent.putExtra("id", trailer.getId());
    intent.putExtra("title", trailer.getName());
    intent.putExtra("cover_image_url", trailer.getCoverImage());
    intent.putExtra("URL_STREAM", streamUrl);
    intent.putExtra("IS_PLAY_TRAILER", true);
    intent.putExtra("PREVIEW_URL", previewUrl);
    startActivity(intent);
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    renderContent();
  }
}
