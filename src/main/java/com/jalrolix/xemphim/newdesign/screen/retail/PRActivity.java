package com.jalrolix.xemphim.newdesign.screen.retail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.util2.StringUtils;

/**
 * Payment page of a retail purchase, started for request 114 by the detail and player screens
 * with the payment URL the backend gave (extra "PAYMENT_URL"), shown in a WebView. The result is
 * read only from the page's redirect to its result URL, whose query carries "payment_status"
 * ("1" paid, any other value not): that gives RESULT_OK with "PAYMENT_STATUS" SUCCESS or FAILURE.
 * Leaving the page before a result gives RESULT_CANCELED and no status. SUCCESS only makes the
 * caller reload the detail; whether the film plays is still the backend's answer.
 */
public class PRActivity extends AppCompatActivity {

    public enum PaymentStatus {
        SUCCESS, FAILURE
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_retail);
        findViewById(R.id.payment_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String paymentUrl = getIntent().getStringExtra("PAYMENT_URL");
        if (StringUtils.isBlank(paymentUrl)) {
            finish();
            return;
        }
        WebView webView = findViewById(R.id.payment_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new PaymentWebViewClient());
        webView.loadUrl(paymentUrl);
    }

    private class PaymentWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            String status = uri.isHierarchical() ? uri.getQueryParameter("payment_status") : null;
            // Pages without a result stay in this WebView.
            if (status == null) {
                return false;
            }
            Intent data = new Intent();
            data.putExtra("PAYMENT_STATUS", "1".equals(status) ? PaymentStatus.SUCCESS : PaymentStatus.FAILURE);
            setResult(RESULT_OK, data);
            finish();
            return true;
        }
    }
}
