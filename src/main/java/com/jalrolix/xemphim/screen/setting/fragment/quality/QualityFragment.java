/*
 * Shows the name of the saved quality on the settings screen and opens QualitySelectFragment when
 * its row is tapped. Each resume reads the cached app settings and the stored quality index again,
 * so a choice made on the select screen shows on return. If no settings are cached, the home
 * activity is asked to fetch them. On retry it shows the quality again, and on failure it opens
 * the service change dialog.
 */
package com.jalrolix.xemphim.screen.setting.fragment.quality;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.base.BaseFragment;
import com.jalrolix.xemphim.common.view.FontTextView;
import com.jalrolix.xemphim.network.dto.AppSettings;
import com.jalrolix.xemphim.network.dto.AppSettings.Quality;
import com.jalrolix.xemphim.screen.home.HomeBoxActivity;
import com.jalrolix.xemphim.util2.DialogUtils;
import com.jalrolix.xemphim.util.AppPreferences;

import java.util.List;

public class QualityFragment extends BaseFragment<QualityPresenter, HomeBoxActivity> implements QualityView {
    @BindView(R.id.setting_quality_info_tv)
    FontTextView mQualityTv;

    private void showCurrentQuality() {
        AppSettings appSettings = AppPreferences.getAppSettings(getActivity());
        if (appSettings == null) {
            getBaseActivity().notifyHomeFragment(new HomeBoxActivity.SettingsCallback() {
                @Override
                public void onRetry() {
                    showCurrentQuality();
                }

                @Override
                public void onFailed() {
                    DialogUtils.showServiceChangeDialog((AppCompatActivity) getBaseActivity());
                }
            });
        } else {
            List<Quality> qualities = appSettings.getQualities();
            int qualitySettings = AppPreferences.getSettingQuality(getActivity());
            // The stored value indexes the server list directly, with no auto row: -1 means auto,
            // and an index past the end of the list also falls back to auto, for example 3 when
            // there are two qualities.
            if (qualitySettings < 0 || qualities == null || qualitySettings >= qualities.size()) {
                mQualityTv.setText(R.string.value_quality_auto);
            } else {
                mQualityTv.setText(qualities.get(qualitySettings).getName());
            }
        }
    }

    public static QualityFragment newInstance() {
        return new QualityFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quality;
    }

    @Override
    public QualityPresenter onCreatePresenter() {
        return null;
    }

    @OnClick(R.id.setting_quality_ll)
    public void manageQuality() {
        getBaseActivity().addChildFragment(QualitySelectFragment.newInstance());
    }

    @Override
    public void onResume() {
        super.onResume();

        // The title is set only while the fragment is visible, because a hidden fragment still
        // gets onResume.
        if (!isHidden()) {
            getBaseActivity().setActionBarTitle(getString(R.string.quality_title));
        }

        showCurrentQuality();
    }

    @Override
    public void onPrepareLayout() {

    }
}
