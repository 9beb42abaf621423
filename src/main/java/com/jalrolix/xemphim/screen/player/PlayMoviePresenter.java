/*
 * Contract the player fragment uses to load film detail or a direct stream, send KPI traces, save
 * watch progress in seconds, and read the current detail and part id.
 */
package com.jalrolix.xemphim.screen.player;

import com.jalrolix.xemphim.network.dto.FilmDetail;
import com.jalrolix.xemphim.network.dto.TraceKpi;
import com.jalrolix.xemphim.screen.common.PurchaseView;

public interface PlayMoviePresenter extends PurchaseView {

    void loadFilmDetail(int currentTime, String id, String partId, boolean reshow);

    void loadStream(String streamUrl, boolean reshow);

    void sendTraceKpi(TraceKpi traceKpi);

    void saveProgress(long time);

    FilmDetail getFilmDetail();

    String getCurrentPartId();
}
