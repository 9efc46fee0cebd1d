/*
 * Renders an HTML fragment into a TextView. It uses HtmlTagHandlerUtils for tags that
 * Html.fromHtml does not handle itself and a MovementCheckUtils movement method built from the
 * context.
 */
package com.sytenex.mastdp.Views.Detalle;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Utils.HtmlTagHandlerUtils;
import com.sytenex.mastdp.Utils.MovementCheckUtils;

public class ViewHolderTexto extends RecyclerView.ViewHolder {

    TextView mText;

    public ViewHolderTexto(View root){
        super(root);
        mText = root.findViewById(R.id.tv_texto_detalle);
    }

    public void setTexto(String txt, Context context){
        if(txt != null && !txt.isEmpty()) {
            // The p tags are removed before parsing, so the text does not get the paragraph
            // spacing that fromHtml adds around them.
            CharSequence charSequence = Html.fromHtml(txt
                    .replace("<p>", "")
                    .replace("</p>", ""), null, new HtmlTagHandlerUtils());
            mText.setText(charSequence);
            mText.setMovementMethod(new MovementCheckUtils(context));
        } else {
            // A recycled row keeps none of the text it showed before.
            mText.setText("");
        }
    }

}
