/*
 * Fetches one page of a collection through the API client asynchronously and reports back to the
 * presenter. Each outcome ends in exactly one onCollectionLoaded call: the result on success, or
 * null for a failed status, an empty body or a network failure.
 */
package com.jalrolix.xemphim.newdesign.screen.collection;

import com.jalrolix.xemphim.core.mvp.base.contract.BaseModel;
import com.jalrolix.xemphim.network.ApiClient;
import com.jalrolix.xemphim.network.dto.Box;
import com.jalrolix.xemphim.network.dto.ResponseDTO;
import com.jalrolix.xemphim.log.Logger2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CollectionModelImpl extends BaseModel<CollectionPresenter> implements CollectionModel {

    /**
     * Twelve items per request; the offset passed in counts items, not pages.
     */
    private int pageSize = 12;

    public CollectionModelImpl(CollectionPresenter presenter) {
        super(presenter);
    }

    @Override
    public void loadCollection(String id, int offset) {
        Logger2.logDebugTagged("jdoe", "offset collectionDetail ===" + offset);
        ApiClient.getService().getCollectionDetail(id, offset, pageSize).enqueue(new Callback<ResponseDTO<Box>>() {
            @Override
            public void onResponse(Call<ResponseDTO<Box>> call, Response<ResponseDTO<Box>> response) {
                // Errors are not told apart from each other; each becomes a null result for the
                // presenter.
                if (response == null || !response.isSuccessful() || response.body() == null) {
                    getPresenter().onCollectionLoaded(null);
                    return;
                }

                // getResult may itself be null, which the presenter treats the same as a failed
                // request.
                getPresenter().onCollectionLoaded(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ResponseDTO<Box>> call, Throwable t) {
                getPresenter().onCollectionLoaded(null);
            }
        });
    }
}
