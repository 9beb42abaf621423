/*
 * Lists the episodes the presenter holds, or a no-content message when there are none. A click on
 * an episode posts an AppEvent carrying its position on the default EventBus. The list is built
 * once in onViewCreated. setupPartClickListener runs after it because it needs the adapter that
 * setupEpisodeList creates. onResume registers the object returned by getContext() on the bus and
 * refreshes the rows; onStop unregisters it.
 */
package com.jalrolix.xemphim.newdesign.screen.detail.episode;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;
import com.jalrolix.xemphim.event.model.AppEvent;
import com.jalrolix.xemphim.core.mvp.base.BaseFragment;
import com.jalrolix.xemphim.network.dto.PartOfFilm;
import com.jalrolix.xemphim.newdesign.screen.adapter.EpisodeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EpisodeFragment extends BaseFragment<EpisodePresenter> implements EpisodeView {
    @BindView(R.id.rvRelatedMovie)
    RecyclerView rvEpisode;

    @BindView(R.id.tvNoContent)
    FontTextView tvNoContent;

    private EpisodeAdapter episodeAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_related_movie;
    }

    private void setupEpisodeList() {
        // A null or empty list leaves episodeAdapter null, so no click listener is set and
        // onResume skips the refresh.
        if (getPresenter().getEpisodes() != null && !getPresenter().getEpisodes().isEmpty()) {
            rvEpisode.setVisibility(View.VISIBLE);
            tvNoContent.setVisibility(View.GONE);
            episodeAdapter = new EpisodeAdapter(getContext());
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            rvEpisode.setLayoutManager(layoutManager);
            rvEpisode.setNestedScrollingEnabled(false);
            rvEpisode.setAdapter(episodeAdapter);
            episodeAdapter.setData(getPresenter().getEpisodes());
        } else {
            rvEpisode.setVisibility(View.GONE);
            tvNoContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered check is needed because EventBus throws if the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(getContext())) {
            EventBus.getDefault().register(getContext());
        }
        if (episodeAdapter != null) {
            // Redraws the rows from the adapter's current data when the screen comes back.
            episodeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(getContext());
    }

    private void setupPartClickListener() {
        if (episodeAdapter != null) {
            episodeAdapter.setClickListener(new EpisodeAdapter.OnEpisodeClickListener() {
                @Override
                public void onEpisodeClick(PartOfFilm partOfFilm, int position) {
                    // The event carries the clicked row's position.
                    EventBus.getDefault().post(new AppEvent(4, position));
                }
            });
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupEpisodeList();
        setupPartClickListener();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPartClick(AppEvent appEvent) {
    }
}
