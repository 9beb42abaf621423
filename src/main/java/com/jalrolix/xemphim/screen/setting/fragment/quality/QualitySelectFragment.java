/*
 * Lists the available qualities, with an auto entry on top, and lets the user pick one through
 * QualityAdapter. When the layout is prepared it reads the cached app settings, rebuilds the list
 * and attaches a new adapter. If no settings are cached it asks the home activity to fetch them,
 * then loads again on retry or shows the service change dialog on failure.
 */
package com.jalrolix.xemphim.screen.setting.fragment.quality;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.base.BaseFragment;
import com.jalrolix.xemphim.network.dto.AppSettings;
import com.jalrolix.xemphim.network.dto.AppSettings.Quality;
import com.jalrolix.xemphim.screen.home.HomeBoxActivity;
import com.jalrolix.xemphim.util2.DialogUtils;
import com.jalrolix.xemphim.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class QualitySelectFragment extends BaseFragment<QualityPresenter, HomeBoxActivity> implements QualityView {

    @BindView(R.id.quality_select_rv)
    RecyclerView mRecyclerView;

    /**
     * This fragment owns the list and hands it to the adapter, which reads it directly. Row 0 must
     * stay the auto entry so the adapter's index shift matches the stored setting.
     */
    private List<Quality> qualities = new ArrayList<>();

    private void loadQualities() {
        AppSettings appSettings = AppPreferences.getAppSettings(getActivity());
        if (appSettings == null) {
            getBaseActivity().notifyHomeFragment(new HomeBoxActivity.SettingsCallback() {
                @Override
                public void onRetry() {
                    loadQualities();
                }

                @Override
                public void onFailed() {
                    DialogUtils.showServiceChangeDialog((AppCompatActivity) getBaseActivity());
                }
            });
        } else {
            // Cleared first so a retry does not add a second auto row and duplicate entries.
            qualities.clear();
            // The auto entry is a blank Quality with only a name, and picking it stores -1.
            Quality autoQuality = new Quality();
            autoQuality.setName(getString(R.string.value_quality_auto));
            qualities.add(autoQuality);
            List<Quality> listQualities = appSettings.getQualities();

            if (listQualities != null) {
                qualities.addAll(listQualities);
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(linearLayoutManager);
            QualityAdapter qualityAdapter = new QualityAdapter(QualitySelectFragment.this, qualities);
            mRecyclerView.setAdapter(qualityAdapter);
        }
    }

    public static QualitySelectFragment newInstance() {
        return new QualitySelectFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quality_select;
    }

    @Override
    public QualityPresenter onCreatePresenter() {
        return null;
    }

    @Override
    public void onPrepareLayout() {
        loadQualities();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!isHidden()) {
            getBaseActivity().setActionBarTitle(getString(R.string.quality_download_quality));
        }
    }
}
