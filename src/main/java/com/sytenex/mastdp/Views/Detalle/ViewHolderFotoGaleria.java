/*
 * Binds a gallery row. It fetches the gallery by id off the main thread, shows the first photo as
 * a cover sized to the ImageView, and opens a full-screen gallery of every photo on tap.
 * setFotoGaleria stores the context and title and records the task it starts in mTask.
 * onPostExecute compares that field with itself, so only the most recent bind updates the views. A
 * null or empty result, or a missing argument or view in setFotoGaleria, hides the whole row.
 */
package com.sytenex.mastdp.Views.Detalle;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenex.mastdp.Network.Calls;
import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.ParseObjects.RtveJson.RtveJson;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Screen.PhotoGalleryScreen_;
import com.sytenex.mastdp.TDPGlide;
import com.sytenex.mastdp.Utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewHolderFotoGaleria extends RecyclerView.ViewHolder {

    private ImageView imageView;
    private ProgressBar mProgress;

    /**
     * Photos of the last gallery that loaded, read later by the posted cover load and by the click
     * listener.
     */
    private List<Item> mItems;
    private Context mContext;
    private String mTitle;
    // The fetch for the gallery bound last; an earlier one's result is dropped.
    private GetFotoGaleriaTask mTask;

    public ViewHolderFotoGaleria(View root){
        super(root);
        imageView = root.findViewById(R.id.img_fotogaleria_detalle);
        mProgress = root.findViewById(R.id.progress_fotogaleria_detalle);
    }

    public void setFotoGaleria(String mId, String titulo, Context context){
        mContext = context;
        mTitle = titulo;
        // A fetch starts only when all four are present. Otherwise the row is hidden and mTask is
        // cleared, so a fetch still running for this holder is ignored when it finishes.
        if(context!=null && mId != null && imageView!=null && mProgress!=null) {
            // A row recycled from a gallery that failed shows again, with its spinner.
            itemView.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.VISIBLE);
            GetFotoGaleriaTask getFotoGaleriaTask = new GetFotoGaleriaTask();
            mTask = getFotoGaleriaTask;
            getFotoGaleriaTask.execute(mId);
        }else{
            mTask = null;
            if (itemView != null) {
                itemView.setVisibility(View.GONE);
            }
        }
    }

    class GetFotoGaleriaTask extends AsyncTask<String, Void, RtveJson> {

        @Override
        protected RtveJson doInBackground(String... strings) {
            // With no id, null is returned, and onPostExecute then takes the hide path.
            if(strings!=null && strings.length>0) {
                return Calls.getFotoGaleria(strings[0]);
            }
            return  null;
        }

        @Override
        protected void onPostExecute(RtveJson rtveJson) {
            // The holder was rebound or unbound while this fetch ran, so the result belongs to
            // another gallery and must not touch the views.
            if (this != mTask) {
                return;
            }
            mProgress.setVisibility(View.GONE);

            if(rtveJson!=null && rtveJson.getPage()!=null && rtveJson.getPage().getItems()!=null && !rtveJson.getPage().getItems().isEmpty()){
                mItems = rtveJson.getPage().getItems();

                // Posted to the view's queue so the resize URL uses the view's measured width and
                // height; both are 0 before the first layout.
                imageView.post(()->{
                    if(mItems!=null && mItems.get(0).getId()!=null){
                        // Activity.isDestroyed exists from API 17, so on those versions the load
                        // is skipped once the screen is gone; mContext must be an Activity for
                        // this cast. Older versions check only for a context.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if(mContext!=null && !((Activity) mContext).isDestroyed())
                                TDPGlide.with(mContext)
                                        .load(ImageUtils.getImageUrlResizer(mItems.get(0).getId(), imageView.getWidth(), imageView.getHeight()))
                                        .error(R.drawable.placeholder)
                                        .into(imageView);
                        } else if(mContext!=null){
                            TDPGlide.with(mContext)
                                    .load(ImageUtils.getImageUrlResizer(mItems.get(0).getId(), imageView.getWidth(), imageView.getHeight()))
                                    .error(R.drawable.placeholder)
                                    .into(imageView);
                        }
                    }
                });

                imageView.setOnClickListener(view -> {
                    ArrayList<String> urls = new ArrayList<>();
                    // Photos without an id are skipped, so the gallery can hold fewer URLs than
                    // mItems. Each is requested with width and height 0, unlike the cover, which
                    // uses the view's size.
                    for (Item item : mItems){
                        if(item.getId()!=null)
                            urls.add(ImageUtils.getImageUrlResizer(item.getId(), 0, 0));
                    }
                    PhotoGalleryScreen_
                            .intent(mContext)
                            .mImageUrls(urls)
                            .mTitleText(mTitle != null ? mTitle : "")
                            .start();
                });
            }
            else if(itemView != null){
                itemView.setVisibility(View.GONE);
            }

            super.onPostExecute(rtveJson);
        }
    }

}
