/*
 * Shows a web page in a WebView, using the "url" extra as the address and the "TITLE" extra as the
 * toolbar title; it asks for no permissions.
 */
package com.telmeto.printplugin.ui.activity;

import android.text.TextUtils;

import com.telmeto.printplugin.R;
import com.telmeto.printplugin.databinding.ActivityWebBinding;

public class WebActivity extends BaseActivity<ActivityWebBinding> {

    private String url;

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("TITLE");
        // The extra keys differ in case, so callers must use exactly "TITLE" and "url".
        url = getIntent().getStringExtra("url");
        // A null or empty title falls back to the details string.
        title = (TextUtils.isEmpty(title)) ? getString(R.string.details) : title;
        binding.toolbar.setTitle(title);
        binding.toolbar.setTitleTextColor(getColor(R.color.black));
        binding.toolbar.setNavigationIcon(R.mipmap.ic_back);
        binding.toolbar.setNavigationOnClickListener(v -> finish());
        binding.webView.loadUrl(url);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected String[] requestPermissions() {
        return null;
    }

    @Override
    protected void onPermissionGranted() {
    }

    @Override
    protected void onPermissionDenied() {
    }
}
