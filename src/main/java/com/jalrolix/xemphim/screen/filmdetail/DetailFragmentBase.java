/*
 * Shared base for film detail screens that turns a tap on the cover image into playback, a login
 * prompt, a parental PIN check or a purchase flow. The loaded FilmDetail held in mFilmDetail,
 * together with mCurrentPartPosition, is the shared state every path reads. A cover tap runs
 * onPlayerCoverClicked, then checkFilmToPlay, which either refreshes the token, starts a player
 * through playFilm, or hands the stream's DetailPopup to checkToShowPopup. That method picks a
 * package-registration dialog, an SMS flow or a rental dialog, and successful purchases, payments
 * and token refreshes all end in reloadAfterBuy.
 */
package com.jalrolix.xemphim.screen.filmdetail;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.base.BaseActivity;
import com.jalrolix.xemphim.base.BaseFragment;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.common.dialogs.InformationDialog;
import com.jalrolix.xemphim.network.ApiClient;
import com.jalrolix.xemphim.network.callback.AuthCallback;
import com.jalrolix.xemphim.network.dto.AuthenData;
import com.jalrolix.xemphim.network.dto.Content;
import com.jalrolix.xemphim.network.dto.DetailPopup;
import com.jalrolix.xemphim.network.dto.FilmDetail;
import com.jalrolix.xemphim.network.dto.InformationDialogModel;
import com.jalrolix.xemphim.network.dto.Streams;
import com.jalrolix.xemphim.newdesign.screen.retail.PRActivity;
import com.jalrolix.xemphim.screen.common.PurchaseView;
import com.jalrolix.xemphim.screen.common.ScreenView;
import com.jalrolix.xemphim.screen.filmdetail.newPopup.DetailPopupFragment;
import com.jalrolix.xemphim.screen.packagedata.PackageFragment;
import com.jalrolix.xemphim.screen.player.activity.ExoPlayerActivity;
import com.jalrolix.xemphim.screen.player.activity.PlayerActivity;
import com.jalrolix.xemphim.screen.setting.fragment.control.AgeRestrictionChecker;
import com.jalrolix.xemphim.screen.setting.fragment.control.ControlPoup;
import com.jalrolix.xemphim.util.AppPreferences;
import com.jalrolix.xemphim.util2.AnalyticsUtils;
import com.jalrolix.xemphim.util2.AuthUtils;
import com.jalrolix.xemphim.util2.DeviceUtils;
import com.jalrolix.xemphim.util2.DialogUtils;
import com.jalrolix.xemphim.util2.ImageLoader;
import com.jalrolix.xemphim.util2.NetworkUtils;
import com.jalrolix.xemphim.util2.StringUtils;
import com.jalrolix.xemphim.ui.retail.dialog.RentMovieDialog;
import com.jalrolix.xemphim.gcm.PushRegistrar;

public abstract class DetailFragmentBase<P extends PurchaseView, A extends BaseActivity>
        extends BaseFragment<P, A> implements ScreenView<P> , ControlPoup.DismissListener {
    /**
     * Cover image that doubles as the play button; its click is bound to onPlayerCoverClicked and
     * loadCover fills it.
     */
    @BindView(R.id.detail_cover_non_play_iv)
    ImageView mCoverNotLoginIv;
    /**
     * Current detail model; playFilm, checkFilmToPlay and checkToShowPopup dereference it without
     * null checks, so they must only run after it is set (onPlayerCoverClicked returns early when
     * it is null, and processStream assigns it).
     */
    protected FilmDetail mFilmDetail;
    protected static final int PLAY_CLICK_ACTION = 0;
    protected static final int ADD_FAVOURITE_CLICK_ACTION = 1;
    /**
     * Records what the user tapped before a gated action; onPlayerCoverClicked sets it to
     * PLAY_CLICK_ACTION just before checkFilmToPlay.
     */
    protected int mClickAction;
    /**
     * Index into mFilmDetail.getParts(); playFilm and onPlayerCoverClicked use it to choose the
     * episode, so it must stay within the parts list size whenever that list is non-empty.
     */
    protected int mCurrentPartPosition;
    protected String mGroupId = "";

    protected DetailPopup mDetailPopup;

    @Override
    public void onPrepareLayout() {
    }
    /**
     * Chooses the player from the DRM content id: a non-blank id opens PlayerActivity, a blank or
     * missing one opens ExoPlayerActivity.
     */
    protected void playFilm() {
        boolean isDRM = !StringUtils.isBlank(mFilmDetail.getContent().getDrmContentId());
        Logger2.logDebugTagged("devlog","DetailFragmentBase isDRM==="+isDRM);
        Intent intent ;
        if(isDRM){
            intent = new Intent(getActivity(), PlayerActivity.class);
        }else{
            intent = new Intent(getActivity(), ExoPlayerActivity.class);
        }
        // The group id is always the parent content id, even when a specific part is being played.
        intent.putExtra("group_id", mFilmDetail.getContent().getId());

        intent.putExtra("title", mFilmDetail.getContent().getName());
        intent.putExtra("cover_image_url", mFilmDetail.getContent().getCoverImage());
        // The id and alias extras are only added when the film has parts; a single film without
        // parts starts the player with group id, title and cover only.
        if (mFilmDetail.getParts() != null && mFilmDetail.getParts().size() > 0) {

            // The video detail id wins only for the first part; for example with position 0 and a
            // non-blank video detail id that id is sent, while position 2 sends parts.get(2)
            // instead.
            if (mFilmDetail.getVideoDetail() != null && !StringUtils.isBlank(mFilmDetail.getVideoDetail().getId())
                    && mCurrentPartPosition == 0) {
                intent.putExtra("id", mFilmDetail.getVideoDetail().getId());
                intent.putExtra("alias", mFilmDetail.getVideoDetail().getName());
            } else {
                intent.putExtra("id", mFilmDetail.getParts().get(mCurrentPartPosition).getId());
                intent.putExtra("alias", mFilmDetail.getParts().get(mCurrentPartPosition).getName());
            }
        }
        getActivity().startActivity(intent);

    }

    /**
     * Runs the old package flow when the popup has no package list: sub network type 0 confirms
     * and then asks the presenter to register the package, type 1 confirms and then opens an SMS
     * composer, and any other value does nothing.
     */
    private void registerPackage(final DetailPopup detailPopup, final String contentType, final String contentName) {
        switch (detailPopup.getSubNetworkType()) {
            case 0:
                showPopupConfirm(detailPopup, contentType, contentName, new PackageFragment.ButtonConfirmListener() {
                    @Override
                    public void onButtonConfirmClick() {
                        ((PurchaseView) getPresenter()).registerPackage(detailPopup.getPackageId(), contentType, contentName);
                    }
                });
                break;
            case 1:
                showPopupConfirmBuy(detailPopup.getConfirm(), new PackageFragment.ButtonConfirmListener() {
                    @Override
                    public void onButtonConfirmClick() {
                        // The SMS goes to the popup's short code with its register command, so the
                        // purchase is completed by the user sending the message.
                        DialogUtils.openSmsComposerForResult(getViewContext(), detailPopup.getSmsShortCode(),
                                detailPopup.getSmsRegisterCommand(), 115);
                    }
                });
                break;
        }
    }

    /**
     * Two-step confirmation: the first dialog shows getConfirm(), and only its OK leads to a
     * second dialog with getConfirmRegisterSub(), whose OK finally runs the listener.
     */
    protected void showPopupConfirmBuyFirst(final DetailPopup detailPopup, final String contentType,
                                            final String contentName, final PackageFragment.ButtonConfirmListener listener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getViewContext(), R.style.MyPoupTheme);
        builder.setTitle(getString(R.string.buy_package));
        builder.setMessage(detailPopup.getConfirm());
        // OK sits in the negative button slot and cancel in the positive slot, so the layout order
        // on screen follows that placement; the cancel handler is intentionally empty and the
        // dialog just closes.
        builder.setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showPopupConfirmBuy(detailPopup.getConfirmRegisterSub(), new PackageFragment.ButtonConfirmListener() {
                    @Override
                    public void onButtonConfirmClick() {
                        listener.onButtonConfirmClick();
                    }
                });
            }
        });
        builder.setPositiveButton(getString(R.string.cancel_p), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();

    }

    /**
     * Single confirmation dialog; only the button labelled OK (placed in the negative slot) calls
     * the listener, the cancel button only closes the dialog.
     */
    protected void showPopupConfirmBuy(String messageConfirm, final PackageFragment.ButtonConfirmListener popupButtonClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getViewContext(), R.style.MyPoupTheme);
        builder.setTitle(getString(R.string.buy_package));
        builder.setMessage(messageConfirm);
        builder.setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                popupButtonClickListener.onButtonConfirmClick();
            }
        });
        builder.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();

    }

    /**
     * Picks the confirmation depth from stored preferences: without fast registration and without
     * SMS confirmation the user sees two dialogs, in every other case one dialog with
     * getConfirm().
     */
    protected void showPopupConfirm(final DetailPopup detailPopup, final String contentType, final String contentName,
                                    final PackageFragment.ButtonConfirmListener popupButtonClickListener) {
        if (!AppPreferences.isRegisterFast(getViewContext())) {
            if (!AppPreferences.isConfirmSms(getViewContext())) {
                showPopupConfirmBuyFirst(detailPopup, contentType, contentName, popupButtonClickListener);
            } else {
                showPopupConfirmBuy(detailPopup.getConfirm(), new PackageFragment.ButtonConfirmListener() {
                    @Override
                    public void onButtonConfirmClick() {
                        popupButtonClickListener.onButtonConfirmClick();

                    }
                });

            }
        } else {
            showPopupConfirmBuy(detailPopup.getConfirm(), new PackageFragment.ButtonConfirmListener() {
                @Override
                public void onButtonConfirmClick() {
                    popupButtonClickListener.onButtonConfirmClick();
                }
            });
        }
    }

    /**
     * Acts on the stream error code already stored in mFilmDetail: 403 refreshes the token first,
     * 200 plays at once, and any other code goes to the purchase popup logic with login required.
     */
    protected void checkFilmToPlay() {
        Logger2.logDebugTagged("devlog","check film to play");
        int code = mFilmDetail.getStreams().getErrorCode();
        Logger2.logDebugTagged("devlog","errorcode==="+code+"   urlStreaming==="+mFilmDetail.getStreams().getUrlStreaming());
        if (code == 403) {
            Logger2.logDebugTagged("devlog","checkFilmToPlay need refresh token");
            // The refresh token stored in preferences is exchanged with the refresh_token grant,
            // sending the platform name and device id; AuthorizeCallback reloads on success and
            // logs out on failure.
            String refreshToken = AppPreferences.getRefreshToken(getViewContext());
            ApiClient.getService().authorize(null,
                    "refresh_token",
                    null,
                    null,
                    null,
                    refreshToken, null, null, null, "Android", DeviceUtils.getDeviceId(getViewContext()))
                    .enqueue(new AuthorizeCallback(AuthUtils.AuthState.REFRESH_TOKEN));
        } else {
            if (code == 200) {
                playFilm();
            } else {
                Logger2.logDebugTagged("devlog","checkFilmToPlay not success");
                // The content type is passed by enum name, so it is a string such as the constant
                // name rather than a display label.
                checkToShowPopup(mFilmDetail.getStreams().getDetailPopup(), true, mFilmDetail.getContent().getType().name(),
                        mFilmDetail.getContent().getName(), mFilmDetail.getNotificationId());
            }
        }
    }

    /**
     * Decides what to show when a stream cannot be played: with no access token it opens login
     * only if needLogin is set, with a token and no popup it re-checks the stream, and otherwise
     * it starts a purchase flow from the popup's flags.
     */
    public void checkToShowPopup(final DetailPopup detailPopup, boolean needLogin, final String contentType, final String contentName,
                                 final String notificationId) {
        if (!AppPreferences.hasAccessToken(getActivity())) {
            Logger2.logDebugTagged("devlog", "check to show popup");
            if (needLogin) {
                AuthUtils.openLogin(getActivity());
            }
        } else {
            if (detailPopup == null) {
                Logger2.logDebugTagged("devlog", "check to show popup 1");
                // A null popup with a valid token means there is nothing to buy, so the stream is
                // re-examined and a 204 message, if any, is shown.
                processStream(mFilmDetail, true);
            } else {
                Bundle event = new Bundle();
                // A purchase start event is logged before any purchase dialog is chosen, even if
                // the user later cancels.
                AnalyticsUtils.logEventFromResource(R.string.firebase_event_name_purchase_start, event);
                // Subscription registration takes priority over retail purchase; only when
                // isRegisterSub is false are the buy playlist and buy video flags consulted.
                if (detailPopup.isRegisterSub()) {
                    Logger2.logDebugTagged("devlog", "check to show popup 2");
                    // A non-empty package list uses the package picker fragment; an empty or
                    // missing list falls back to registerPackage with the popup's single package.
                    if (detailPopup != null && detailPopup.getPackages() != null && detailPopup.getPackages().getContent() != null &&
                            !detailPopup.getPackages().getContent().isEmpty()) {
                        final DetailPopupFragment fragment = new DetailPopupFragment();

                        Bundle args = new Bundle();
                        // The whole popup is handed to the picker as a serializable argument, so
                        // the fragment works on its own copy of the data.
                        args.putSerializable("DETAIL_POPUP", detailPopup);
                        fragment.setArguments(args);
                        fragment.show(getBaseActivity().getSupportFragmentManager(), DetailPopupFragment.class.getSimpleName());
                        fragment.setOnButtonClickListener(new DetailPopupFragment.OnButtonClickListener() {
                            @Override
                            public void onButtonRegisterClick(final com.jalrolix.xemphim.network.dto.detailPopup.Package pack) {
                                Bundle event = new Bundle();
                                event.putString(getString(R.string.firebase_event_param_package_name), pack.getName());
                                event.putString(getString(R.string.firebase_event_param_package_id), pack.getId());
                                AnalyticsUtils.logEventFromResource(R.string.firebase_event_name_purchase_start_package, event);
                                // The popup's sub network type decides how a chosen package is
                                // bought: 0 calls the registration API, 1 closes the picker and
                                // opens an SMS composer to the short code with the package's own
                                // command.
                                switch (detailPopup.getSubNetworkType()) {
                                    case 0:
                                        registerPackageNew(pack);
                                        break;
                                    case 1:

                                        if (fragment != null)
                                            fragment.dismiss();
                                        DialogUtils.openSmsComposer(getActivity(), detailPopup.getSmsShortCode(), pack.getCommand());
                                        break;

                                }
                            }

                            @Override
                            public void onButtonAcceptLossDataClick() {
                                if (fragment != null)
                                    fragment.dismiss();
                                if (mFilmDetail != null && mFilmDetail.getStreams() != null && mFilmDetail.getStreams().getDetailPopup() != null)
                                    mFilmDetail.getStreams().getDetailPopup().setAccept_loss_data(1);
                                reloadAfterBuy();
                            }

                            // Calls the registration API for one package with the bearer token and
                            // the notification id passed into checkToShowPopup; progress is shown
                            // here and hidden in every callback path that follows.
                            private void registerPackageNew(final com.jalrolix.xemphim.network.dto.detailPopup.Package pack) {

                                showProgress();

                                ApiClient.getService().registerPackageNew(AppPreferences.getBearerToken(getViewContext()), pack.getId(), notificationId).enqueue(new AuthCallback<Object>() {
                                    @Override
                                    public void onResponse(Object message) {
                                    }

                                    @Override
                                    protected void onMessage(String message) {
                                        Bundle event = new Bundle();
                                        event.putString("currency", "VND");
                                        event.putString("value", pack.getPrice());
                                        AnalyticsUtils.logEvent2("ecommerce_purchase", event);
                                        hideProgress();
                                        if (fragment != null)
                                            fragment.dismiss();
                                        DialogUtils.showCenteredLongToast(getViewContext(), message);

                                        reloadAfterBuy();
                                    }

                                    @Override
                                    protected boolean isExecuteAfterRefreshToken() {
                                        return true;
                                    }

                                    @Override
                                    protected void onRefreshTokenSuccess() {
                                        hideProgress();
                                        if (fragment != null)
                                            fragment.dismiss();
                                        registerPackageNew(pack);
                                    }

                                    @Override
                                    public void onError(String code, String message) {
                                        hideProgress();
                                        if (fragment != null)
                                            fragment.dismiss();

                                        // Error code 46 closes the picker and progress without any
                                        // dialog; every other code shows the server message with a
                                        // single close button.
                                        if (!code.equalsIgnoreCase("46"))
                                            DialogUtils.showConfirmDialog(getActivity(), null, message, getString(R.string.text_close), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    }

                                    @Override
                                    protected void requireConfirmSMS(String smsGw, String portPhone, String smsReg) {
                                        showPopupConfirmSms(smsGw, portPhone, smsReg);
                                    }

                                    protected void showPopupConfirmSms(final String messageConfirm, final String smsRegisterCommand, final String number) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getViewContext(), R.style.MyPoupTheme);
                                        TextView aboutTV = new TextView(getActivity());
                                        // The message is parsed as HTML, so tags from the server
                                        // render as formatting in the dialog.
                                        aboutTV.setText(Html.fromHtml(messageConfirm));

                                        builder.setTitle(getString(R.string.text_confirm_register));
                                        builder.setMessage(Html.fromHtml(messageConfirm));
                                        builder.setPositiveButton(R.string.text_send_message, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                DialogUtils.openSmsComposer(getActivity(), number, smsRegisterCommand);
                                            }
                                        });
                                        builder.setNegativeButton(getString(R.string.cancel_p), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        });
                                        builder.create().show();
                                    }
                                });


                            }
                        });
                    } else {
                        registerPackage(detailPopup, contentType, contentName);
                    }
                } else {
                    Logger2.logDebugTagged("devlog", "check to show popup 3");
                    // Retail purchase is only offered when the popup allows buying the playlist or
                    // the single video; if neither flag is set nothing is shown.
                    if (detailPopup.isBuyPlayList() || detailPopup.isBuyVideo()) {
                        Logger2.logDebugTagged("devlog", "check to show popup 4");
                        final RentMovieDialog rentDialog = RentMovieDialog.newInstance(mFilmDetail, detailPopup);
                        rentDialog.setListeners(new RentMovieDialog.RentClickListener() {
                            // Renting a single video buys the video detail id as VOD, while the
                            // full rent buys the parent content id as a PLAYLIST.
                            @Override
                            public void onRentClick(FilmDetail filmDetail) {
                                ((PurchaseView) getPresenter()).buyRetail(filmDetail.getVideoDetail().getId(),
                                        Content.Type.VOD);

                                Logger2.logDebugTagged("devlog","buy retail id==="+filmDetail.getVideoDetail().getId());
                            }
                        }, new RentMovieDialog.RentFullClickListener() {
                            @Override
                            public void onRentFullClick(FilmDetail filmDetail) {
                                ((PurchaseView) getPresenter()).buyRetail(filmDetail.getContent().getId(),
                                        Content.Type.PLAYLIST);
                            }
                        });
                        rentDialog.show(getFragmentManager(), "RentMovieDialogFragment");


                    }
                }
            }
        }
    }

    protected void loadCover(String videoDetailPosterUrl) {
        ImageLoader.loadImage(getActivity(), videoDetailPosterUrl, mCoverNotLoginIv, true);
    }

    @Override
    public void showInformationDialog(InformationDialogModel data, final String paymentUrl) {
        final InformationDialog dialog = InformationDialog.newInstance(data);
        dialog.setListener(new InformationDialog.ActionListener() {
            @Override
            public void onButtonActionClick() {
                if (StringUtils.isBlank(paymentUrl)) return;
                Intent intent = new Intent(getViewContext(), PRActivity.class);
                intent.putExtra("PAYMENT_URL", paymentUrl);
                startActivityForResult(intent, 114);
            }

            public void onButtonCloseClick() {

            }
        });
        dialog.show(getFragmentManager(), "ChangePaymentMethodDialog");
    }

    @Override
    public void onRefreshTokenError(String message) {
        // not need show dialog retry refresh token
        hideProgress();
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void resetContinue() {

    }

    @Override
    public void onLoadDetailError(String message) {
        hideProgress();
        DialogUtils.showConfirmDialog(getBaseActivity(), "", message, getBaseActivity().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result is acted on, and within it only request code 114 with a non-null
        // intent; a SUCCESS payment status reloads the screen, any other status is ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 114:
                        if (data == null) break;
                        PRActivity.PaymentStatus paymentStatus = (PRActivity.PaymentStatus) data.getSerializableExtra("PAYMENT_STATUS");
                        if (paymentStatus == PRActivity.PaymentStatus.SUCCESS) {
                            reloadAfterBuy();
                        }
                        break;
                }
                break;
            case Activity.RESULT_CANCELED:
            default:
                break;
        }
    }

    /**
     * Shares plain text through the system chooser, so the user picks the target app.
     */
    protected void shareContent(String content) {
        //share
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, content);
        getActivity().startActivity(Intent.createChooser(sendIntent, getString(R.string.title_share)));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @OnClick(R.id.detail_cover_non_play_iv)
    public void onPlayerCoverClicked() {
        Logger2.logDebugTagged("devlog", "DetailFragmentBase   playMovie onclick");
        if (!NetworkUtils.isNetworkAvailable(getViewContext())) {
            Toast.makeText(getViewContext(), getResources().getString(R.string.offline_message), Toast.LENGTH_SHORT).show();
            return;
        }
        if (mFilmDetail == null) {
            Logger2.logDebugTagged("devlog", "detail film === null");
            return;
        }
        Bundle bundle = new Bundle();
        if (mFilmDetail.getVideoDetail() != null) {
            bundle.putString("item_name", mFilmDetail.getVideoDetail().getName());
            bundle.putString("item_id", mFilmDetail.getVideoDetail().getId());
        }
        // The view_item event is logged with empty parameters when there is no video detail.
        AnalyticsUtils.logEvent2("view_item", bundle);
        String mainContentId = mFilmDetail.getContent().getId();
        if (mFilmDetail.getParts() != null && mFilmDetail.getParts().size() > 0) {
            mainContentId = mFilmDetail.getParts().get(mCurrentPartPosition).getId();
        }

        // A logged-in user with no phone number and no streaming URL is sent to link a social
        // account instead of the play flow; if a URL exists the normal checks continue.
        if (AppPreferences.hasAccessToken(getActivity()) && AppPreferences.isMsisdnEmpty(getActivity())) {
            if (mFilmDetail.getStreams() == null ||
                    StringUtils.isBlank(mFilmDetail.getStreams().getUrlStreaming())) {
                AuthUtils.openSocialLink(getActivity());
                return;
            }

        }

        if (mFilmDetail != null && mFilmDetail.getStreams() != null) {
            // A 401 stream code means the session is invalid, so stored login data is cleared and
            // the login screen opens instead of refreshing.
            if (mFilmDetail.getStreams().getErrorCode() == 401) {
                AppPreferences.logout(getViewContext(), true);
                AuthUtils.openLogin(getActivity());
                return;
            }
            // Age-restricted content shows the PIN popup with the stored control PIN and this
            // fragment as its dismiss listener instead of playing directly.
            if (AgeRestrictionChecker.getInstance().isAgeRestricted(getViewContext(), mFilmDetail.getContent().getContentFilter())) {
                ControlPoup poup = new ControlPoup(getViewContext(), AppPreferences.getControlPinCode(getViewContext()));
                poup.setDismissListener(this);
                poup.show();
            } else {
                mClickAction = PLAY_CLICK_ACTION;
                checkFilmToPlay();
            }
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stores the given detail as the current one and reacts to its stream code: 401 and 403 ask
     * the presenter to refresh the token, every other code is only examined when needCheckError is
     * true.
     */
    public void processStream(FilmDetail filmDetail, boolean needCheckError) {
        this.mFilmDetail = filmDetail;
        Streams streams = this.mFilmDetail.getStreams();
        if (streams != null) {
            int errorCode = streams.getErrorCode();
            switch (errorCode) {
                case 401:
                case 403:
                    ((PurchaseView) getPresenter()).refreshToken();
                    break;
                case 204:
                default:
                    // With needCheckError true, only code 204 with a non-blank message shows a
                    // dialog; for example code 500 or a 204 with a blank message shows nothing.
                    if (!needCheckError) break;
                    if (streams.getErrorCode() == 204) {
                        if (!StringUtils.isBlank(streams.getMessage())) {
                            DialogUtils.showConfirmDialog(getViewContext(), "", streams.getMessage(), getString(R.string.close), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                        }
                    }

                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Token callback used by checkFilmToPlay; mType records which auth step it answers so onError
     * only logs out for a refresh failure.
     */
    private class AuthorizeCallback extends AuthCallback<AuthenData> {
        private AuthUtils.AuthState mType;

        public AuthorizeCallback(AuthUtils.AuthState type) {
            mType = type;
        }

        @Override
        public void onError(String code, String message) {
            if (mType == AuthUtils.AuthState.REFRESH_TOKEN) {
                // A failed refresh clears stored login data, passing false here unlike the true
                // passed on a 401 in onPlayerCoverClicked, and opens the login screen.
                AppPreferences.logout(getViewContext(), false);
                AuthUtils.openLogin(getActivity());
            }
        }

        @Override
        public void onResponse(AuthenData authenData) {
            // All returned account fields are saved at once, including the new access and refresh
            // tokens, so later requests use the refreshed session.
            AppPreferences.saveLoginInfo(getViewContext(), authenData.getAccessToken(), authenData.getRefressToken(),
                    authenData.getFullName(), authenData.getUserId(), authenData.getMsisdn(),
                    authenData.getExpiredTime(), authenData.getNeedShowMapAccount(), authenData.getIsUpdateAPP(),
                    authenData.getIsForceUpdateAPP(), authenData.getAliasMsisdn());
            // The push token is re-registered under the new session before reloading the screen.
            PushRegistrar.registerToken(getViewContext());
            reloadAfterBuy();

        }
    }
}
