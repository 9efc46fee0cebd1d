/*
 * Shows an audio row with a title and a thumbnail, and starts audio resolution when its play view
 * is tapped. setAudio stores the Item and the context and fills the views. onClick later reads
 * those same fields, so a tap before any setAudio call does nothing.
 */
package com.sytenex.mastdp.Views.Detalle;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Screen.MediaScreen;
import com.sytenex.mastdp.Screen.PlayerCore.ZtnerUtils;
import com.sytenex.mastdp.TDPGlide;
import com.sytenex.mastdp.Utils.ImageUtils;

public class ViewHolderAudio extends RecyclerView.ViewHolder implements View.OnClickListener {

    private TextView mTitle;
    private ImageView mImage;
    private View mPlay;
    private Item mItem;
    private Context mContext;

    public ViewHolderAudio(View itemView) {
        super(itemView);
        mTitle = itemView.findViewById(R.id.title);
        mImage = itemView.findViewById(R.id.image);
        mPlay = itemView.findViewById(R.id.play);
        // The listener is attached once per holder, and it plays whichever item setAudio stored
        // last, which keeps recycled rows correct.
        mPlay.setOnClickListener(this);
    }

    public void setAudio(Context context, Item item) {
        this.mItem = item;
        this.mContext = context;

        // The fields are stored before this check, so a null item also clears what onClick would
        // use, and the tap then returns early.
        if (item == null || mContext == null) return;

        if (mTitle != null) {
            String title = mItem.getTitle() != null ? mItem.getTitle() : "";
            mTitle.setText(title);
        }

        if (mImage != null && mItem.getId() != null) {

            // Posting defers the load until after layout, when getWidth and getHeight return real
            // sizes instead of 0. The image URL is sized to those dimensions.
            mImage.post(() -> {
                TDPGlide.with(mContext).load(ImageUtils.getAudioImageUrlResizer(
                        mItem.getId(), mImage.getWidth(), mImage.getHeight())
                ).error(R.drawable.placeholder).into(mImage);
            });
        }
    }

    @Override
    public void onClick(View view) {
        if (mContext == null || mItem == null) return;
        ZtnerUtils mZtnerUtils = null;
        // A tap does anything only when the context is a MediaScreen; in any other context it is
        // ignored.
        if (mContext instanceof MediaScreen) {
            mZtnerUtils = ZtnerUtils.getInstance(mContext, (MediaScreen) mContext);
            mZtnerUtils.resolveAudioUrl(mContext, mItem);
        }
    }
}
