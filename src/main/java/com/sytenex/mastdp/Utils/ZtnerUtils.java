package com.sytenex.mastdp.Utils;

import android.content.Context;

import com.sytenex.mastdp.R;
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

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ZtnerUtils {

    private Context mContext;
    public StreamUrlResolver urlResolver;
    private ZtnrListener mCallback;

    public interface ZtnrListener {
        void onResolvingError();

        void onResolved(String url);

    }

    private static ZtnerUtils mInstance;

    public ZtnerUtils(Context context, ZtnrListener mCallback) {
        mContext = context;
        this.mCallback = mCallback;
    }

    public static Consumer getInformativosConsumer(Context context) {
        return DeviceUtils.isTablet(context) ? Consumer.INFORMATIVOS_ANDROID_TABLET : Consumer.INFORMATIVOS_ANDROID_PHONE;
    }

    /**
     * Despite its name, this returns a new instance on every call; mInstance is never assigned.
     */
    public static ZtnerUtils getInstance(Context context, ZtnrListener callback) {
        return new ZtnerUtils(context, callback);
    }

    /**
     * Resolves the stream URL with the phone or tablet consumer, then follows one redirect. The
     * listener gets the final URL or an error.
     */
    public void resolveVideoUrl(Context context, String videoId) {
        Asset asset = new Asset(
                videoId,
                ContentType.VIDEO,
                getInformativosConsumer(context), context.getString(R.string.defaultEndpoint));

        HeadInfoHttpClient client = new HeadInfoHttpClient(mContext, new UserAgentInterceptor());
        urlResolver = new ZtnrClient(
                mContext,
                new BlowFishEncrypt(),
                new ZtnrDateTime(client)
        );

        urlResolver.resolve(asset, new StreamUrlResolver.Callback() {
            @Override
            public void onResolved(String s) {
                obtenerRedireccion(s);

            }

            @Override
            public void onResolvingError(MediaClientError error) {
                mCallback.onResolvingError();
            }
        });
    }

    public void resolveChromecastUrl(Context context, String videoId) {
        Asset asset = new Asset(
                videoId,
                ContentType.VIDEO,
                Consumer.INFORMATIVOS_CHROMECAST, context.getString(R.string.defaultEndpoint));

        HeadInfoHttpClient client = new HeadInfoHttpClient(mContext, new UserAgentInterceptor());
        urlResolver = new ZtnrClient(
                mContext,
                new BlowFishEncrypt(),
                new ZtnrDateTime(client)
        );

        urlResolver.resolve(asset, new StreamUrlResolver.Callback() {
            @Override
            public void onResolved(String s) {
                obtenerRedireccion(s);
            }

            @Override
            public void onResolvingError(MediaClientError error) {
                mCallback.onResolvingError();
            }
        });
    }

    /** 301, 302, 303, 307 and 308: the answers whose Location header holds the address to follow. */
    public static boolean isRedirect(int code) {
        return code == HttpURLConnection.HTTP_MOVED_PERM || code == HttpURLConnection.HTTP_MOVED_TEMP || code == HttpURLConnection.HTTP_SEE_OTHER || code == 307 || code == 308;
    }

    /**
     * Asks the address once with redirects disabled and gives the address to play: a redirect's
     * Location (the final m3u8 link), or the address itself on a 200. An HTTP error status throws
     * from the input stream, and any other status throws too; the connection is closed either way.
     */
    public static String getStreamAddress(String address) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(address).openConnection();
        try {
            con.setInstanceFollowRedirects(false);
            con.connect();
            // Opening the input stream sends the request; an HTTP error status throws here.
            con.getInputStream().close();
            int code = con.getResponseCode();
            //He obtenido un segundo enlace que me redirige al m3u8 final
            if (isRedirect(code)) return con.getHeaderField("Location");
            if (code == HttpURLConnection.HTTP_OK) return address;
            throw new IOException("No stream address in an answer " + code);
        } finally {
            con.disconnect();
        }
    }

    /** Hands on the address to play, or a resolving error when it can't be had. */
    private void obtenerRedireccion(String linkM3u8) {
        try {
            mCallback.onResolved(getStreamAddress(linkM3u8));
        } catch (Exception e) {
            mCallback.onResolvingError();
        }
    }


}
