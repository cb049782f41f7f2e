/*
 * Sets the title from the "title" extra and loads the "url" extra in an embedded WebView.
 */
package com.example.myapplication.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.myapplication.R;
import com.example.myapplication.base.BaseActivity;

/**
 * 网页页面：标题取 extra "title"，在页内打开 extra "url"。
 */
public class WebViewActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initView() {
        setMidTitle(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.web_view);
        // With a WebViewClient set, link navigation stays inside this WebView instead of going to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
