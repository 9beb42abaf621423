/*
 * Episode model that only hands its presenter to BaseModel and makes no requests.
 */
package com.jalrolix.xemphim.newdesign.screen.detail.episode;

import android.annotation.SuppressLint;

import com.jalrolix.xemphim.core.mvp.base.contract.BaseModel;

@SuppressLint("CheckResult")
public class EpisodeModelImpl extends BaseModel<EpisodePresenter> implements EpisodeModel {

    public EpisodeModelImpl(EpisodePresenter presenter) {
        super(presenter);
    }
}
