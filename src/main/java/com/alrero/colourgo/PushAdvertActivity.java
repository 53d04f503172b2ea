package com.alrero.colourgo;

import android.os.Bundle;
import android.webkit.WebView;

import com.alrero.colourgo.base.BaseChildToolbarActivity;

/**
 * Shows the page of an opened push notification, named by the "push-advert-url" extra.
 */
public class PushAdvertActivity extends BaseChildToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("push-advert-url"));
    }
}
