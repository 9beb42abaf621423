/*
 * Shows a three-slide onboarding pager and then moves the user on to HomeBoxActivity. One start
 * button does two jobs: it advances the pager, and on the last slide it ends onboarding. Its label
 * is set again from onPageSelected and from onResume. When the stored free-month flag is set and
 * an access token exists, the last tap first calls the promotion registration endpoint and leaves
 * only after the reply. App settings are fetched in the background at creation and written to
 * AppPreferences, apart from the pager.
 */
package com.jalrolix.xemphim.screen.welcome;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.JsonElement;
import com.jalrolix.xemphim.App;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.network.ApiClient;
import com.jalrolix.xemphim.network.callback.GetSettingCallback;
import com.jalrolix.xemphim.network.callback.NoDataCallback;
import com.jalrolix.xemphim.network.dto.AppSettings;
import com.jalrolix.xemphim.screen.home.HomeBoxActivity;
import com.jalrolix.xemphim.util.AppPreferences;
import com.jalrolix.xemphim.util2.DeviceUtils;
import com.jalrolix.xemphim.util2.DialogUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends AppCompatActivity {

    @BindView(R.id.welcome_content_vp)
    ViewPager mContentViewPager;

    @BindView(R.id.welcome_pager_indicator)
    CirclePageIndicator mVpIndicator;

    @BindView(R.id.welcome_start_tv)
    FontTextView mStartTv;

    /**
     * Holds the binding made in onCreate and released in onDestroy; unbinding it a second time
     * throws.
     */
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Binding must follow setContentView because it looks the views up in the inflated layout;
        // the fields above stay null until this runs.
        unbinder = ButterKnife.bind(this);

        // Slide order is pager order, and the last index (2 with three slides) is the one where
        // the start button shows the register label.
        List<WelcomePage> pages = new ArrayList<>();
        pages.add(new WelcomePage(R.drawable.wellcome1, getString(R.string.wellcome_1), ""));
        pages.add(new WelcomePage(R.drawable.wellcome2, getString(R.string.wellcome_2), ""));
        pages.add(new WelcomePage(R.drawable.wellcome3, getString(R.string.wellcome_3), ""));

        WelcomePagerAdapter adapter = new WelcomePagerAdapter(this, pages);

        mContentViewPager.setAdapter(adapter);
        // The indicator reads the pager's adapter, so the adapter has to be set first.
        mVpIndicator.setViewPager(mContentViewPager);
        mContentViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // In both branches the label depends only on position: with three slides,
                // selecting position 2 shows register_free_month, and positions 0 and 1 show
                // welcome_next.
                if (!AppPreferences.isRegisterMonthFree(WelcomeActivity.this)) {
                    if (position == mContentViewPager.getAdapter().getCount() - 1) {
                        mStartTv.setText(getString(R.string.register_free_month));

                    } else {
                        mStartTv.setText(getString(R.string.welcome_next));

                    }
                } else {
                    if (position == mContentViewPager.getAdapter().getCount() - 1) {
                        mStartTv.setText(getString(R.string.register_free_month));

                    } else {
                        mStartTv.setText(getString(R.string.welcome_next));

                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Started after the pager is set up, and nothing waits for the reply; the UI here never
        // reads the result.
        loadAppSettings();
    }

    public void loadAppSettings(){
        // The application context, not this activity, is used to read the screen size and token
        // and to save the values from the reply.
        final Context context = App.getInstance();
        Point size = DeviceUtils.getScreenSize(context);
        String token = AppPreferences.getBearerToken(context);
        // Sends the bearer token with the screen width and height; the reply arrives later through
        // the callback.
        ApiClient.getService().getSettings(token, size.x, size.y)
                .enqueue(new GetSettingCallback<AppSettings>() {
                    @Override
                    protected void onSettingFailed() {
                        DialogUtils.dismissProgressDialog(WelcomeActivity.this);
                    }

                    @Override
                    public void onSuccess(AppSettings s) {
                        // The whole settings object is saved first, and selected fields are then
                        // also stored under their own preference keys.
                        String defaultQualityName = s.getProfile();
                        AppPreferences.saveAppSettings(context, s);
                        AppPreferences.setFlagUpdateDefaultProfile(context, true);
                        // The animation flag is saved only when the reply names a profile, while
                        // the popup flag and log URL are saved on every successful reply.
                        if(s.getProfile() != null){
                            if(s.getQualities() != null){
                                for (int i = 0; i < s.getQualities().size(); i++) {
                                    AppSettings.Quality quality = s.getQualities().get(i);
                                    if(quality.getName() != null && quality.getName().equalsIgnoreCase(defaultQualityName)){
                                        break;
                                    }
                                }
                            }
                            AppPreferences.saveIsShowAnimation(context, s.getAnimation());
                        }
                        AppPreferences.saveIsShowPopupTet(context, s.getPopupTet());
                        Logger2.logDebugTagged("devuser","popup==="+s.getPopupTet());
                        AppPreferences.saveKpilogUrl(context, s.getKpiLogUrl());
                    }

                    // Errors are ignored, so the preferences keep whatever values they held
                    // before.
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                    }
                });
    }

    @OnClick(R.id.welcome_start_tv)
    void doStart() {
        // Two modes follow: with the free-month flag set, the last tap may register the promotion
        // before leaving; otherwise the last tap leaves directly.
        if (AppPreferences.isRegisterMonthFree(this)) {
            if (mContentViewPager.getCurrentItem() == mContentViewPager.getAdapter().getCount() - 1) {
                // Without a token the registration call is skipped and the user goes straight on
                // through doCancel.
                if (AppPreferences.hasAccessToken(this)) {
                    ApiClient.getService()
                            .registerPromotionMonthFree(AppPreferences.getBearerToken(getBaseContext()),
                                    AppPreferences.getMsisdn(getBaseContext()))
                            .enqueue(new NoDataCallback<JsonElement>() {
                                @Override
                                public void onError(String errorCode, String errorMsg) {
                                    DialogUtils.dismissProgressDialog(WelcomeActivity.this.getParent());
                                    // Joining an empty string to the message makes a null message
                                    // appear as the text null.
                                    Toast.makeText(WelcomeActivity.this.getBaseContext(), "" + errorMsg, Toast.LENGTH_LONG).show();
                                    Logger2.logDebugTagged("devuser", "register month free onError message===" + errorMsg);

                                    // Only error code 201 clears the flag and leaves; after any
                                    // other error the user stays on the last slide and can tap
                                    // again.
                                    if (errorCode.equalsIgnoreCase("201")) {
                                        AppPreferences.setRegisterMonthFree(WelcomeActivity.this.getBaseContext(), false);
                                        doCancel();
                                    }
                                }

                                @Override
                                public void onSuccess(String message, String errorCode) {
                                    DialogUtils.dismissProgressDialog(WelcomeActivity.this.getParent());
                                    Toast.makeText(WelcomeActivity.this.getBaseContext(), "" + message, Toast.LENGTH_LONG).show();
                                    Logger2.logDebugTagged("devuser", "register month free onsuccess message===" + message);

                                    // Clearing the flag means a later visit no longer takes the
                                    // registration path; doCancel then clears it again.
                                    AppPreferences.setRegisterMonthFree(WelcomeActivity.this.getBaseContext(), false);
                                    doCancel();
                                }
                            });
                } else
                    doCancel();
            } else {
                // Not yet on the last slide: from position 0 this selects 1, and that fires
                // onPageSelected, which updates the label.
                mContentViewPager.setCurrentItem(mContentViewPager.getCurrentItem() + 1);
            }

        } else {
            if (mContentViewPager.getCurrentItem() == mContentViewPager.getAdapter().getCount() - 1) {
                // The welcome-show preference is turned off before leaving, and any extras this
                // activity was started with are forwarded to the home screen.
                AppPreferences.disableWelcomeShow(this);
                Intent intent = new Intent(this, HomeBoxActivity.class);
                if (getIntent().getExtras() != null)
                    intent.putExtras(getIntent().getExtras());
                startActivity(intent);
                finish();
            } else {
                mContentViewPager.setCurrentItem(mContentViewPager.getCurrentItem() + 1);
            }
        }
    }

    /**
     * Also reached from doStart after registration. It clears both onboarding flags, starts the
     * home screen in a new task without forwarding extras, and finishes this activity.
     */
    @OnClick(R.id.tvCancel)
    void doCancel() {
        AppPreferences.disableWelcomeShow(this);
        AppPreferences.setRegisterMonthFree(this, false);
        Intent intent = new Intent(this, HomeBoxActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Bindings are cleared before the activity is torn down; a second unbind call would throw.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onPageSelected fires only when the page changes, so the label for the current slide is
        // set again here each time the screen comes back to the foreground.
        if (!AppPreferences.isRegisterMonthFree(this)) {
            if (mContentViewPager.getCurrentItem() == mContentViewPager.getAdapter().getCount() - 1) {
                mStartTv.setText(getString(R.string.register_free_month));

            } else {
                mStartTv.setText(getString(R.string.welcome_next));

            }
        } else {
            if (mContentViewPager.getCurrentItem() == mContentViewPager.getAdapter().getCount() - 1) {
                mStartTv.setText(getString(R.string.register_free_month));

            } else {
                mStartTv.setText(getString(R.string.welcome_next));

            }
        }

        // Lets the layout extend under the status bar while keeping insets stable; the flags are
        // applied again on every resume.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    // Back navigation is disabled on the welcome screen
    @Override
    public void onBackPressed() {
    }
}
