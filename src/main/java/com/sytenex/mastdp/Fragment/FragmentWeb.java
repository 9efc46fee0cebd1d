package com.sytenex.mastdp.Fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sytenex.mastdp.Utils.StatsManagerUtils;

/**
 * A web page shown in the app (the structure's htmlinApp sections and menu items), loaded as soon
 * as its view exists; links open inside it.
 */
public class FragmentWeb extends FragmentBase {

    public static final String KEY_WEB_URL = "com.sytenex.mastdp.KEY_WEB_URL";

    public WebView mWebView;

    public View mProgress;

    public String mUrl;

    public String mTitleScreen;

    @SuppressLint("SetJavaScriptEnabled")
    public void afterViews() {
        // Pages run with JavaScript enabled.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // With any WebViewClient set, links load in this WebView rather than being handed
        // elsewhere.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Nothing shows the progress view again, so later link loads run without it.
                mProgress.setVisibility(View.GONE);
            }
        });
        // Without a url the page stays blank and the progress view stays visible.
        if (mUrl != null) {
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatsManagerUtils.sendScreenView(this.getContext(), mTitleScreen, null);
    }
}
