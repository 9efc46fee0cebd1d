/*
 * Launch and wiring side of the photo gallery. IntentBuilder_ puts the URL list and the title into
 * the intent under two fixed extra keys. onCreate reads them back, inflates the layout, and binds
 * the pager, title, counter and back button before calling afterViews.
 */
package com.sytenex.mastdp.Screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.sytenex.mastdp.R;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * Subclass of PhotoGalleryScreen that reads its extras, binds its views and builds the intents
 * that start it, in the style of the other `_` screens.
 */
public final class PhotoGalleryScreen_ extends PhotoGalleryScreen {

    public static final String M_IMAGE_URLS_EXTRA = "com.sytenex.mastdp.KEY_PHOTO_GALLERY_URLS";
    public static final String M_TITLE_TEXT_EXTRA = "com.sytenex.mastdp.KEY_PHOTO_GALLERY_TITLE";

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before anything else so that afterViews sees the URLs and title.
        injectExtras_();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_gallery_screen);
        mPager = findViewById(R.id.pager);
        mTitle = findViewById(R.id.title);
        mCounter = findViewById(R.id.counter);
        findViewById(R.id.back).setOnClickListener(this::clickBack);
        // This must follow the findViewById calls, since afterViews uses mPager, mTitle and
        // mCounter.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // A missing key leaves the field unchanged, which is null on first creation.
            if (extras_.containsKey(M_IMAGE_URLS_EXTRA)) {
                mImageUrls = extras_.getStringArrayList(M_IMAGE_URLS_EXTRA);
            }
            if (extras_.containsKey(M_TITLE_TEXT_EXTRA)) {
                mTitleText = extras_.getString(M_TITLE_TEXT_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Refreshes the fields from the new intent but does not rebuild the pager or title, which
        // keep the values read in onCreate.
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, PhotoGalleryScreen_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity can receive a result; any other context starts the screen plainly
            // and the request code is ignored.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ mImageUrls(ArrayList<String> mImageUrls) {
            return super.extra(M_IMAGE_URLS_EXTRA, mImageUrls);
        }

        public IntentBuilder_ mTitleText(String mTitleText) {
            return super.extra(M_TITLE_TEXT_EXTRA, mTitleText);
        }
    }
}
