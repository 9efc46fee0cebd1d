/*
 * Binds a row that links to another news item. setNoticia resets the row; getNoticia then fetches
 * the item by id in the background and hands the result to onNoticiaReceived, which this holder
 * implements itself. onNoticiaReceived shows at most one of four layouts (image or text, left or
 * right), chosen by the putImage flag and the align value. It fills in the title and an optional
 * signature and stores the fetched Item as the root view's tag, which onClick reads to open that
 * item in DetailScreen. mObj marks the current bind, so a late result for an earlier item is
 * dropped.
 */
package com.sytenex.mastdp.Views.Detalle;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenex.mastdp.Interfaces.OnNoticiaReceivedListener;
import com.sytenex.mastdp.Network.Calls;
import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.ParseObjects.RtveJson.RtveJson;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Screen.DetailScreen;
import com.sytenex.mastdp.TDPGlide;
import com.sytenex.mastdp.Utils.ImageUtils;

public class ViewHolderNoticia extends RecyclerView.ViewHolder implements OnNoticiaReceivedListener, View.OnClickListener {

    // Vistas
    private View mRoot;
    private View mProgress;
    /**
     * One of the four case containers. setNoticia hides all of them, and onNoticiaReceived makes
     * at most one visible again.
     */
    private View mImageLeftCase;
    private TextView mImageLeftCaseText;
    private TextView mImageLeftCaseSign;
    private ImageView mImageLeftCaseImg;
    private View mImageRightCase;
    private TextView mImageRightCaseText;
    private TextView mImageRightCaseSign;
    private ImageView mImageRightCaseImg;
    private View mTextLeftCase;
    private TextView mTextLeftCaseText;
    private TextView mTextLeftCaseSign;
    private View mTextRightCase;
    private TextView mTextRightCaseText;
    private TextView mTextRightCaseSign;

    /**
     * onClick casts this to DetailScreen, so taps open something only when the context passed to
     * setNoticia is that screen.
     */
    private Context mContext;
    // The item bound last; a fetch started for an earlier one fills nothing.
    private NoticiaDetalleObj mObj;
    
    public ViewHolderNoticia(View view){
        super(view);
        
        mRoot = view.findViewById(R.id.root);
        mProgress = view.findViewById(R.id.progress);
        mImageLeftCase = view.findViewById(R.id.image_left_case);
        mImageLeftCaseText = view.findViewById(R.id.image_left_case_text);
        mImageLeftCaseSign = view.findViewById(R.id.image_left_case_sign);
        mImageLeftCaseImg = view.findViewById(R.id.image_left_case_img);
        mImageRightCase = view.findViewById(R.id.image_right_case);
        mImageRightCaseText = view.findViewById(R.id.image_right_case_text);
        mImageRightCaseSign = view.findViewById(R.id.image_right_case_sign);
        mImageRightCaseImg = view.findViewById(R.id.image_right_case_img);
        mTextLeftCase = view.findViewById(R.id.text_left_case);
        mTextLeftCaseText = view.findViewById(R.id.text_left_case_text);
        mTextLeftCaseSign = view.findViewById(R.id.text_left_case_sign);
        mTextRightCase = view.findViewById(R.id.text_right_case);
        mTextRightCaseText = view.findViewById(R.id.text_right_case_text);
        mTextRightCaseSign = view.findViewById(R.id.text_right_case_sign);
        
    }

    public void setNoticia(Context context, NoticiaDetalleObj obj){
        try {
            mContext = context;
            mObj = obj;

            // Clearing the tag makes a tap before the new item arrives do nothing, instead of
            // opening the item this recycled row showed before.
            mRoot.setTag(null);
            mRoot.setOnClickListener(this);

            // Hidden here and shown again in onPreExecute, so a row that starts no fetch shows no
            // spinner.
            mProgress.setVisibility(View.GONE);

            mImageLeftCase.setVisibility(View.GONE);
            mImageRightCase.setVisibility(View.GONE);
            mTextLeftCase.setVisibility(View.GONE);
            mTextRightCase.setVisibility(View.GONE);

            // With a null or empty id no fetch starts, and the row stays with all cases hidden.
            if (context != null && obj != null && obj.getId() != null && !obj.getId().isEmpty()) {
                // Passes this holder as the listener and obj as the bind marker that onPostExecute
                // compares with mObj.
                getNoticia(obj.getId(), this, obj);
            }
        }catch (Exception _exception){}
    }

    /**
     * Fetches the item as content type "noticia" and passes the result to the listener on the main
     * thread, unless the row has been bound to another item since. Exceptions are swallowed, so a failure just leaves the row blank.
     */
    private void getNoticia(final String idNoticia, final OnNoticiaReceivedListener listener, final NoticiaDetalleObj noticiaDetalleObj){
        try{
            new AsyncTask<Void, Void, RtveJson>(){
                @Override
                protected void onPreExecute() {
                    try{
                        mProgress.setVisibility(View.VISIBLE);
                    }catch (Exception _exception){}
                }

                @Override
                protected RtveJson doInBackground(Void... voids) {
                    return Calls.getRtveJson(idNoticia, "noticia");
                }

                @Override
                protected void onPostExecute(RtveJson rtveJson) {
                    try{
                        // A reference comparison: a rebind with a different NoticiaDetalleObj
                        // makes this result stale, even if it has the same id. Returning before
                        // hiding the spinner keeps it visible for the newer fetch.
                        if (noticiaDetalleObj != mObj) {
                            return;
                        }
                        mProgress.setVisibility(View.GONE);
                        // A null result still reaches the listener, which then changes nothing,
                        // leaving the row blank.
                        listener.onNoticiaReceived(rtveJson, noticiaDetalleObj);
                    }catch (Exception _exception){}
                }
            }.execute();
        }catch (Exception _exception){}
    }

    @Override
    public void onNoticiaReceived(RtveJson rtveJson, NoticiaDetalleObj noticiaDetalleObj) {
        try{
            // Only the first item of the page is used, and get(0) is reached only after hasItems
            // passes.
            if(rtveJson!=null && rtveJson.hasItems() && noticiaDetalleObj!=null) {
                Item item = rtveJson.getPage().getItems().get(0);
                // Set only once a valid item has arrived, because this tag is what onClick opens.
                mRoot.setTag(item);
                // For example, putImage true with align "R" shows the image-right container. An
                // align other than "L" or "R" shows no container at all.
                if(noticiaDetalleObj.isPutImage()){
                    if("L".equals(noticiaDetalleObj.getAlign())) {
                        mImageLeftCase.setVisibility(View.VISIBLE);
                        mImageLeftCaseText.setText(item.getTitle() != null ? item.getTitle() : "");
                        if(noticiaDetalleObj.isPutFirma()) {
                            mImageLeftCaseSign.setVisibility(View.VISIBLE);
                            // The signature falls back from sign name to firma to the default
                            // author string. For example, a null name with firma "X" shows "X".
                            mImageLeftCaseSign.setText(item.getSign().getName()!=null?item.getSign().getName():item.getSign().getFirma()!=null?item.getSign().getFirma():mContext.getString(R.string.default_author));
                        }else {
                            mImageLeftCaseSign.setVisibility(View.GONE);
                        }

                        TDPGlide.with(mContext)
                                .load((item.getImageSEO()!=null?item.getImageSEO():ImageUtils.getNoticiaImageUrlResizer(item.getId())))
                                .into(mImageLeftCaseImg);
                    }else if("R".equals(noticiaDetalleObj.getAlign())){
                        mImageRightCase.setVisibility(View.VISIBLE);
                        mImageRightCaseText.setText(item.getTitle() != null ? item.getTitle() : "");
                        if(noticiaDetalleObj.isPutFirma()) {
                            mImageRightCaseSign.setVisibility(View.VISIBLE);
                            mImageRightCaseSign.setText(item.getSign().getName()!=null?item.getSign().getName():item.getSign().getFirma()!=null?item.getSign().getFirma():mContext.getString(R.string.default_author));
                        }else {
                            mImageRightCaseSign.setVisibility(View.GONE);
                        }
                        TDPGlide.with(mContext)
                                .load((item.getImageSEO()!=null?item.getImageSEO():ImageUtils.getNoticiaImageUrlResizer(item.getId())))
                                .into(mImageRightCaseImg);
                    }
                }else{
                    // The text-only cases load no image.
                    if("L".equals(noticiaDetalleObj.getAlign())) {
                        mTextLeftCase.setVisibility(View.VISIBLE);
                        mTextLeftCaseText.setText(item.getTitle() != null ? item.getTitle() : "");
                        if(noticiaDetalleObj.isPutFirma()) {
                            mTextLeftCaseSign.setVisibility(View.VISIBLE);
                            mTextLeftCaseSign.setText(item.getSign().getName()!=null?item.getSign().getName():item.getSign().getFirma()!=null?item.getSign().getFirma():mContext.getString(R.string.default_author));
                        }else {
                            mTextLeftCaseSign.setVisibility(View.GONE);
                        }
                    }else if("R".equals(noticiaDetalleObj.getAlign())){
                        mTextRightCase.setVisibility(View.VISIBLE);
                        mTextRightCaseText.setText(item.getTitle() != null ? item.getTitle() : "");
                        if(noticiaDetalleObj.isPutFirma()) {
                            mTextRightCaseSign.setVisibility(View.VISIBLE);
                            mTextRightCaseSign.setText(item.getSign().getName()!=null?item.getSign().getName():item.getSign().getFirma()!=null?item.getSign().getFirma():mContext.getString(R.string.default_author));
                        }else {
                            mTextRightCaseSign.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }catch (Exception _exception){}
    }

    @Override
    public void onClick(View view) {
        // Only an Item tag set by onNoticiaReceived opens anything, so a tap before the fetch
        // completes is ignored.
        if(view!=null && view.getTag()!=null && view.getTag() instanceof Item){
            Item item = (Item) view.getTag();
            ((DetailScreen) mContext).loadDetailPage(item.getId(), item.getContentType());
        }
    }
}
