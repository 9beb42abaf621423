package com.jalrolix.xemphim.ui.retail.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.dialogs.BaseDialog;
import com.jalrolix.xemphim.network.dto.DetailPopup;
import com.jalrolix.xemphim.network.dto.FilmDetail;

/**
 * Offers to rent the video or the whole playlist of a film whose stream must be bought: each
 * choice is shown only when the DetailPopup offers it (is_buy_video, is_buy_playlist), with the
 * popup's confirm text that states its price. A choice dismisses the dialog and goes to its
 * listener, which starts the purchase; close only dismisses.
 */
public class RentMovieDialog extends BaseDialog implements View.OnClickListener {

    private FilmDetail filmDetail;
    private DetailPopup detailPopup;
    private RentClickListener rentClickListener;
    private RentFullClickListener rentFullClickListener;

    /**
     * The framework needs a public no-arg constructor to recreate the fragment.
     */
    public RentMovieDialog() {
    }

    public static RentMovieDialog newInstance(FilmDetail filmDetail, DetailPopup detailPopup) {
        RentMovieDialog dialog = new RentMovieDialog();
        dialog.filmDetail = filmDetail;
        dialog.detailPopup = detailPopup;
        return dialog;
    }

    public void setListeners(RentClickListener rentClickListener, RentFullClickListener rentFullClickListener) {
        this.rentClickListener = rentClickListener;
        this.rentFullClickListener = rentFullClickListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_rent_movie;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // As in InformationDialog, the film is held only in fields: a dialog rebuilt by the
        // system has none and closes itself.
        if (filmDetail == null || detailPopup == null) {
            dismiss();
            return;
        }
        ((TextView) view.findViewById(R.id.rent_title_tv)).setText(filmDetail.getContent().getName());
        showChoice(view, R.id.rent_video_ll, R.id.rent_video_price_tv, detailPopup.isBuyVideo(), detailPopup.getmConfirmBuyVideo());
        showChoice(view, R.id.rent_full_ll, R.id.rent_full_price_tv, detailPopup.isBuyPlayList(), detailPopup.getConfirmBuyPlayList());
        view.findViewById(R.id.rent_video_bt).setOnClickListener(this);
        view.findViewById(R.id.rent_full_bt).setOnClickListener(this);
        view.findViewById(R.id.rent_close_iv).setOnClickListener(this);
    }

    private void showChoice(View root, int choiceId, int priceId, boolean offered, String price) {
        root.findViewById(choiceId).setVisibility(offered ? View.VISIBLE : View.GONE);
        ((TextView) root.findViewById(priceId)).setText(price);
    }

    @Override
    public void onClick(View view) {
        dismiss();
        int id = view.getId();
        if (id == R.id.rent_video_bt && rentClickListener != null) {
            rentClickListener.onRentClick(filmDetail);
        } else if (id == R.id.rent_full_bt && rentFullClickListener != null) {
            rentFullClickListener.onRentFullClick(filmDetail);
        }
    }

    public interface RentClickListener {
        void onRentClick(FilmDetail filmDetail);
    }

    public interface RentFullClickListener {
        void onRentFullClick(FilmDetail filmDetail);
    }
}
