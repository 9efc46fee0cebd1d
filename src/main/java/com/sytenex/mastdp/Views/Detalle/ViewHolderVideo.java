/*
 * Binds a video row that shows a thumbnail built from the item id. On tap it either shares a deep
 * link or starts playback. The click listener is set once in the constructor and reads mItem and
 * mActivity, so a tap does nothing until setVideo has stored both. The current MediaScreen comes
 * from the application object, not from the passed context.
 */
package com.sytenex.mastdp.Views.Detalle;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Screen.MediaScreen;
import com.sytenex.mastdp.Storage.Constants;
import com.sytenex.mastdp.TDPApp;
import com.sytenex.mastdp.TDPGlide;
import com.sytenex.mastdp.Utils.ImageUtils;
import com.sytenex.mastdp.Utils.ShareUtils;
import com.sytenex.mastdp.Utils.VideoLauncherUtils;

public class ViewHolderVideo extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ImageView imageVideo;

    private Activity mActivity;

    private Item mItem;

    public ViewHolderVideo(View root){
        super(root);
        imageVideo = root.findViewById(R.id.img_video_detalle);
        imageVideo.setOnClickListener(this);
    }

    /**
     * context is used only for the thumbnail load; activity is kept for the click.
     */
    public void setVideo(Item item, Context context, Activity activity){
        mActivity = activity;
        mItem = item;
        if(item!=null && item.getId()!=null) {
            final String imageUrl = ImageUtils.getVideoImageUrlResizer(item.getId());
            imageVideo.post(()->{
                TDPGlide.with(context)
                        .load(imageUrl)
                        .error(R.drawable.placeholder)
                        .into(imageVideo);
            });
        } else {
            // Without an id the row shows the placeholder, not the thumbnail it was recycled with.
            TDPGlide.with(imageVideo).clear(imageVideo);
            imageVideo.setImageResource(R.drawable.placeholder);
        }
    }

    @Override
    public void onClick(View view) {
        if(mItem!=null && mActivity!=null){
            MediaScreen mediaScreen = ((TDPApp)mActivity.getApplication()).getCurrentActivity();
            // Items of the complete multimedia type are shared as a deep link instead of played. A
            // non-null type must also have a non-null id here.
            if(mItem.getType()!=null && mItem.getType().getId().equals(Constants.MULTIMEDIA_TYPE_COMPLETE)){
                ShareUtils.shareVodItemDeeplink(mediaScreen, mItem);
            }else{
                // Playback needs a current MediaScreen; with none, the tap does nothing.
                if(mediaScreen!=null) {
                    VideoLauncherUtils.launchVodVideo(mActivity, mediaScreen, mItem, null, null, false);
                }
            }
        }
    }
}
