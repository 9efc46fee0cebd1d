/*
 * Shows an Instagram post in a WebView by loading an HTML iframe that points at the post's embed
 * page for the given identifier, with JavaScript enabled. Any link the page navigates to is opened
 * in a Custom Tab instead of inside the row. A null identifier or context leaves the WebView as it
 * was.
 */
package com.sytenex.mastdp.Views.Detalle;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Utils.CustomTabsUtils;

public class ViewHolderInstagram extends RecyclerView.ViewHolder {

    private WebView mWebView;

    private class InstagramWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            CustomTabsUtils.launchCustomTabItem(view.getContext(), url);
            return true;
        }
    }

    public ViewHolderInstagram(View root){
        super(root);
        mWebView = root.findViewById(R.id.instagram_web);
    }

    public void setInstagramIdentifier(String instagramIdentifier, Context context){
        String data;
        if(instagramIdentifier != null && context != null) {
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.setWebViewClient(new InstagramWebViewClient());
            data = "<iframe allowtransparency='true' frameborder='0' scrolling='no' height='100%' width='100%' src='https://www.instagram.com/p/" + instagramIdentifier + "/embed/'></iframe>";
            mWebView.loadData(data, "text/html; charset=UTF-8", null);
        }
    }
}
