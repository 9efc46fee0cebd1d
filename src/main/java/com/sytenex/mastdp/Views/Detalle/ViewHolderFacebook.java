/*
 * Shows a Facebook video row by loading a minimal HTML page into a WebView. The page contains a
 * full-size iframe whose src is the given string.
 */
package com.sytenex.mastdp.Views.Detalle;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenex.mastdp.R;

public class ViewHolderFacebook extends RecyclerView.ViewHolder {

    private WebView mWebView;

    public ViewHolderFacebook(View itemView) {
        super(itemView);
        mWebView = itemView.findViewById(R.id.webView);
    }

    public void setFacebookVideo(String datos, Context context) {
        if (datos != null && context != null && mWebView != null) {

            // Se escapan las comillas simples para no salir del atributo src
            String html = "<html><body style='margin:0;padding:0;'>"
                    + "<iframe allowtransparency='true' frameborder='0' "
                    + "scrolling='no' height='100%' width='100%'" +
                    " src='"+datos.replace("'", "&#39;")+"'>"
                    + "</iframe></body></html>";

            // A plain WebViewClient keeps page loads inside this WebView instead of handing them
            // to another app.
            mWebView.setWebViewClient(new WebViewClient());
            // JavaScript is enabled so that the framed page can run its scripts.
            mWebView.getSettings().setJavaScriptEnabled(true);
            // With a null encoding, loadData treats the string as plain text rather than base64.
            mWebView.loadData(html, "text/html; charset=UTF-8", null);

        }
    }
}
