/*
 * Lets the user pick another episode of the film currently played through pairing. On create it
 * reads the shared FilmPlayInfo from PairManager and lists that film's parts. When a part is
 * chosen and reported back through onPlayProgress, the screen fetches its stream with the saved
 * bearer token. It then stores a new FilmPlayInfo carrying the stream URL in PairManager and
 * closes itself.
 */
package com.jalrolix.xemphim.pair.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.network.ApiClient;
import com.jalrolix.xemphim.network.callback.AuthCallback;
import com.jalrolix.xemphim.network.dto.DataStream;
import com.jalrolix.xemphim.network.dto.FilmDetail;
import com.jalrolix.xemphim.network.dto.PartOfFilm;
import com.jalrolix.xemphim.pair.adapter.EpisodeAdapter;
import com.jalrolix.xemphim.pairing.FilmPlayInfo;
import com.jalrolix.xemphim.pairing.PairManager;
import com.jalrolix.xemphim.pairing.ProgressListener;
import com.jalrolix.xemphim.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class EposideActivity extends AppCompatActivity implements ProgressListener {
    private List<PartOfFilm> parts = new ArrayList<>();
    private EpisodeAdapter partAdapter;

    /**
     * Snapshot of PairManager's current info taken in onCreate; its film, subtitle and error are
     * carried into the session built for the chosen part.
     */
    private FilmPlayInfo playbackSession;

    @BindView(R.id.rvPart)
    RecyclerView rvPart;
    @BindView(R.id.loadingView)
    View loadingView;

    @Override
    protected void onCreate(@Nullable Bundle b) {
        super.onCreate(b);

        setContentView(R.layout.activity_pair_eposide);
        ButterKnife.bind(this);

        playbackSession = PairManager.getInstance().getCurrentInfo();
        // With no current info the list is never filled and the loading view keeps the visibility
        // the layout gives it.
        if (playbackSession == null) return;

        showParts(playbackSession.film);
        loadingView.setVisibility(View.GONE);
    }

    private void showParts(FilmDetail f) {
        parts.clear();
        // Clearing first keeps the list to exactly this film's parts even if showParts runs again.
        parts.addAll(f.getParts());

        partAdapter = new EpisodeAdapter(this, parts, this);
        rvPart.setAdapter(partAdapter);
    }

    @Override
    public void onPlayProgress(int index) {
        // index is a position in the adapter's items; an index outside that list throws
        // IndexOutOfBoundsException.
        PartOfFilm part = partAdapter.getItems().get(index);
        String playlistId = part.getId();
        String token = AppPreferences.getBearerToken(this);

        Logger2.logTagged("nt.dung", "video id: "+playbackSession.subtitle+", playlist_id: "+playlistId);

        // The loading view is shown while the request is in flight and hidden again on both the
        // error and the success path.
        loadingView.setVisibility(View.VISIBLE);
        // The session's subtitle value is sent along with the part id, which is used as the
        // playlist id.
        ApiClient.getService().getStreams(token, playlistId, playbackSession.subtitle)
                .enqueue(new AuthCallback<DataStream>() {
                    @Override
                    public void onError(String code, String message) {
                        loadingView.setVisibility(View.GONE);
                        Toast.makeText(EposideActivity.this, message,
                                Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(DataStream data) {
                        loadingView.setVisibility(View.GONE);

                        String newThumb = part.getCoverImage();
                        String newTitle = part.getName();
                        String newDuration = part.getDuration();
                        String newUrl = data.getStreams().getUrlStreaming();
                        String newError = playbackSession.error;

                        // Title, thumbnail, duration and URL come from the chosen part and the
                        // response, film, subtitle and error come from the old session, and the
                        // long argument is passed as 0L.
                        FilmPlayInfo newSession = new FilmPlayInfo(playbackSession.film, newTitle, playbackSession.subtitle,
                                playlistId, newThumb, newDuration, newUrl, 0L, newError);

                        PairManager.getInstance().setCurrentInfo(newSession);

                        // The screen closes only on success; after an error the user stays on the
                        // list and can pick again.
                        finish();
                    }
                });
    }
}
