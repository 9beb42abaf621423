/*
 * Hosts the film detail screen. It reads a group id, film id and title from either a deep-link URI
 * or intent extras, then adds a FilmDetailFragment into frame_layout, or starts the home screen
 * when no group id is found. It also runs a pairing bar for a TV, listening to PairManager for new
 * play data and connection state and switching between the pairing button and the PairFragment
 * panel. Listeners are registered in onCreate and removed in onDestroy, and the pairing button
 * leads through login to the pairing scan dialog.
 */
package com.jalrolix.xemphim.screen.filmdetail.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import app.protocol.DeviceConnection;

import butterknife.BindView;
import butterknife.OnClick;

import com.alticast.viettelottcommons.util.Logger;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.base.BaseFragment;
import com.jalrolix.xemphim.util2.AnalyticsUtils;
import com.jalrolix.xemphim.util2.NetworkUtils;
import com.jalrolix.xemphim.util.AppPreferences;
import com.jalrolix.xemphim.event.model.AppEvent;
import com.jalrolix.xemphim.pairing.ExpandListener;
import com.jalrolix.xemphim.pairing.NewDataListener;
import com.jalrolix.xemphim.pairing.PairStateListener;
import com.jalrolix.xemphim.pairing.FilmPlayInfo;
import com.jalrolix.xemphim.pairing.PairManager;
import com.jalrolix.xemphim.pair.ui.PairScanDialog;
import com.jalrolix.xemphim.pair.ui.fragment.PairFragment;
import com.jalrolix.xemphim.screen.common.BaseCommonPresenter;
import com.jalrolix.xemphim.screen.filmdetail.FilmDetailFragment;
import com.jalrolix.xemphim.screen.home.HomeBoxActivity;
import com.jalrolix.xemphim.screen.login.LoginActivity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FilmDetailActivity extends BaseCommonPresenter<FilmDetailPresenter> implements FilmDetailView, PairStateListener, NewDataListener, ExpandListener {

    @BindView(R.id.btnPairing)
    ImageView ivPair;

    @BindView(R.id.pair_controller)
    View pairContainer;
    PairManager pairManager = PairManager.getInstance();
    private FilmDetailFragment fragment;
    /**
     * True from onResume until onStop, so it stays true while the screen is paused but still
     * visible; read through isActivityRuning.
     */
    boolean isRuning;

    @Override
    public FilmDetailPresenter onCreatePresenter() {
        return new FilmDetailPresenterImpl(this);
    }

    private void addFragment(String groupId, String id, String title) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The notification_id extra is passed on as is, so it is null when the intent has no such
        // extra.
        fragment = FilmDetailFragment.newInstance(groupId, id, title, getIntent().getStringExtra("notification_id"));
        transaction.add(R.id.frame_layout, fragment);
        transaction.commit();
    }

    /**
     * Pushes the current play info right after registering, so the bar matches the present session
     * without waiting for the next callback; both listeners are removed again in onDestroy.
     */
    private void setupPairListener() {
        pairManager.addNewDataListener(this);
        notifyNewData(pairManager.getCurrentInfo());
        updatePairIcon();
        PairManager.getInstance().addPairStateListener(this);
    }

    private void updatePairIcon() {
        // ivPair is null before view binding and after unbind, so the tint is skipped then.
        if (ivPair == null) return;
        if (PairManager.getInstance().hasCurrentInfo()) {
            ivPair.setColorFilter(getViewContext().getResources().getColor(R.color.pairing_active));
        } else {
            ivPair.setColorFilter(Color.WHITE);
        }
    }

    public void addChildFragmentNoTransaction(BaseFragment fragment) {
        addFragmentNoTransaction(R.id.frame_layout, fragment, true);
    }

    @Override
    public void finish() {
        super.finish();
    }

    public FilmDetailFragment getFragment() {
        return fragment;
    }


    public boolean isActivityRuning() {
        return isRuning;
    }

    /**
     * Hides the remote panel and shows the pairing button again, the same layout notifyNewData
     * picks for null or empty data.
     */
    public void notifyCloseSession() {
        pairContainer.setVisibility(View.GONE);
        ivPair.setVisibility(View.VISIBLE);
    }

    @Override
    public void notifyNewData(final FilmPlayInfo pairData) {

        // Posted to the UI thread so PairManager may deliver data from any thread; the panel and
        // the button are shown one at a time, with data present meaning panel visible and button
        // gone.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean showPair = pairData != null && !pairData.isEmpty();
                if (pairContainer == null) return;
                pairContainer.setVisibility(showPair ? View.VISIBLE : View.GONE);
                ivPair.setVisibility(showPair ? View.GONE : View.VISIBLE);
                updatePairIcon();
            }
        });
    }

    @Override
    public void notifyPairState(DeviceConnection deviceConnection, int state) {
        // States 1 and 2 get the connected icon; every other value gets the plain one.
        if (state == 1 || state == 2) {
            ivPair.setImageResource(R.drawable.ic_pairing_connected);
        } else {
            ivPair.setImageResource(R.drawable.ic_pairing);
        }
    }

    /**
     * The loading flag is not used; only the tint is refreshed.
     */
    public void notifyPairingState(boolean loading) {
        updatePairIcon();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 113 is the request code onPairClicked uses for LoginActivity, so a successful login
        // resumes the pairing flow and a cancelled one does nothing.
        if (requestCode == 113) {
            if (resultCode == RESULT_OK) {
                onPairClicked();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsUtils.logScreenEvent(getString(R.string.fire_base_detail), getString(R.string.fire_base_detail_event));
        String id = "";
        String groupId = "";
        String title = "";
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // Deep links take the group from path segment 1 and the film id from segment 2, e.g. a
        // path /film/g12/f34 gives groupId g12 and id f34; fewer than three segments leave both
        // empty, and the title is always empty on this branch.
        if (uri != null) {
            List<String> pathSegments = uri.getPathSegments();
            if (pathSegments != null && pathSegments.size() > 2) {
                id = pathSegments.get(2);
                groupId = pathSegments.get(1);
                Logger.e("devlog", "deeplink id===" + id + "  groupId===" + groupId);
            }
        } else {
            // Missing extras come back as null; TextUtils.isEmpty below treats a null groupId like
            // an empty one.
            id = intent.getStringExtra("id");
            title = intent.getStringExtra("title");
            groupId = intent.getStringExtra("group_id");
        }
        setupPairListener();
        // The remote panel of the paired TV; notifyNewData shows its container while a film is sent.
        addFragmentNoTransaction(R.id.pair_controller, new PairFragment(), false);
        Logger.e("devlog", "FilmDetailActivity  groupId===" + groupId + "  id===" + id);
        // Without a group id no detail fragment is added, and the home screen is started with
        // CLEAR_TOP instead.
        if (!TextUtils.isEmpty(groupId)) addFragment(groupId, id, title);
        else {
            startActivity(new Intent(this, HomeBoxActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_detail;
    }

    @Override
    protected void onDestroy() {
        // Removes both listeners added in setupPairListener, so PairManager stops calling back
        // into this activity.
        PairManager.getInstance().removePairStateListener(this);
        pairManager.removeNewDataListener(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPartClick(AppEvent appEvent) {
    }

    @OnClick(R.id.btnPairing)
    public void onPairClicked() {
        // Without a network the tap is ignored with no message.
        if (!NetworkUtils.isNetworkAvailable(getViewContext())) {
            return;
        }
        // Without an access token the user is sent to log in first; onActivityResult calls this
        // method again on success.
        if (!AppPreferences.hasAccessToken(getViewContext())) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 113);
            return;
        }
        Logger.e(FilmDetailActivity.class.getSimpleName(), "pairdebug start pair service");
        // The pair service is started before the scan dialog opens.
        PairManager.getInstance().startPairService(this);
        Intent intent = new Intent(getViewContext(), PairScanDialog.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRuning = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isRuning = false;
    }

    @Override
    public void setPairControllerExpand(boolean isCollapse) {
        ViewGroup.LayoutParams params = pairContainer.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // isCollapse true makes the panel fill the parent's height; false shrinks it to its
        // content.
        params.height = isCollapse ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        pairContainer.setLayoutParams(params);
    }
}
