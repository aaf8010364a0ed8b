/*
 * Builds one WebView with JavaScript enabled and loads the intent's url into it. Subclasses such
 * as LoanMarketActivity put their extras into the intent before this onCreate runs.
 */
package com.drarozo.jhy.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.drarozo.jhy.R;
import com.drarozo.jhy.base.BaseActivity;

/**
 * Shows the page of the "url" extra under the "title" extra; the back bar closes it.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onHandleReceive(Message msg) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ((TextView) findViewById(R.id.title_textview)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.webview);
        // Pages that need scripts rely on this setting.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
