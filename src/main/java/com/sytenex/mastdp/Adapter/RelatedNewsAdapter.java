/*
 * Binds related news items to RecyclerView rows showing an image and a long title. Tapping a row
 * asks the hosting DetailScreen to open that item's detail page. The context must be an
 * AppCompatActivity, because each bind casts it to check for destruction before loading the image.
 * The image URL is built from the image view's measured size inside a posted task.
 */
package com.sytenex.mastdp.Adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Screen.DetailScreen;
import com.sytenex.mastdp.TDPGlide;
import com.sytenex.mastdp.Utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class RelatedNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Item> mItems;
    private Context mContext;

    /**
     * Keeps the caller's list; getItemCount and binding read it directly.
     */
    public RelatedNewsAdapter (Context context, List<Item> items){
        mItems = new ArrayList<>();
        mItems = items;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View newsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_related_news, parent, false);

        return new ViewHolderRelatedNews(newsView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolderRelatedNews vh = (ViewHolderRelatedNews)holder;
        vh.setData(mItems.get(position));


    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }


    /**
     * isDestroyed exists only from API 17 on, so on older versions this always reports the
     * activity as not destroyed.
     */
    public boolean isActivityDestroyed(AppCompatActivity activity) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            return activity.isDestroyed();
        else
            return false;
    }

    private class ViewHolderRelatedNews extends RecyclerView.ViewHolder{

        private ImageView mImage;
        private TextView mText;
        private View mContainer;

        public ViewHolderRelatedNews(View itemView){
            super(itemView);
            mImage = itemView.findViewById(R.id.related_image);
            mText = itemView.findViewById(R.id.related_text);
            mContainer = itemView;
        }

        public void setData(final Item item){
            // Posted so the image view's size is read after layout. The destruction check sits
            // inside the task because the activity may be gone by the time it runs.
            mImage.post(() -> {
                if (!isActivityDestroyed((AppCompatActivity) mContext)) {

                    int width = mImage.getWidth();
                    int height = mImage.getHeight();

                    String url;
                    //Comprobación para ver como cargar las imagenes. Si el contentType no es conocido lo cargaremos por defecto como noticia
                    //si no tenemos contentType utilizaremos la url de la imagen
                    if (item.getContentType() != null) {
                        switch (item.getContentType()) {
                            case "noticia":
                                url = ImageUtils.getNoticiaImageUrlResizer(item.getId(), width, height);
                                break;
                            case "image_video":
                                url = ImageUtils.getVideoImageUrlResizer(item.getId(), width, height);
                                break;
                            case "image_programa":
                                url = ImageUtils.getProgramaImageUrlResizer(item.getId(), width, height);
                                break;
                            default:
                                //Por defecto cargamos la imagen de las noticias
                                url = ImageUtils.getNoticiaImageUrlResizer(item.getImageSEO(), width, height);
                                break;
                        }
                    } else
                        //Por defecto cargamos la imagen de las noticias
                        url = ImageUtils.getNoticiaImageUrlResizer(item.getImageSEO(), width, height);


                    TDPGlide.with(mContext).load(url).error(R.drawable.placeholder).into(mImage);
                }
            });

            // A null long title clears the text a recycled holder showed before.
            if (item.getLongTitle() != null)
                mText.setText(item.getLongTitle());
            else
                mText.setText("");
            // The listener captures this bind's item and is replaced on every rebind, so a
            // recycled row opens the item it currently shows; outside a DetailScreen the tap does
            // nothing.
            mContainer.setOnClickListener(v -> {
                //cargammos la vista detalle con el objeto relacionado
                if (mContext instanceof DetailScreen)
                    ((DetailScreen)mContext).loadDetailPage(item.getId(),item.getContentType());
            });
        }
    }
}
