/*
 * Shows one HTML entry from the stored app settings in a WebView, chosen by the type passed to
 * newInstance, with the given title in the action bar. Type and title are kept both as fields and
 * as fragment arguments, and onCreate reads them back from the arguments so a recreated fragment
 * still has them. When no settings are stored, the fragment removes itself and shows an error
 * toast. No presenter is created.
 */
package com.jalrolix.xemphim.screen.setting.fragment.content;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import java.util.List;

import butterknife.BindView;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.base.BaseFragment;
import com.jalrolix.xemphim.network.dto.AppSettings;
import com.jalrolix.xemphim.network.dto.HtmlContent;
import com.jalrolix.xemphim.screen.home.HomeBoxActivity;
import com.jalrolix.xemphim.util.AppPreferences;

public class ContentFragment extends BaseFragment<ContentPresenter, HomeBoxActivity> implements ContentView {

    private static final String ARG_TYPE = "arg_type";
    private static final String ARG_TITLE = "arg_title";

    private String type;
    private String title;
    @BindView(R.id.policy_content_wv)
    WebView mContentWv;

    /**
     * Fields are set for immediate use, and the Bundle copy is what survives when the system
     * recreates the fragment.
     */
    public static ContentFragment newInstance(String type, String title) {
        ContentFragment contentFragment = new ContentFragment();
        contentFragment.type = type;
        contentFragment.title = title;
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        args.putString(ARG_TITLE, title);
        contentFragment.setArguments(args);
        return contentFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString(ARG_TYPE);
            title = getArguments().getString(ARG_TITLE);
        }
    }

    @Override
    public void onDestroyView() {
        // The drawer is unlocked before the view is torn down.
        getBaseActivity().unlockDrawer();
        super.onDestroyView();
    }

    @Override
    public void onPrepareLayout() {
        AppSettings appSettings = AppPreferences.getAppSettings(getActivity());
        // Without stored settings there is nothing to show, so the fragment pops itself and shows
        // the error text.
        if (appSettings == null) {
            getBaseActivity().popFragment();
            Toast.makeText(getActivity(), R.string.title_error, Toast.LENGTH_SHORT).show();
            return;
        }
        List<HtmlContent> contentList = appSettings.getHtmlContents();
        // The first entry whose type equals this fragment's type is loaded with no base URL; if
        // none matches, the WebView stays empty.
        for (HtmlContent content : contentList) {
            if (type.equals(content.getType())) {
                mContentWv.loadDataWithBaseURL(null, content.getContent(), "text/html", "UTF-8", null);
                break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_policy;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment leaves the action bar title as it is.
        if (!isHidden()) {
            getBaseActivity().setActionBarTitle(title);
        }
    }

    @Override
    public ContentPresenter onCreatePresenter() {
        // Returns null, so this screen runs without a presenter.
        return null;
    }
}
