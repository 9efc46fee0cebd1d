/*
 * Loads a detail item and its related featured item on a worker thread, then opens DetailScreen
 * with them. A progress dialog is shown while the task runs. The main item comes either from a
 * scraper item, copied field by field without a network call, or from a fetch by id and content
 * type. The background step returns an array of main item and related item. The main-thread step
 * validates that array, then picks one of four intent variants according to which section lists
 * were supplied, or shows an alert if loading failed.
 */
package com.sytenex.mastdp.Utils;

import android.content.Context;
import android.os.AsyncTask;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sytenex.mastdp.Network.Calls;
import com.sytenex.mastdp.ParseObjects.RtveJson.RtveJson;
import com.sytenex.mastdp.ParseObjects.Scraper.Item;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Screen.DetailScreen_;
import com.sytenex.mastdp.Screen.MediaScreen;
import com.sytenex.mastdp.Wrapper.SectionListObjectWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DetailUtils {
    /**
     * Each call builds and executes a new task; as with any AsyncTask, execute must be called on
     * the main thread.
     */
    public static void loadDetailPage(Context context, MediaScreen mediaScreen, String sectionTitle, String id, String contentType,
                                      String sectionUrl, List<ListObjectUtils.SectionListObject> sectionListObject, int currentFilter,
                                      List<com.sytenex.mastdp.ParseObjects.RtveJson.Item> sectionList, Item scraperItem) {

        LoadDetailTask mLoadDetailTask = new LoadDetailTask(context, mediaScreen, sectionTitle, id, contentType, sectionUrl, sectionListObject, currentFilter,
                sectionList, scraperItem);
        mLoadDetailTask.execute();
    }

    /**
     * The section title, URL, list objects, filter and sections list are passed through unchanged
     * to the detail intent; only the scraper item, id and content type affect what is loaded.
     */
    private static class LoadDetailTask extends AsyncTask<Void, Void, Object[]> {

        private Context mContext;
        private MediaScreen mMediaScreen;
        private String mSectionTitle;
        private String mId;
        private String mContentType;
        private String mSectionUrl;
        private List<ListObjectUtils.SectionListObject> mSectionListObject;
        private int mLastFilterSelected;
        private List<com.sytenex.mastdp.ParseObjects.RtveJson.Item> mSectionsList;
        private Item mScraperItem;

        public LoadDetailTask(Context context, MediaScreen mediaScreen, String sectionTitle, String id, String contentType,
                              String sectionUrl, List<ListObjectUtils.SectionListObject> sectionListObject, int currentFilter,
                              List<com.sytenex.mastdp.ParseObjects.RtveJson.Item> sectionList, Item scraperItem) {
            this.mContext = context;
            this.mMediaScreen = mediaScreen;
            this.mSectionTitle = sectionTitle;
            this.mContentType = contentType;
            this.mSectionUrl = sectionUrl;
            this.mId = id;
            this.mSectionListObject = sectionListObject;
            this.mLastFilterSelected = currentFilter;
            this.mSectionsList = sectionList;
            this.mScraperItem = scraperItem;
        }

        @Override
        protected Object[] doInBackground(Void... voids) {
            // A non-null scraper item takes priority, and id and content type are then ignored.
            if (mScraperItem != null) {
                com.sytenex.mastdp.ParseObjects.RtveJson.Item rtveJsonItem = new com.sytenex.mastdp.ParseObjects.RtveJson.Item();
                rtveJsonItem.setId(mScraperItem.getId());
                rtveJsonItem.setAntetitle(mScraperItem.getAnteTitle());
                rtveJsonItem.setLongTitle(mScraperItem.getLongTitle());
                rtveJsonItem.setTitle(mScraperItem.getTitle());
                rtveJsonItem.setContentType(mScraperItem.getContentType());
                rtveJsonItem.setPublicationDate(mScraperItem.getPublicationDate());
                rtveJsonItem.setSummary(mScraperItem.getSummary());
                rtveJsonItem.setSign(mScraperItem.getSign());
                rtveJsonItem.setLanguage(mScraperItem.getLanguage());
                rtveJsonItem.setImageSEO(mScraperItem.getImageSEO());
                rtveJsonItem.setHtmlShortUrl(mScraperItem.getHtmlShortUrl());
                rtveJsonItem.setMainTopic(mScraperItem.getMainTopic());
                rtveJsonItem.setText(mScraperItem.getText());
                rtveJsonItem.setHtmlUrl(mScraperItem.getHtmlUrl());
                // The subtitle reference is built from the item id, so id "123" becomes the URL
                // ending in /videos/123/subtitulos.
                rtveJsonItem.setSubtitleRef(String.format("http://www.broadcaster.example/api/videos/%s/subtitulos", mScraperItem.getId()));

                // The related lookup is skipped when the featured id or the content type is null.
                // The two-argument overload also returns null by itself when the featured type is
                // null.
                return new Object[] { rtveJsonItem, mScraperItem.getMultimediaDestacadoId() != null && mScraperItem.getContentType() != null ?
                        getRelatedContent(mScraperItem.getMultimediaDestacadoId(), mScraperItem.getMultimediaDestacadoType()) : null };
            } else {
                RtveJson rtveJson = Calls.getRtveJson(mId, mContentType);
                if (rtveJson != null) {
                    // A page with size 0 or with no items counts as a failure, and the first item
                    // is taken as the detail item. Its related item is then looked up by that
                    // item's id.
                    if (rtveJson.getPage() != null && rtveJson.getPage().getSize() > 0) {
                        List<com.sytenex.mastdp.ParseObjects.RtveJson.Item> itemList = rtveJson.getPage().getItems();
                        if (itemList != null && !itemList.isEmpty()) {
                            return new Object[]{itemList.get(0), getRelatedContent(itemList.get(0).getId())};
                        } else {
                            return null;
                        }
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            }
        }

        @Override
        protected void onPreExecute() {
            if (mMediaScreen != null)
                mMediaScreen.showIndeterminateProgressDialog(true);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Object[] paramsArray) {
            if (mMediaScreen != null)
                mMediaScreen.showIndeterminateProgressDialog(false);
            // A null or short array, or a first element that is not an Item, means loading failed.
            // The related element may be null, so the detail screen can open without a related
            // item.
            if (paramsArray != null && paramsArray.length > 1 && paramsArray[0] != null && paramsArray[0] instanceof com.sytenex.mastdp.ParseObjects.RtveJson.Item &&
                    (paramsArray[1] == null || paramsArray[1] instanceof com.sytenex.mastdp.ParseObjects.RtveJson.Item)) {
                // The list wrapper is passed only when the section list objects are non-empty, and
                // the sections list only when it is non-null. The resulting four combinations are
                // the four intent chains below.
                if (mSectionListObject != null && !mSectionListObject.isEmpty()) {
                    SectionListObjectWrapper listWrapper = new SectionListObjectWrapper();
                    // The wrapper receives its own ArrayList copy of the section list objects.
                    listWrapper.setSectionListObjectArray(new ArrayList<>(mSectionListObject));
                    if (mSectionsList != null) {
                        // The sections list is cast to Serializable, so its runtime class must
                        // implement it or this cast throws.
                        DetailScreen_.intent(mContext).mSectionTitle(mSectionTitle).mRtveJsonItem((com.sytenex.mastdp.ParseObjects.RtveJson.Item) paramsArray[0]).
                                mRelatedItem((com.sytenex.mastdp.ParseObjects.RtveJson.Item) paramsArray[1]).mSectionUrl(mSectionUrl).mDetalleTabletListItems(listWrapper).
                                mLastFilterSelected(mLastFilterSelected).mSectionsList((Serializable) mSectionsList).start();
                    } else {
                        DetailScreen_.intent(mContext).mSectionTitle(mSectionTitle).mRtveJsonItem((com.sytenex.mastdp.ParseObjects.RtveJson.Item) paramsArray[0]).
                                mRelatedItem((com.sytenex.mastdp.ParseObjects.RtveJson.Item) paramsArray[1]).mSectionUrl(mSectionUrl).mDetalleTabletListItems(listWrapper).
                                mLastFilterSelected(mLastFilterSelected).start();
                    }
                } else {
                    if (mSectionsList != null) {
                        DetailScreen_.intent(mContext).mSectionTitle(mSectionTitle).mRtveJsonItem((com.sytenex.mastdp.ParseObjects.RtveJson.Item) paramsArray[0]).
                                mRelatedItem((com.sytenex.mastdp.ParseObjects.RtveJson.Item) paramsArray[1]).mSectionUrl(mSectionUrl).mLastFilterSelected(mLastFilterSelected).
                                mSectionsList((Serializable) mSectionsList).start();
                    } else {
                        DetailScreen_.intent(mContext).mSectionTitle(mSectionTitle).mRtveJsonItem((com.sytenex.mastdp.ParseObjects.RtveJson.Item) paramsArray[0]).
                                mRelatedItem((com.sytenex.mastdp.ParseObjects.RtveJson.Item) paramsArray[1]).mSectionUrl(mSectionUrl).mLastFilterSelected(mLastFilterSelected).
                                start();
                    }
                }
            } else {
                // Any exception from building or showing the error dialog is swallowed, so a
                // failed load never crashes at this point.
                try {
                    new MaterialDialog.Builder(mContext).title(R.string.alert).positiveText(R.string.accept)
                            .content(R.string.error_open_detail).cancelable(false).show();
                } catch (Exception ignored) { }
            }
            super.onPostExecute(paramsArray);
        }

        /**
         * Builds the featured-multimedia URL from the news id and fetches it. It returns the first
         * item of the page, or null when the id is null, the fetch fails or the page has no items.
         * It runs inside doInBackground, so the network call stays off the main thread.
         */
        public com.sytenex.mastdp.ParseObjects.RtveJson.Item getRelatedContent(String videoId) {
            List<com.sytenex.mastdp.ParseObjects.RtveJson.Item> relatedList;
            if (videoId != null) {
                RtveJson rtveRelatedVideos = Calls.getRtveJson(String.format("http://api.broadcaster.example/api/noticias/%s/multimedias/destacado.json", videoId),
                        1);

                if (rtveRelatedVideos != null) {
                    if (rtveRelatedVideos.getPage() != null && rtveRelatedVideos.getPage().getItems() != null && !rtveRelatedVideos.getPage().getItems().isEmpty()) {
                        relatedList = rtveRelatedVideos.getPage().getItems();
                        return relatedList.get(0);
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }

        /**
         * Fetches by id and type the same way Calls.getRtveJson is used for the main item, and
         * returns the first item of the page. Null is returned whenever either argument is null or
         * the page is empty.
         */
        public com.sytenex.mastdp.ParseObjects.RtveJson.Item getRelatedContent(String videoId, String videoType) {
            List<com.sytenex.mastdp.ParseObjects.RtveJson.Item> relatedList;
            if (videoId != null && videoType != null) {
                RtveJson rtveRelatedVideos = Calls.getRtveJson(videoId, videoType);

                if (rtveRelatedVideos != null) {
                    if (rtveRelatedVideos.getPage() != null && rtveRelatedVideos.getPage().getItems() != null && !rtveRelatedVideos.getPage().getItems().isEmpty()) {
                        relatedList = rtveRelatedVideos.getPage().getItems();
                        return relatedList.get(0);
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
    }
}
