/*
 * Shows the full terms text in a WebView, taking it from the HTML content list in the cached app
 * settings. The views are bound through the BaseDialog layout given by getLayoutId, and the close
 * icon dismisses the dialog.
 */
package com.jalrolix.xemphim.screen.home.dialog_terms_conditions;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.dialogs.BaseDialog;
import com.jalrolix.xemphim.network.dto.HtmlContent;
import com.jalrolix.xemphim.util.AppPreferences;

import java.util.Iterator;

public class TermsConditionsDialog2 extends BaseDialog {
    @BindView(R.id.wv_content)
    WebView wvContent;

    @BindView(R.id.ic_close)
    ImageView mCLosebtn;


    @Override
    protected int getLayoutId() {
        // BaseDialog inflates this layout, and wv_content and ic_close must exist in it for the
        // bindings to resolve.
        return R.layout.dialog_terms_conditions_2;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The HTML content entries are searched for the terms entry
        Iterator<HtmlContent> iterator = AppPreferences.getAppSettings(getContext()).getHtmlContents().iterator();
        while (iterator.hasNext()) {
            HtmlContent content = iterator.next();
            // Content is loaded from the first entry whose type is "term-condition", ignoring
            // case. If no entry matches, the WebView stays empty.
            if (content.getType() != null &&"term-condition".equalsIgnoreCase(content.getType())) {
                // A null base URL makes the WebView resolve relative links against about:blank, so
                // the HTML should carry absolute links or inline resources.
                wvContent.loadDataWithBaseURL(null, content.getContent(), "text/html", "UTF-8", null);
                wvContent.requestLayout();
                break;
            }
        }
        mCLosebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing this dialog leaves any dialog that opened it still showing.
                TermsConditionsDialog2.this.dismiss();
            }
        });
    }
}
