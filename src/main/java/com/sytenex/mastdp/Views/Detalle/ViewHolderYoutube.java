/*
 * Plays a video in a WebView by wrapping the given URL in a full-size iframe inside a page with no
 * margins, with JavaScript enabled. The plain WebViewClient keeps navigation inside the WebView
 * rather than handing it to another app. A missing URL, context or view leaves the row as it was.
 */
package com.sytenex.mastdp.Views.Detalle;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenex.mastdp.R;

public class ViewHolderYoutube extends RecyclerView.ViewHolder {

    private WebView mWebView;

    public ViewHolderYoutube(View root){
        super(root);
        mWebView = root.findViewById(R.id.webView);
    }

    public void setYoutubeVideo(final String youtubeUrl, final Context context){
        String data;
        if(youtubeUrl != null && context != null && mWebView!=null) {
            data = "<html><body style='margin:0;padding:0;'><iframe allowtransparency='true' frameborder='0' scrolling='no' height='100%' width='100%' src='" + youtubeUrl + "'></iframe></body></html>";
            mWebView.setWebViewClient(new WebViewClient());
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.loadData(data, "text/html; charset=UTF-8", null);
        }
    }
}
