/*
 * Turns a content id into a playable stream address and reports it to a ZtnrListener. Each resolve
 * method builds an Asset from the id, a content type, a consumer profile and the default endpoint
 * string resource. It then builds a new ZtnrClient with BlowFishEncrypt and a ZtnrDateTime backed
 * by a HeadInfoHttpClient, stores it in urlResolver and starts the resolve. On success, video and
 * Chromecast results go through getStreamAddress before the listener is called on the UI thread.
 * Audio results reach the listener directly. Failures call onResolvingError without switching
 * threads. Results are posted through runOnUiThread, so the constructor's context has to be an
 * Activity.
 */
package com.sytenex.mastdp.Screen.PlayerCore;

import android.app.Activity;
import android.content.Context;

import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Utils.DeviceUtils;
import com.sytenex.ztnr.custom.MediaClientError;
import com.sytenex.ztnr.encrypt.BlowFishEncrypt;
import com.sytenex.ztnr.impl.ZtnrClient;
import com.sytenex.ztnr.interfaces.StreamUrlResolver;
import com.sytenex.ztnr.model.Asset;
import com.sytenex.ztnr.model.Consumer;
import com.sytenex.ztnr.model.ContentType;
import com.sytenex.ztnr.repository.ZtnrDateTime;

import es.sytenex.headinfolib.impl.HeadInfoHttpClient;
import es.sytenex.headinfolib.interceptors.UserAgentInterceptor;

/**
 * Use class for resolving stream urls (ZTNER)
 * 1.- Init by set the callback
 *      ZtnerUtils.getInstance(this, <CALLBACK>).resolveVideoUrl(this.mCtx, <ZTNER_ID>);
 *      or
 *      ZtnerUtils.getInstance(this, <CALLBACK>).resolveAudioUrl(this.mCtx, <AUDIO_ITEM>);
 * 2.- Implement the Callback
 *      onVideoResolved(String url)
 *          Obtain the resolved url of the used ZTNER_ID
 * 3.- Check onResolvingError
 */

public class ZtnerUtils {

    /**
     * Each resolve call replaces this with its own client, so it always holds the client from the
     * latest call.
     */
    public StreamUrlResolver urlResolver;
    /**
     * Success callbacks are posted to the UI thread. onResolvingError is called from wherever the
     * failure is caught.
     */
    public interface ZtnrListener{
        void onVideoResolved(String ztnrVideoId);
        void onAudioResolved(String ztnrAudioId, Item item);
        void onResolvingError();
        void onChromeCastResolved(String ztnrVideoId, VideoCore mCachedItem, boolean isChromeCast);
    }

    private Context mContext;
    private ZtnrListener mCallback;

    private static ZtnerUtils mInstance;

    public ZtnerUtils(Context mContext, ZtnrListener callback) {
        this.mContext = mContext;
        this.mCallback = callback;
    }

    /**
     * Builds a new instance on every call, so each caller keeps its own context and listener.
     */
    public static ZtnerUtils getInstance(Context mContext, ZtnrListener callback){
        return new ZtnerUtils(mContext,callback);
    }

    /**
     * Usar para obtener el ZTNER de un VIDEO
     * @param context
     * @param ztnrId
     */
    public void resolveVideoUrl(final Context context, String ztnrId){
        // Chooses the tablet or phone consumer according to DeviceUtils.isTablet.
        Consumer consumer = getVideoConsumer(context);
        Asset asset =
                new Asset(
                        ztnrId,
                        ContentType.VIDEO,
                        consumer,
                        context.getString(R.string.defaultEndpoint)
                );
        // The client is built with the stored mContext; the context argument is used only for the
        // consumer and the endpoint string.
        HeadInfoHttpClient headInfoHttpClient = new HeadInfoHttpClient(mContext, new UserAgentInterceptor());
        StreamUrlResolver ztnrHttpClient = new ZtnrClient(
                mContext,
                new BlowFishEncrypt(),
                new ZtnrDateTime(headInfoHttpClient)
        );

        urlResolver = ztnrHttpClient;
        // A resolved address is not handed over directly; getVideoRedirect turns it into the final
        // playable address first.
        ztnrHttpClient.resolve(asset, new StreamUrlResolver.Callback() {
            @Override
            public void onResolved(String streamUrl) {
                getVideoRedirect(streamUrl);
            }
            @Override
            public void onResolvingError(MediaClientError error) {
                mCallback.onResolvingError();
            }
        });

    }

    /**
     * Usar para obtener el ZTNER de un CHROMECAST
     * @param context
     * @param mCachedItem
     */
    public void resolveChromeCastUrl(final Context context, final VideoCore mCachedItem, final boolean isChromeCast){
        // Uses the Chromecast consumer on any device instead of the tablet or phone choice.
        Consumer consumer = Consumer.INFORMATIVOS_CHROMECAST;
        Asset asset =
                new Asset(
                        mCachedItem.getVideoId(),
                        ContentType.VIDEO,
                        consumer,
                        context.getString(R.string.defaultEndpoint)
                );
        HeadInfoHttpClient headInfoHttpClient = new HeadInfoHttpClient(mContext, new UserAgentInterceptor());
        StreamUrlResolver ztnrHttpClient = new ZtnrClient(
                mContext,
                new BlowFishEncrypt(),
                new ZtnrDateTime(headInfoHttpClient)
        );

        urlResolver = ztnrHttpClient;
        ztnrHttpClient.resolve(asset, new StreamUrlResolver.Callback() {
            @Override
            public void onResolved(String streamUrl) {
                // Passes the cached item and the flag back unchanged, so the listener can tell
                // which request the address belongs to.
                getChromeCastRedirect(mCachedItem, streamUrl, isChromeCast);
            }

            @Override
            public void onResolvingError(MediaClientError error) {
                mCallback.onResolvingError();
            }
        });

    }

    /**
     * Redirect del video
     * @param streamUrl
     */
    private void getVideoRedirect(String streamUrl) {
        // The Activity cast is inside the try. A context that is not an Activity therefore ends in
        // onResolvingError, as does any failure in getStreamAddress.
        try {
            // The address to play: the redirect's Location, or the stream address itself.
            final String VIDEO_REDIRECT = com.sytenex.mastdp.Utils.ZtnerUtils.getStreamAddress(streamUrl);
            ((Activity)mContext).runOnUiThread(() -> mCallback.onVideoResolved(VIDEO_REDIRECT));
        } catch (Exception e) {
            e.printStackTrace();
            mCallback.onResolvingError();
        }
    }

    /**
     * Usar para obtener el ZTNER de un AUDIO
     * @param context
     * @param audioItem
     */
    public void resolveAudioUrl(final Context context, final Item audioItem){
        // Uses the same device-based consumer as video, but requests ContentType.AUDIO for the
        // item's id.
        Consumer consumer = getVideoConsumer(context);
        Asset asset =
                new Asset(
                        audioItem.getId(),
                        ContentType.AUDIO,
                        consumer,
                        context.getString(R.string.defaultEndpoint)
                );
        HeadInfoHttpClient headInfoHttpClient = new HeadInfoHttpClient(mContext, new UserAgentInterceptor());
        StreamUrlResolver ztnrHttpClient = new ZtnrClient(
                mContext,
                new BlowFishEncrypt(),
                new ZtnrDateTime(headInfoHttpClient)
        );

        urlResolver = ztnrHttpClient;
        ztnrHttpClient.resolve(asset, new StreamUrlResolver.Callback() {
            @Override
            public void onResolved(String streamUrl) {

                ((Activity)mContext).runOnUiThread(() ->{
                    mCallback.onAudioResolved(streamUrl, audioItem);
                });
            }
            @Override
            public void onResolvingError(MediaClientError error) {
                mCallback.onResolvingError();
            }
        });

    }

    /**
     * Redirect del chromecast
     * @param mCachedItem
     * @param streamUrl
     * @param isChromeCast
     */
    private void getChromeCastRedirect(VideoCore mCachedItem, String streamUrl, boolean isChromeCast) {
        try {
            // The address to play: the redirect's Location, or the stream address itself.
            final String VIDEO_REDIRECT = com.sytenex.mastdp.Utils.ZtnerUtils.getStreamAddress(streamUrl);
            ((Activity)mContext).runOnUiThread(() -> mCallback.onChromeCastResolved(VIDEO_REDIRECT,mCachedItem,isChromeCast));
        } catch (Exception e) {
            e.printStackTrace();
            mCallback.onResolvingError();
        }
    }

    /**
     * Redirect de los audios
     * @param streamUrl
     * @param audioItem
     */
    private void obtenerRedireccionAudio(String streamUrl, final Item audioItem) {
        // Same path as getVideoRedirect, but the result goes to onAudioResolved along with the
        // audio item.
        try {
            // The address to play: the redirect's Location, or the stream address itself.
            final String VIDEO_REDIRECT = com.sytenex.mastdp.Utils.ZtnerUtils.getStreamAddress(streamUrl);
            ((Activity)mContext).runOnUiThread(() -> mCallback.onAudioResolved(VIDEO_REDIRECT,audioItem));
        } catch (Exception e) {
            e.printStackTrace();
            mCallback.onResolvingError();
        }
    }

    private Consumer getVideoConsumer(final Context context) {
        // A tablet gets INFORMATIVOS_ANDROID_TABLET; any other device gets
        // INFORMATIVOS_ANDROID_PHONE.
        return DeviceUtils.isTablet(context) == true ?
                Consumer.INFORMATIVOS_ANDROID_TABLET
                :
                Consumer.INFORMATIVOS_ANDROID_PHONE;
    }


}//End of class
