/*
 * Shows one news, video or audio item on a detail screen. afterViews fills the header image,
 * titles, summary, author, date and body from mRtveJsonItem, and picks a play button from
 * mRelatedItem or from the item's own content type. The chosen multimedia type and id go into
 * mMultimediaContentType and mMultimediaIdentifier, which both the header image and
 * onMultimediaButtonClick read later. Related news are loaded by id and shown in a horizontal
 * list, or their layout is hidden. Sharing first needs both external storage permissions on API 23
 * and above, and a screen view is reported when the content is filled and on each resume.
 */
package com.sytenex.mastdp.Fragment;

import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.sytenex.mastdp.Adapter.RelatedNewsAdapter;
import com.sytenex.mastdp.Network.Calls;
import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.ParseObjects.RtveJson.RtveJson;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Screen.DetailScreen;
import com.sytenex.mastdp.Screen.MediaScreen;
import com.sytenex.mastdp.Singleton.TDPAudioPlayer;
import com.sytenex.mastdp.Storage.Constants;
import com.sytenex.mastdp.TDPApp;
import com.sytenex.mastdp.TDPGlide;
import com.sytenex.mastdp.Utils.ImageUtils;
import com.sytenex.mastdp.Utils.MovementCheckUtils;
import com.sytenex.mastdp.Utils.ShareUtils;
import com.sytenex.mastdp.Utils.StatsManagerUtils;
import com.sytenex.mastdp.Utils.VideoLauncherUtils;
import com.sytenex.mastdp.Views.AudioPlayer;
import com.sytenex.mastdp.Views.Detalle.DetalleRecyclerView;

import org.joda.time.DateTime;

public class FragmentDetail extends FragmentBase{

    /**
     * Argument keys for the two items; FragmentDetail_ declares the same strings for its builder
     * and for argument injection.
     */
    public static final String KEY_DETALLE_RELATED_ITEM = "com.sytenex.mastdp.KEY_DETALLE_RELATED_ITEM";
    public static final String KEY_DETALLE_RTVE_JSON = "com.sytenex.mastdp.KEY_DETALLE_RTVE_JSON";

    /**
     * Item being shown. When null, no view is filled, but related news are still requested with a
     * null id.
     */
    public Item mRtveJsonItem;

    /**
     * Optional multimedia item attached to a news item. Its content type picks the play button and
     * decides what a click plays.
     */
    public Item mRelatedItem;

    public View mShareButton;

    public TextView mShortTitleText;

    public TextView mSummaryText;

    public TextView mTitleText;

    public TextView mLongTitleText;

    public TextView mDateText;

    public TextView mAuthorText;

    public View mAudioPlayButton;

    public View mVideoPlayButton;

    public View mMultimediaIcon;

    public ImageView mImage;

    public DetalleRecyclerView mDetalleRecyclerView;

    public View mRelatedNewsLayout;

    public RecyclerView mRelatedNewsRecycler;

    private static final int EXTERNAL_STORAGE_CODE_REQUEST = 101;


    /**
     * Type and id of the playable item, set only in setContentDetail and null when nothing is
     * playable. They also choose the header image.
     */
    private String mMultimediaContentType;
    private String mMultimediaIdentifier;

    private AQuery mAquery;

    /**
     * Kept so onResume can resend the screen view with the same title.
     */
    private String detailTitle;

    /**
     * mAquery must exist before setContentDetail, because every view write goes through it. The
     * isAdded check skips filling when the fragment is detached, since getString needs a host.
     */
    public void afterViews() {
        mAquery = new AQuery(getContext());
        if (isAdded()) {
            setContentDetail();
        }
    }

    public void setContentDetail(){
        String contentType = null;
        String id = null;
        String imageId;
        String longTitle = null;
        String shortTitle = null;
        String title = null;
        String summary = null;
        String author = null;

        long tmstamp;
        String text = null;

        if(mRtveJsonItem != null){
            contentType = mRtveJsonItem.getContentType();
            id = mRtveJsonItem.getId();
            longTitle = mRtveJsonItem.getLongTitle();
            shortTitle = mRtveJsonItem.getShortTitle();
            title = detailTitle = mRtveJsonItem.getTitle();
            summary = mRtveJsonItem.getSummary();
            if (mRtveJsonItem.getSign() != null && mRtveJsonItem.getSign().getFirma() != null) {
                author = mRtveJsonItem.getSign().getFirma();
            } else {
                // A missing signature or signature text falls back to the default author string.
                author = getString(R.string.default_author);
            }
            // A zero timestamp becomes -1, which later makes the date fall back to now; for
            // example 0 gives -1, which shows today's date.
            tmstamp = (0 != mRtveJsonItem.getPublicationDateTimestamp())?mRtveJsonItem.getPublicationDateTimestamp():-1;
            // Body text prefers getText and uses the description only when the text is null.
            if (mRtveJsonItem.getText() != null){
                text = mRtveJsonItem.getText();
            }
            else{
                text = mRtveJsonItem.getDescription();
            }

            if (contentType != null && !contentType.isEmpty()) {
                // Only the exact lowercase "noticia" takes this branch, while "video" below is
                // matched ignoring case.
                if (contentType.equals("noticia")) {
                    // For news, the antetitle replaces the short title.
                    shortTitle = mRtveJsonItem.getAntetitle();
                    if (mRelatedItem != null) {
                        mMultimediaContentType = mRelatedItem.getContentType();
                        mMultimediaIdentifier = mRelatedItem.getId();
                        // A related item with no content type shows neither button.
                        if ("audio".equalsIgnoreCase(mMultimediaContentType)) {
                            // For audio, the related item's title becomes the header title and the
                            // share button is hidden; the video branch leaves the share button as
                            // it is.
                            longTitle = mRelatedItem.getTitle();
                            mAquery.id(mAudioPlayButton).visible();
                            mAquery.id(mMultimediaIcon).visible();
                            mAquery.id(mShareButton).gone();
                        } else if ("video".equalsIgnoreCase(mMultimediaContentType)) {
                            longTitle = mRelatedItem.getTitle();
                            mAquery.id(mVideoPlayButton).visible();
                            mAquery.id(mMultimediaIcon).visible();
                        }
                    }
                } else if (contentType.equalsIgnoreCase("video")) {
                    // A video item is its own multimedia. Clearing summary and short title makes
                    // setSummaryText and setShortTitleText hide those views.
                    mMultimediaContentType = mRtveJsonItem.getContentType();
                    mMultimediaIdentifier = mRtveJsonItem.getId();
                    mAquery.id(mVideoPlayButton).visible();
                    mAquery.id(mMultimediaIcon).visible();
                    summary = null;
                    shortTitle = null;
                }
            }

            // The header uses the multimedia id and type when set, otherwise the item's own. For
            // example, a news item with a related video gets its image from the video's id with
            // the "video" type.
            imageId = (mMultimediaIdentifier == null)?id:mMultimediaIdentifier;
            String imageContentType = (mMultimediaContentType != null)?mMultimediaContentType:contentType;
            setImageHeader(imageId, imageContentType);

            mAquery.id(mLongTitleText).text(longTitle);
            setShortTitleText(shortTitle);
            setTitleText(title);
            setSummaryText(summary);
            mAquery.id(mAuthorText).text(author);


            // Formatted as "dd MMM yyyy" in the default locale and upper-cased, so the month
            // abbreviation appears in capitals.
            DateTime date = (-1 != tmstamp)? new DateTime(tmstamp) : DateTime.now();
            mAquery.id(mDateText).text(date.toString("dd MMM yyyy").toUpperCase());

            if(text != null) mDetalleRecyclerView.setContenido(getActivity(), text, title);

            StatsManagerUtils.sendScreenView(getContext(), title, mRtveJsonItem);
        }
        // Runs even when mRtveJsonItem is null, in which case id is still null.
        getRelatedNews(id);
    }

    /**
     * Passes the result of Calls.getRelatedNewsRtveJson straight on; FragmentDetail_ runs this on
     * a background thread.
     */
    public void getRelatedNews(String id){
        postGetRelatedNews(Calls.getRelatedNewsRtveJson(id));
    }

    public void postGetRelatedNews(RtveJson relatedNews){
        // The list is shown only when the response holds a non-empty item list and both views
        // exist. In every other case an existing layout is hidden.
        if (relatedNews != null && relatedNews.getPage() != null && relatedNews.getPage().getItems() != null && !relatedNews.getPage().getItems().isEmpty() && mRelatedNewsLayout != null && mRelatedNewsRecycler != null) {
            mRelatedNewsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            mRelatedNewsRecycler.setAdapter(new RelatedNewsAdapter(getContext(), relatedNews.getPage().getItems()));
            mRelatedNewsLayout.setVisibility(View.VISIBLE);
        } else if (mRelatedNewsLayout != null){
            mRelatedNewsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null text hides the view, while an empty text shows it blank. Before HTML parsing, <li>
     * tags are dropped, each </li> becomes two line breaks and tabs are removed; for example
     * "<li>A</li><li>B</li>" becomes "A<br /><br />B<br /><br />".
     */
    public void setSummaryText(String text) {
        if (mSummaryText != null && getContext() != null) {
            mAquery.id(mSummaryText).visibility(text != null ? View.VISIBLE : View.GONE).text(text != null && !text.isEmpty() ? Html.fromHtml(text.replaceAll("<li>", "").replaceAll("</li>", "<br /><br />").replaceAll("\t", "")) : "");
            mSummaryText.setMovementMethod(new MovementCheckUtils(getContext()));
        }
    }

    /**
     * Null hides the view; any non-null text, even empty, shows it.
     */
    public void setShortTitleText(String text) {
        mAquery.id(mShortTitleText).visibility(text != null ? View.VISIBLE : View.GONE).text(text);
    }

    public void setTitleText(String text){
        mAquery.id(mTitleText).visibility(text != null ? View.VISIBLE : View.GONE).text(text);
    }

    /**
     * A related item with a content type takes precedence. Otherwise the main item is used when
     * setContentDetail recorded a multimedia type. With neither, the click does nothing.
     */
    public void onMultimediaButtonClick(View button) {
        Item multimediaElement = null;
        String contentType = null;
        if (mRelatedItem != null && mRelatedItem.getContentType() != null) {
            contentType = mRelatedItem.getContentType();
            multimediaElement = mRelatedItem;
        } else if (mRtveJsonItem != null && mMultimediaContentType != null) {
            contentType = mMultimediaContentType;
            multimediaElement = mRtveJsonItem;
        }
        if (contentType != null) {
            // The switch matches case-sensitively, so only lowercase "audio" and "video" act.
            switch (contentType) {
                case "audio":
                    // The player gets the main item, while title, subtitle and image come from
                    // multimediaElement; title and subtitle are the same string.
                    TDPAudioPlayer.setItem(mRtveJsonItem);
                    TDPAudioPlayer.setAudioTitle(multimediaElement.getTitle());
                    TDPAudioPlayer.setAudioSubtitle(multimediaElement.getTitle());
                    TDPAudioPlayer.setAudioUri(ImageUtils.getAudioImageUrlResizer(multimediaElement.getId()));
                    // Playback starts only when the host activity is a DetailScreen.
                    AudioPlayer player = getActivity() instanceof DetailScreen ? ((DetailScreen) getActivity()).getAudioPlayerView() : null;
                    if (player != null) {
                        player.setVisibleView(true);
                        player.playAudio();
                    }
                    break;
                case "video":
                    // A complete-programme video is shared as a deeplink through ShareUtils
                    // instead of being played here.
                    if (multimediaElement.getType() != null && multimediaElement.getType().getId().equals(Constants.MULTIMEDIA_TYPE_COMPLETE)) {
                        ShareUtils.shareVodItemDeeplink(getContext(), multimediaElement);
                    } else {
                        // Other videos launch through the app's current MediaScreen; when there is
                        // none, nothing happens.
                        MediaScreen mediaScreen = ((TDPApp) getActivity().getApplication()).getCurrentActivity();
                        if (mediaScreen != null) {
                            VideoLauncherUtils.launchVodVideo(getContext(), mediaScreen, multimediaElement, null, null, false);
                        }
                    }
                    break;
            }
        }
    }

    public void clickShare() {
        checkExternalStoragePermissionsAndShare();
    }

    /**
     * On API 23 and above, both read and write permissions must already be granted. Otherwise they
     * are requested and sharing continues in onRequestPermissionsResult. Below API 23, it shares
     * directly.
     */
    private void checkExternalStoragePermissionsAndShare() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getContext(), "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                shareItem();
            } else {
                requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, EXTERNAL_STORAGE_CODE_REQUEST);
            }
        } else {
            shareItem();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, which is the write permission given the order of the
        // request array.
        if (requestCode == EXTERNAL_STORAGE_CODE_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            shareItem();
        }
    }

    private void shareItem() {
        ShareUtils.shareMediaItem(getContext(), mRtveJsonItem);
    }


    /**
     * If either argument is null, the placeholder is loaded at once.
     */
    public void setImageHeader(String imageURI, String imageContent){
        if (imageURI != null && imageContent != null) {
            if (mImage != null) {
                // Deferred with post so the resizer URL uses the view's laid-out width and height
                // instead of the zero size it may have before layout.
                mImage.post(() -> {
                    // Checked again because onDestroyView in FragmentDetail_ may clear mImage
                    // before the posted task runs.
                    if (mImage != null) {
                        String imageUrl;
                        if (imageContent.equalsIgnoreCase("noticia")) {
                            imageUrl = ImageUtils.getNoticiaImageUrlResizer(imageURI, mImage.getWidth(), mImage.getHeight());
                        } else if (imageContent.equalsIgnoreCase("imagen")) {
                            imageUrl = ImageUtils.getImageUrlResizer(imageURI, mImage.getWidth(), mImage.getHeight());
                        } else if (imageContent.equalsIgnoreCase("video")) {
                            imageUrl = ImageUtils.getVideoImageUrlResizer(imageURI, mImage.getWidth(), mImage.getHeight());
                        } else {
                            // Any other type, audio included, uses the audio resizer.
                            imageUrl = ImageUtils.getAudioImageUrlResizer(imageURI, mImage.getWidth(), mImage.getHeight());
                        }
                        TDPGlide.with(this).load(imageUrl).error(R.drawable.placeholder).into(mImage);
                    }
                });
            }
        } else {
            if (mImage != null) {
                TDPGlide.with(this).load(R.drawable.placeholder).into(mImage);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume resends the screen view, using the title stored by setContentDetail.
        StatsManagerUtils.sendScreenView(getContext(), detailTitle, mRtveJsonItem);
    }
}
