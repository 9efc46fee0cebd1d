/*
 * Binds a single-image row. It loads the image for the given id through Glide, with a placeholder
 * on error, and on tap opens the gallery screen with that one image and the title. When the id,
 * context or view is missing nothing is changed, so a recycled row keeps its previous image and
 * click listener.
 */
package com.sytenex.mastdp.Views.Detalle;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Screen.PhotoGalleryScreen_;
import com.sytenex.mastdp.TDPGlide;
import com.sytenex.mastdp.Utils.ImageUtils;

import java.util.ArrayList;

public class ViewHolderImagen extends RecyclerView.ViewHolder {

    private ImageView imageView;
    private String mTitle;

    public ViewHolderImagen(View root){
        super(root);
        imageView = root.findViewById(R.id.img_imagen_detalle);
    }

    public void setImage(String mId, String titulo, Context context){
        mTitle = titulo;
        if(mId!=null && context!=null && imageView!=null) {
            imageView.post(()->{
                TDPGlide.with(context)
                        .load(ImageUtils.getImageUrlResizer(mId))
                        .error(R.drawable.placeholder)
                        .into(imageView);
            });

            imageView.setOnClickListener(view -> {
                ArrayList<String> urls = new ArrayList<>();
                // A one-element list, the same form the gallery row passes for several photos.
                urls.add(ImageUtils.getImageUrlResizer(mId));
                PhotoGalleryScreen_
                        .intent(context)
                        .mImageUrls(urls)
                        .mTitleText(mTitle != null ? mTitle : "")
                        .start();
            });
        }
    }

}
