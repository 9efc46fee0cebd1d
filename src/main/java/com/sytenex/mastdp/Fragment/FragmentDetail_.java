/*
 * Binds FragmentDetail to its layout and threads. Builder arguments are copied into the item
 * fields in onCreate, and detalle_fragment is inflated when the base returns no view.
 * onViewCreated then looks up the views, attaches click listeners and calls afterViews. The
 * overridden UI methods rerun their base bodies on the UI thread through UiThreadExecutor, while
 * getRelatedNews runs on BackgroundExecutor and its result returns through postGetRelatedNews on
 * the UI thread. onDestroyView drops the view references, so tasks that run later see null fields.
 */
package com.sytenex.mastdp.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.ParseObjects.RtveJson.RtveJson;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Views.Detalle.DetalleRecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentDetail_
    extends FragmentDetail
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Same strings as the base keys; the builder writes them and injectFragmentArguments_ reads
     * them.
     */
    public final static String M_RELATED_ITEM_ARG = "com.sytenex.mastdp.KEY_DETALLE_RELATED_ITEM";
    public final static String M_RTVE_JSON_ITEM_ARG = "com.sytenex.mastdp.KEY_DETALLE_RTVE_JSON";
    private View contentView_;
    /**
     * Holds this fragment as listener; onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is installed only while init_ registers the listener, then the
        // previous one is restored, so the registration lands on this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base may supply its own view; only when it returns null is detalle_fragment
        // inflated, without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.detalle_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These references are cleared so that posted tasks and callbacks after view destruction
        // see null fields.
        contentView_ = null;
        mShareButton = null;
        mShortTitleText = null;
        mSummaryText = null;
        mTitleText = null;
        mLongTitleText = null;
        mDateText = null;
        mAuthorText = null;
        mAudioPlayButton = null;
        mVideoPlayButton = null;
        mMultimediaIcon = null;
        mImage = null;
        mDetalleRecyclerView = null;
        mRelatedNewsLayout = null;
        mRelatedNewsRecycler = null;
    }

    private void init_(Bundle savedInstanceState) {
        // The listener must be registered while this fragment's notifier is installed. Arguments
        // are injected before super.onCreate runs.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on this fragment, which binds the views and then calls afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Returns null for a key that was never put.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null, and listeners are attached only to
        // views that were found.
        mShareButton = hasViews.internalFindViewById(R.id.fab_compartir_detalle);
        mShortTitleText = ((TextView) hasViews.internalFindViewById(R.id.tv_short_title_detalle));
        mSummaryText = ((TextView) hasViews.internalFindViewById(R.id.tv_resumen_detalle));
        mTitleText = ((TextView) hasViews.internalFindViewById(R.id.tv_titulo_detalle));
        mLongTitleText = ((TextView) hasViews.internalFindViewById(R.id.tv_detalle_header));
        mDateText = ((TextView) hasViews.internalFindViewById(R.id.tv_fecha_detalle));
        mAuthorText = ((TextView) hasViews.internalFindViewById(R.id.tv_autor_detalle));
        mAudioPlayButton = hasViews.internalFindViewById(R.id.img_detalle_play_audio);
        mVideoPlayButton = hasViews.internalFindViewById(R.id.img_detalle_play_video);
        mMultimediaIcon = hasViews.internalFindViewById(R.id.multimedia_icon);
        mImage = ((ImageView) hasViews.internalFindViewById(R.id.img_detalle));
        mDetalleRecyclerView = ((DetalleRecyclerView) hasViews.internalFindViewById(R.id.detalle_view));
        mRelatedNewsLayout = hasViews.internalFindViewById(R.id.related_news_layout);
        mRelatedNewsRecycler = ((RecyclerView) hasViews.internalFindViewById(R.id.related_news_recyler));
        if (mMultimediaIcon!= null) {
            // All three multimedia views call the same handler, which decides by content type, not
            // by which view was tapped.
            mMultimediaIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentDetail_.this.onMultimediaButtonClick(view);
                }

            }
            );
        }
        if (mVideoPlayButton!= null) {
            mVideoPlayButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentDetail_.this.onMultimediaButtonClick(view);
                }

            }
            );
        }
        if (mAudioPlayButton!= null) {
            mAudioPlayButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentDetail_.this.onMultimediaButtonClick(view);
                }

            }
            );
        }
        if (mShareButton!= null) {
            mShareButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentDetail_.this.clickShare();
                }

            }
            );
        }
        // Called last because setContentDetail reads every field bound above.
        afterViews();
    }

    /**
     * Absent arguments or keys leave the fields unchanged; for example, without the related key
     * mRelatedItem stays null.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(M_RTVE_JSON_ITEM_ARG)) {
                mRtveJsonItem = ((Item) args_.getSerializable(M_RTVE_JSON_ITEM_ARG));
            }
            if (args_.containsKey(M_RELATED_ITEM_ARG)) {
                mRelatedItem = ((Item) args_.getSerializable(M_RELATED_ITEM_ARG));
            }
        }
    }

    @Override
    public void showIndeterminateProgressDialog(final boolean isShow) {
        // Runs the base method on the UI thread with no delay, so callers on any thread may use
        // it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentDetail_.super.showIndeterminateProgressDialog(isShow);
            }
        }
        , 0);
    }

    @Override
    public void showSnackMessage(final int messageId) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentDetail_.super.showSnackMessage(messageId);
            }
        }
        , 0);
    }

    @Override
    public void showSnackMessage(final String errorText) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentDetail_.super.showSnackMessage(errorText);
            }
        }
        , 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentDetail>
    {


        @Override
        public FragmentDetail build() {
            // The builder's arguments become the fragment's arguments, which onCreate injects into
            // the item fields.
            FragmentDetail_ fragment_ = new FragmentDetail_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mRtveJsonItem(Item mRtveJsonItem) {
            // Stored with putSerializable, so Item must be Serializable.
            args.putSerializable(FragmentDetail_.M_RTVE_JSON_ITEM_ARG, mRtveJsonItem);
            return this;
        }

        public FragmentBuilder_ mRelatedItem(Item mRelatedItem) {
            args.putSerializable(FragmentDetail_.M_RELATED_ITEM_ARG, mRelatedItem);
            return this;
        }

    }

    @Override
    public void setContentDetail() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentDetail_.super.setContentDetail();
            }

        }
        , 0);
    }

    @Override
    public void postGetRelatedNews(final RtveJson relatedNews) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentDetail_.super.postGetRelatedNews(relatedNews);
            }

        }
        , 0);
    }

    @Override
    public void setSummaryText(final String text) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentDetail_.super.setSummaryText(text);
            }

        }
        , 0);
    }

    @Override
    public void setShortTitleText(final String text) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentDetail_.super.setShortTitleText(text);
            }

        }
        , 0);
    }

    @Override
    public void setTitleText(final String text) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentDetail_.super.setTitleText(text);
            }

        }
        , 0);
    }

    @Override
    public void setImageHeader(final String imageURI, final String imageContent) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FragmentDetail_.super.setImageHeader(imageURI, imageContent);
            }

        }
        , 0);
    }

    @Override
    public void getRelatedNews(final String id) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    FragmentDetail_.super.getRelatedNews(id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
