/*
 * Shows the detail screen for one film or series. It asks the presenter for the film detail, and
 * the presenter answers through doLoadToView, which fills the header, rent button, rating, actors,
 * categories and a tabbed pager of related films or episodes. The scroll position picks the header
 * gradient. A broadcast receiver and an EventBus subscription let other screens reload the data or
 * switch parts, and the fields mId, autoPlay and mHasNextAction carry a pending play or favourite
 * action across each asynchronous reload. Playing goes first to a paired device when PairManager
 * holds current info, then to a connected Cast session, and otherwise to the base class.
 */
package com.jalrolix.xemphim.screen.filmdetail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.common.images.WebImage;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.cast.CastUtils;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.common.view.FontButton;
import com.jalrolix.xemphim.common.view.FontTextView;
import com.jalrolix.xemphim.util.AppPreferences;
import com.jalrolix.xemphim.util2.AnalyticsUtils;
import com.jalrolix.xemphim.util2.AuthUtils;
import com.jalrolix.xemphim.util2.BoxLayoutUtils;
import com.jalrolix.xemphim.util2.DialogUtils;
import com.jalrolix.xemphim.util2.StringUtils;
import com.jalrolix.xemphim.model.DownloadItem;
import com.jalrolix.xemphim.network.ApiClient;
import com.jalrolix.xemphim.network.callback.AuthCallback;
import com.jalrolix.xemphim.event.model.AppEvent;
import com.jalrolix.xemphim.pairing.FilmPlayInfo;
import com.jalrolix.xemphim.pairing.PairManager;
import com.jalrolix.xemphim.network.dto.ActorInfo;
import com.jalrolix.xemphim.network.dto.Content;
import com.jalrolix.xemphim.network.dto.ContentRelated;
import com.jalrolix.xemphim.network.dto.DataStream;
import com.jalrolix.xemphim.network.dto.DetailCategory;
import com.jalrolix.xemphim.network.dto.FilmDetail;
import com.jalrolix.xemphim.network.dto.PartOfFilm;
import com.jalrolix.xemphim.network.dto.Trailer;
import com.jalrolix.xemphim.newdesign.customview.DetailTabLayout;
import com.jalrolix.xemphim.newdesign.customview.DetailViewPager;
import com.jalrolix.xemphim.newdesign.screen.adapter.DetailPagerAdapter;
import com.jalrolix.xemphim.screen.detailsearch.DetailSearchFragment;
import com.jalrolix.xemphim.screen.filmdetail.activity.FilmDetailActivity;
import com.jalrolix.xemphim.screen.player.activity.PlayerActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FilmDetailFragment
    extends DetailFragmentBase<FilmDetailFragmentPresenter, FilmDetailActivity>
    implements FilmFragmentDetailView {

  /**
   * Actions handled by mReLoadReceiver. The first reloads the current detail. The second first
   * switches to the group and id carried in the intent's extras, then plays once the detail
   * arrives.
   */
  public static final String DETAIL_RELOAD_DATA = "DETAIL_RELOAD_DATA";
  public static final String DETAIL_RELOAD_DATA_AND_PLAY = "DETAIL_RELOAD_DATA_AND_PLAY";

  @BindView(R.id.parentView) NestedScrollView nsvParentView;
  @BindView(R.id.header_bar) View mHeaderView;
  @BindView(R.id.headerGradientView) View headerGradientView;
  @BindView(R.id.detail_back_iv) ImageView mBackIv;
  @BindView(R.id.fragment_film_detail_tvTitle) FontTextView mTitleTv;
  @BindView(R.id.item_film_detail_tvActor) FontTextView mActorTv;
  @BindView(R.id.item_film_detail_category) FontTextView mCategoryTv;
  @BindView(R.id.item_film_description) FontTextView mFullDesTv;
  @BindView(R.id.tabs) DetailTabLayout tabLayout;
  @BindView(R.id.viewPager) DetailViewPager viewPager;
  @BindView(R.id.ivAddFavorite) ImageView ivAddFavorite;
  @BindView(R.id.ratingBar) RatingBar ratingBar;
  @BindView(R.id.film_detail_lenght) FontTextView mLenghtTv;
  @BindView(R.id.film_detail_content_filter) FontTextView mContentFilterTv;
  @BindView(R.id.film_detail_year) FontTextView mYearTv;
  @BindView(R.id.btnRent) FontButton btnRent;
  @BindView(R.id.tvExtraDescription) FontTextView tvExtraDescription;

  /**
   * Set by onActivityResult and consumed once by the next loadDetail, which then runs the action
   * recorded in mClickAction.
   */
  private boolean mHasNextAction;
  /**
   * True when the content's attributes equal "0". It selects the episode layout in doLoadToView
   * and lets reloadFilmOrPart take the id from mParts.
   */
  private boolean mIsEpisode;
  private int mCurrentY;
  private String mTitle;
  /**
   * Episodes handed to the pager adapter. The list is replaced only when a loaded detail has a
   * non-null parts list; otherwise it keeps its earlier contents.
   */
  private List<PartOfFilm> mParts = new ArrayList<>();
  private final BroadcastReceiver mReLoadReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      // Either action is ignored when the intent has no extras at all, even though the plain
      // reload reads none of them.
      if (intent.getAction().equalsIgnoreCase(DETAIL_RELOAD_DATA) && intent.getExtras() != null) {
        loadData();
      }
      if (intent.getAction().equalsIgnoreCase(DETAIL_RELOAD_DATA_AND_PLAY) && intent.getExtras() != null) {
        // autoPlay is set before loadData so that the resulting doLoadToView calls
        // onPlayerCoverClicked.
        autoPlay = true;
        mGroupId = intent.getStringExtra("group_id");
        mId = intent.getStringExtra("id");
        loadData();
      }
    }
  };
  /**
   * Lets the deepest gradient be applied once after scrolling past 500. Only a return to scroll
   * position 0 sets the flag back to true.
   */
  private boolean canSetHeaderBackground = true;
  private String mId;
  /**
   * Passed with every detail request. onPartClick clears it, so part switches are requested
   * without it.
   */
  private String notificationId = null;
  /**
   * When true, the next doLoadToView starts playback and then resets the flag. The reload-and-play
   * broadcast, onPartClick and reloadAfterBuy set it.
   */
  boolean autoPlay = false;

  /**
   * Builds Cast media info for a buffered HLS stream, using the content's name and cover image as
   * metadata. Returns null when no detail has been loaded yet.
   */
  private MediaInfo buildMediaInfo(String url) {
    if (mFilmDetail == null) {
      return null;
    }

    MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);

    movieMetadata.putString(MediaMetadata.KEY_TITLE, mFilmDetail.getContent().getName());
    movieMetadata.addImage(new WebImage(Uri.parse(mFilmDetail.getContent().getCoverImage())));

    return new MediaInfo.Builder(url)
        .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
        .setContentType("application/vnd.apple.mpegurl")
        .setMetadata(movieMetadata)
        .build();
  }


  /**
   * Runs from onPrepareLayout. It registers the reload receiver on the activity (onDestroyView
   * unregisters it), shows the title passed to newInstance until the detail arrives, swaps the
   * back icon on tablets, wires the scroll listener and starts the first load.
   */
  private void initView() {
    IntentFilter mIntentFilter = new IntentFilter(DETAIL_RELOAD_DATA);
    mIntentFilter.addAction(DETAIL_RELOAD_DATA_AND_PLAY);
    getBaseActivity().registerReceiver(mReLoadReceiver, mIntentFilter);
    mTitleTv.setText(mTitle);
    if (BoxLayoutUtils.isTablet(getViewContext())) {
      mBackIv.setImageResource(R.drawable.ic_close_detail);
    }

    nsvParentView.setOnScrollChangeListener(
        new NestedScrollView.OnScrollChangeListener() {
          @Override
          public void onScrollChange(
              NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            mCurrentY = scrollY;
            // Traced values: 0 restores the first gradient and resets the flag, and 300 gives the
            // second gradient. 600 gives the third gradient and clears the flag, so later values
            // above 500 change nothing until y returns to 0. Values from 1 to 200, and exactly
            // 500, leave the background as it is.
            if (mCurrentY == 0) {
              canSetHeaderBackground = true;
              headerGradientView.setBackgroundResource(R.drawable.bg_detail_gradient);
            } else if (mCurrentY > 200 && mCurrentY < 500) {
              headerGradientView.setBackgroundResource(R.drawable.bg_detail_gradient_2);
            } else if (mCurrentY > 500 && canSetHeaderBackground) {
              canSetHeaderBackground = false;
              headerGradientView.setBackgroundResource(R.drawable.bg_detail_gradient_3);
            }
          }
        });
    loadData();
  }

  /**
   * Always requests position 0 with false as the fourth argument, while reloadFilmOrPart and
   * onPartClick pass true. The result comes back through doLoadToView.
   */
  private void loadData() {
    getPresenter().getFilmDetail(0, mGroupId, mId, false, notificationId);
    Logger2.logDebugTagged("detail_dbg", "FilmDetailFragment loadData groupId==" +
        mGroupId + "  id====" + mId + "  notificationId===" + notificationId);
  }

  /**
   * Fills the header views from the content, decides whether the rent button shows, and then runs
   * any pending action. With null content it returns at once and changes no view.
   */
  private void loadDetail(FilmDetail filmDetail) {
    Content content = filmDetail.getContent();
    if (content == null) {
      return;
    }

    // Without an access token, a subscription type of 1 hides the button only when the stream's
    // detail popup reports that the content can be viewed. Any other subscription type hides it.
    if (!AppPreferences.hasAccessToken(getBaseActivity())) {
      if (content.getSubscriptionType() == 1) {

        if (filmDetail.getStreams() != null
            && filmDetail.getStreams().getDetailPopup() != null
            && filmDetail.getStreams().getDetailPopup().isCanView()) {
          btnRent.setVisibility(View.GONE);
        } else {
          btnRent.setVisibility(View.VISIBLE);
        }
      } else {
        btnRent.setVisibility(View.GONE);
      }
    } else {
      // With a token, the button depends on mDetailPopup, which doLoadToView assigns before
      // calling here. It is hidden when the popup is null or reports a registered subscription,
      // shown when the video or playlist can be bought, and hidden otherwise.
      if (mDetailPopup == null) {
        btnRent.setVisibility(View.GONE);
      } else {

        if (mDetailPopup.isRegisterSub()) {
          btnRent.setVisibility(View.GONE);
        } else if (mDetailPopup.isBuyVideo() || mDetailPopup.isBuyPlayList()) {
          btnRent.setVisibility(View.VISIBLE);
        } else {
          btnRent.setVisibility(View.GONE);
        }

      }
    }
    if (!TextUtils.isEmpty(content.getExtraDescription())) {
      tvExtraDescription.setVisibility(View.VISIBLE);
      tvExtraDescription.setText(content.getExtraDescription());
    } else {
      tvExtraDescription.setVisibility(View.GONE);
    }
    // INVISIBLE rather than GONE keeps the year's and content filter's space in the row when their
    // values are blank.
    mYearTv.setVisibility(View.VISIBLE);

    if (!StringUtils.isBlank(content.getYearOfProduct())) {
      mYearTv.setText(content.getYearOfProduct());

    } else {
      mYearTv.setVisibility(View.INVISIBLE);
    }

    if (!StringUtils.isBlank(content.getContentFilter())) {
      mContentFilterTv.setVisibility(View.VISIBLE);
      mContentFilterTv.setText(content.getContentFilter());
    } else {
      mContentFilterTv.setVisibility(View.INVISIBLE);
    }
    // The price text and click handler are set only for a visible button with a video detail and
    // a non-empty, non-"0" price. Otherwise the button keeps its earlier text.
    if (btnRent.getVisibility() == View.VISIBLE && filmDetail.getVideoDetail() != null
        && !TextUtils.isEmpty(filmDetail.getVideoDetail().getPricePlay())
        && !filmDetail.getVideoDetail().getPricePlay().equals("0")) {
      String btnText =
          getString(R.string.rent_movie)
              + " "
              + StringUtils.formatPrice(filmDetail.getVideoDetail().getPricePlay());
      btnRent.setText(btnText);
      btnRent.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              onPlayerCoverClicked();
            }
          });
    }
    mTitleTv.setText(content.getName());
    // A blank description hides the full description view.
    if (!StringUtils.isBlank(content.getDescription())) {
      mFullDesTv.setText(content.getDescription());
    } else {
      mFullDesTv.setVisibility(View.GONE);
    }

    // The score is halved for the bar, so "7.4" shows 3.7 stars and an empty value shows 0. A
    // non-numeric string makes parseFloat throw NumberFormatException.
    if (!TextUtils.isEmpty(content.getImdb())) {
      float rating = Float.parseFloat(content.getImdb());
      ratingBar.setRating(rating / 2);
    } else {
      ratingBar.setRating(0);
    }
    setActorInfo(filmDetail.getContent());
    setCategory(content.getDetailCategories());
    setFavouriteStatus(content.getIsFavourite() == 1);

    // The pending flag is cleared first so the action runs once. Action 0 plays; any other action
    // posts a favourite unless the content is already a favourite.
    if (!mHasNextAction) {
      return;
    }
    mHasNextAction = false;
    if (mClickAction == 0) onPlayerCoverClicked();
    else {
      if (content.getIsFavourite() == 1) return;
      getPresenter().postFavourite(mGroupId);
    }
  }

  /**
   * The ids, title and notification id are kept in plain fields rather than in an arguments
   * Bundle. notificationId may be null.
   */
  public static FilmDetailFragment newInstance(
      String groupId, String id, String title, String notificationId) {
    FilmDetailFragment mLstFilmFragment = new FilmDetailFragment();
    mLstFilmFragment.mGroupId = groupId;
    mLstFilmFragment.mId = id;
    mLstFilmFragment.mTitle = title;
    mLstFilmFragment.notificationId = notificationId;
    return mLstFilmFragment;
  }

  /**
   * Hands playback details to PairManager instead of playing locally, and assumes
   * mCurrentPartPosition indexes into the parts list when parts exist. With parts, the current
   * part's stream is fetched asynchronously and the info is set inside the callback.
   */
  private void playFilmPairing() {
    String videoId = mFilmDetail.getContent().getId();

    if (mFilmDetail.getParts() != null && mFilmDetail.getParts().size() >= 1) {
      String playlist_id = mFilmDetail.getParts().get(mCurrentPartPosition).getId();

      String bearerToken = AppPreferences.getBearerToken(getViewContext());

      ApiClient.getService().getStreams(bearerToken,
          playlist_id,
          mGroupId).enqueue(
          new AuthCallback<DataStream>() {

            @Override
            public void onError(String code, String message) {
              // Even on failure the info is set, with url "invalid_url", a resume time of 0 and no
              // DRM id, so PairManager still receives the part's title, cover and duration.
              Logger2.logTagged("pair_dbg", "Get link error: " + message);
              String coverImage = mFilmDetail.getParts().get(mCurrentPartPosition).getCoverImage();
              String title = mFilmDetail.getParts().get(mCurrentPartPosition).getName();
              String duration = mFilmDetail.getParts().get(mCurrentPartPosition).getDuration();
              String urlStreaming =  "invalid_url";
              long resumePlay = 0;
              String drmContentId = null;
              FilmPlayInfo currentInfo = new FilmPlayInfo(mFilmDetail,
                  title,
                  videoId,
                  playlist_id,
                  coverImage,
                  duration,
                  urlStreaming,
                  resumePlay,
                  drmContentId);
              PairManager.getInstance().setCurrentInfo(currentInfo);
            }

            @Override
            public void onResponse(DataStream data) {
              String coverImage = mFilmDetail.getParts().get(mCurrentPartPosition).getCoverImage();
              String title = mFilmDetail.getParts().get(mCurrentPartPosition).getName();
              String duration = mFilmDetail.getParts().get(mCurrentPartPosition).getDuration();
              String urlStreaming = data.getStreams().getUrlStreaming();
              long resumePlay = mFilmDetail.getCurrentTime();
              String drmContentId = mFilmDetail.getContent().getDrmContentId();
              FilmPlayInfo currentInfo = new FilmPlayInfo(mFilmDetail,
                  title,
                  videoId,
                  playlist_id,
                  coverImage,
                  duration,
                  urlStreaming,
                  resumePlay,
                  drmContentId);
              PairManager.getInstance().setCurrentInfo(currentInfo);
            }
          });
    } else {
      // Without parts, the fields come from the content and video detail, and the playlist id is
      // empty. The URL is "invalid_url" when the detail has no streams.
      String coverImage = mFilmDetail.getContent().getCoverImage();
      String title = mFilmDetail.getContent().getName();
      String duration = mFilmDetail.getVideoDetail().getDuration();
      String urlStreaming = mFilmDetail.getStreams() != null
          ? mFilmDetail.getStreams().getUrlStreaming() : "invalid_url";
      long resumePlay = mFilmDetail.getCurrentTime();
      String drmContentId = mFilmDetail.getContent().getDrmContentId();
      FilmPlayInfo currentInfo = new FilmPlayInfo(mFilmDetail,
          title,
          videoId,
          "",
          coverImage,
          duration,
          urlStreaming,
          resumePlay,
          drmContentId);
      PairManager.getInstance().setCurrentInfo(currentInfo);
    }
  }

  /**
   * Used after login, token refresh and purchase. For episodes with a non-negative position, mId
   * first becomes that part's id, so position 2 requests parts[2]'s id.
   */
  private void reloadFilmOrPart(int currentPartPosition) {
    Logger2.logDebugTagged("detail_dbg", "FilmDetailFragment reloadFilmOrPart");
    if (currentPartPosition >= 0 && mIsEpisode && (mParts != null && mParts.size() > 0)) {
      mId = mParts.get(currentPartPosition).getId();
    }

    // Only at position 0, with a non-blank video detail id, is that id requested instead of mId.
    if ((mFilmDetail.getVideoDetail() != null && !StringUtils.isBlank(mFilmDetail.getVideoDetail().getId()))
        && currentPartPosition == 0) {
      getPresenter().getFilmDetail(
          currentPartPosition,
          mGroupId,
          mFilmDetail.getVideoDetail().getId(),
          true, notificationId);
      Logger2.logDebugTagged("detail_dbg", "getFilmDetail   partid====" +
          mFilmDetail.getVideoDetail().getId());
    } else {
      getPresenter().getFilmDetail(
          currentPartPosition,
          mGroupId,
          mId,
          true, notificationId);
    }
  }

  /**
   * Joins the names of actors whose type is 1 after a grey label. For example, "A, B, " is trimmed
   * to "A, B," and the last comma is dropped, giving "A, B". With no matching actors only the
   * label shows.
   */
  private void setActorInfo(Content content) {
    StringBuilder actorInfo = new StringBuilder();
    if (content.getActorInfo() != null && content.getActorInfo().size() > 0) {
      for (ActorInfo actor : content.getActorInfo()) {
        if (actor.getType() == 1) {
          actorInfo.append(actor.getName()).append(", ");
        }
      }
    }
    String actors = actorInfo.toString().trim();
    if (actors.endsWith(",")) {
      actors = actors.substring(0, actors.length() - 1);
    }

    String raw =
        "<font color=\"#999999\">" + getString(R.string.title_actor) + "</font>" + actors;
    mActorTv.setText(Html.fromHtml(raw));
  }

  /**
   * A null or empty list returns early, leaving the earlier category text in place. Otherwise the
   * names are joined with ", " and follow a grey label.
   */
  private void setCategory(List<DetailCategory> categories) {
    if (categories == null || categories.size() == 0) {
      return;
    }
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < categories.size(); i++) {
      builder.append(categories.get(i).getName());
      if (i < categories.size() - 1) builder.append(", ");
    }

    String raw =
        "<font color=\"#999999\">"
            + getString(R.string.detail_category)
            + "</font>"
            + builder.toString();
    mCategoryTv.setText(Html.fromHtml(raw));
  }

  @OnClick(R.id.btn_back_iv)
  public void backClick() {
    getActivity().finish();
  }

  /**
   * Records action 1, which loadDetail and onActivityResult read as "favourite" rather than "play"
   * when a pending action runs after a reload.
   */
  @OnClick(R.id.ll_rent_layout)
  public void buttonLikeClicked() {
    mClickAction = 1;
    getPresenter().postFavourite(mGroupId);
  }

  /**
   * Presenter callback. Order matters: mDetailPopup and mIsEpisode are set before loadDetail reads
   * them. setFilmId replaces mGroupId with the content id, so later favourite and stream requests
   * use that id.
   */
  @Override
  public void doLoadToView(FilmDetail filmDetail, int currentPartPosition) {
    mDetailPopup = filmDetail.getStreams() != null ? filmDetail.getStreams().getDetailPopup() : null;
    mIsEpisode = "0".equalsIgnoreCase(filmDetail.getContent().getAttributes());
    processStream(filmDetail, true);
    loadCover(filmDetail.getContent().getCoverImage());
    setFilmId(filmDetail.getContent().getId());
    loadDetail(filmDetail);

    // A single film shows its length in minutes and related-film tabs, and shows the download view
    // only when it has no DRM content id. A series shows its episode count and episode tabs.
    if (!mIsEpisode) {
      if (filmDetail.getContent().getDuration() == null || filmDetail.getContent().getDuration().isEmpty()) {
        mLenghtTv.setVisibility(View.GONE);
      } else mLenghtTv.setText(
          filmDetail.getContent().getDuration() + " " + getString(R.string.minutes_before));
      setRelatedFilm(filmDetail);
      if (StringUtils.isBlank(mFilmDetail.getContent().getDrmContentId())) {
        refreshDownloadView();
      }
    } else {
      if (filmDetail.getParts() == null || filmDetail.getParts().isEmpty()) {
        mLenghtTv.setVisibility(View.GONE);
      } else {
        mLenghtTv.setText(
            filmDetail.getParts().size() + " " + getString(R.string.episode_normal));
      }
      setParts(filmDetail);
    }
    hideProgress();
    // Tells the popup whether this content has several parts.
    if (mDetailPopup != null) {
      mDetailPopup.setFilmMultiPart(mIsEpisode);
    }
    // autoPlay is reset after onPlayerCoverClicked, so one request leads to one play.
    if (autoPlay) {
      onPlayerCoverClicked();
      autoPlay = false;
    }
  }

  public Content.Type getType() {
    return Content.Type.FILM;
  }

  @Override
  public void hideProgress() {
    super.hideProgress();
    DialogUtils.dismissProgressDialog(getBaseActivity());
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Java precedence reads this as (111 and RESULT_OK) or 115, so code 115 acts whatever the
    // result code. Action 0 with an empty MSISDN opens the social link instead of reloading; every
    // other case reloads the current part, with the pending flag set.
    if (requestCode == 111
        && Activity.RESULT_OK == resultCode
        || requestCode == 115) {
      mHasNextAction = true;
      if (mClickAction == 0 && AppPreferences.isMsisdnEmpty(getActivity())) {
        AuthUtils.openSocialLink(getActivity());
      } else {
        reloadFilmOrPart(mCurrentPartPosition);
      }
    }
    // Code 112 with RESULT_OK always reloads and sets the pending action, whatever mClickAction
    // holds.
    if (requestCode == 112 && Activity.RESULT_OK == resultCode) {
      mHasNextAction = true;
      reloadFilmOrPart(mCurrentPartPosition);
      return;
    }
  }

  @Override
  public void onAddFavourError(String error) {
    // Shows the error with a single OK button whose listener does nothing beyond the dialog's own
    // dismissal.
    DialogUtils.showConfirmDialog(getBaseActivity(),
        "",
        error,
        getBaseActivity().getString(R.string.ok),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
          }
        });
  }

  @Override
  public void onAddFavourSuccess(boolean status) {
    // The icon follows the status every time, but the toast shows only when the content became a
    // favourite.
    setFavouriteStatus(status);
    if (status) {
      DialogUtils.showCenteredLongToast(getViewContext(), getString(R.string.detail_add_success));
    }
  }

  @Nullable
  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The guard is needed because EventBus throws when the same subscriber is registered twice.
    // onDestroyView unregisters it.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    getBaseActivity().unregisterReceiver(mReLoadReceiver);
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onDismiss() {
    checkFilmToPlay();
  }

  /**
   * Reacts only to events with key 4 whose data is an Integer index into mFilmDetail's parts, and
   * that index must be in range. It requests that part, points mId at it, and sets autoPlay so the
   * resulting doLoadToView plays it.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPartClick(AppEvent event) {
    if (event.getKey() == 4) {
      if (event.getData() instanceof Integer) {
        notificationId = null;
        mCurrentPartPosition = (Integer) event.getData();
        Logger2.logDebugTagged("detail_dbg", "onPartClick position===" + mCurrentPartPosition);
        getPresenter()
            .getFilmDetail(
                0, mGroupId, mFilmDetail.getParts().get(mCurrentPartPosition).getId(), true, notificationId);
        mId = mFilmDetail.getParts().get(mCurrentPartPosition).getId();
        autoPlay = true;
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onPrepareLayout() {
    initView();
  }

  @Override
  public void onRefreshTokenDone() {
    // Retries the detail for the current part once the token has been refreshed.
    reloadFilmOrPart(mCurrentPartPosition);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    tabLayout.setTabRippleColor(null);
  }

  @OnClick(R.id.iv_search)
  public void searchClick() {
    ((FilmDetailActivity) getActivity()).addChildFragmentNoTransaction(
        DetailSearchFragment.newInstance());
  }


  @OnClick(R.id.iv_share_fb)
  public void shareClick() {
    // Sharing is ignored until a detail has loaded.
    if (mFilmDetail == null) return;
    shareContent(mFilmDetail.getContent().getLink());
  }

  @Override
  public void showProgress() {
    super.showProgress();
    DialogUtils.showProgressDialog(getBaseActivity());
  }


  private void setFavouriteStatus(boolean isLiked) {
    if (!isLiked) {
      ivAddFavorite.setImageResource(R.drawable.ic_add_white_24dp);
    } else {
      ivAddFavorite.setImageResource(R.drawable.ic_check_white_24dp);
    }
  }


  @Override
  protected int getLayoutId() {
    return R.layout.fragment_movie_detail;
  }

  private void setFilmId(String id) {
    // Stores the content id in mGroupId, which later favourite posts and stream requests use.
    mGroupId = id;
  }

  @Override
  public FilmDetailFragmentPresenter onCreatePresenter() {
    return new FilmDetailFragmentPresenterImpl(this);
  }

  /**
   * Builds the download item for the view. videoId defaults to the content id and becomes the
   * current part's id when parts exist. doLoadToView calls this only for single films without a
   * DRM content id.
   */
  void refreshDownloadView() {
    DownloadItem item = new DownloadItem();
    item.coverImage = mFilmDetail.getContent().getCoverImage();
    item.title = mTitle;
    item.filmId = mFilmDetail.getContent().getId();
    item.videoId = mFilmDetail.getContent().getId();
    if (mFilmDetail.getParts() != null && mFilmDetail.getParts().size() > 0) {
      item.videoId = mFilmDetail.getParts().get(mCurrentPartPosition).getId();
    }
    com.jalrolix.xemphim.common.view.DownloadView downloadView = getView().findViewById(R.id.downloadView);
    downloadView.setVisibility(View.VISIBLE);
    downloadView.setDownloadInfo(item);
  }

  /**
   * Copies the parts and stamps each one with the film id and DRM content id from mFilmDetail. It
   * then builds the pager in mode 1, with an empty related list, and sets the tabs up 50 ms later
   * on the UI thread, selecting the first tab when there is one.
   */
  private void setParts(FilmDetail filmDetail) {
    if (filmDetail.getParts() != null) {
      mParts.clear();
      mParts.addAll(filmDetail.getParts());
    }

    for (PartOfFilm partOfFilm : mParts) {
      partOfFilm.setFilmId(mFilmDetail.getContent().getId());
      partOfFilm.setDrmContentId(mFilmDetail.getContent().getDrmContentId());
    }

    Trailer trailer = filmDetail.getTrailer();

    DetailPagerAdapter adapter =
        new DetailPagerAdapter(
            getChildFragmentManager(),
            getBaseActivity(),
            1,
            new ArrayList<>(),
            mParts,
            trailer);
    viewPager.setAdapter(adapter);
    tabLayout.postDelayed(
        new Runnable() {
          @Override
          public void run() {
            tabLayout.setupWithViewPager(viewPager);
            if (tabLayout.getTabCount() > 0) {
              if (tabLayout.getTabAt(0) != null) tabLayout.getTabAt(0).select();
            }
          }
        },
        50);
  }

  /**
   * Builds the pager in mode 0 with the related contents and no parts, so getContentRelated must
   * be non-null. The tab setup is deferred by 50 ms and selects the first tab, as in setParts.
   */
  private void setRelatedFilm(FilmDetail filmDetail) {
    ContentRelated contentRelated = filmDetail.getContentRelated();
    Trailer trailer = filmDetail.getTrailer();
    DetailPagerAdapter adapter =
        new DetailPagerAdapter(
            getChildFragmentManager(),
            getBaseActivity(),
            0,
            contentRelated.getContents(),
            new ArrayList<PartOfFilm>(),
            trailer);
    viewPager.setAdapter(adapter);
    tabLayout.postDelayed(
        new Runnable() {
          @Override
          public void run() {
            tabLayout.setupWithViewPager(viewPager);
            if (tabLayout.getTabCount() > 0) {
              if (tabLayout.getTabAt(0) != null) tabLayout.getTabAt(0).select();
            }
          }
        },
        50);
  }

  @Override
  public void playFilm() {
    // A paired device takes priority over Cast and local playback.
    if (PairManager.getInstance().hasCurrentInfo()) {
      playFilmPairing();
      return;
    }
    // With a connected cast session, the stream plays on the Cast device instead of the player.
    CastSession castSession = CastContext.getSharedInstance(getViewContext()).getSessionManager()
        .getCurrentCastSession();
    if (castSession != null && castSession.isConnected()) {
      // The Cast path reads the streams object directly, so it needs a detail that has streams.
      CastUtils.playNow(getViewContext(), buildMediaInfo(mFilmDetail.getStreams().getUrlStreaming()));
      return;
    }
    Logger2.logDebugTagged("detail_dbg", "FilmDetailFragment playFilm");
    super.playFilm();
  }

  private void updatePlaybackLocation(PlayerActivity.PlaybackSource source) {
  }


  @Override
  public void reloadAfterBuy() {
    // After 500 ms it logs the package registration, broadcasts PACKAGE_RELOAD_ACTION, and reloads
    // the current part with autoPlay set, so the refreshed detail starts playing.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        Logger2.logDebugTagged("detail_dbg", "FilmDetailFragment reloadAfterBuy");
        AnalyticsUtils.logPackageRegister(getString(R.string.fire_base_detail));
        Intent intent = new Intent("PACKAGE_RELOAD_ACTION");
        getViewContext().sendBroadcast(intent);
        autoPlay = true;
        reloadFilmOrPart(mCurrentPartPosition);
      }
    }, 500);

  }

}
