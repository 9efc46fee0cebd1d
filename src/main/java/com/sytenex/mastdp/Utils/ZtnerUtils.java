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
     * Reads the redirect manually with redirects disabled. A redirect hands on its Location, a 200
     * the address itself, and any other status is a resolving error.
     */
    private void obtenerRedireccion(String linkM3u8) {
        HttpURLConnection con = null;
        try {
            URL url = new URL(linkM3u8);
            con = (HttpURLConnection) url.openConnection();

            con.setInstanceFollowRedirects(false);
            con.connect();
            // Opening the input stream sends the request; an HTTP error status throws here and is
            // reported as a resolving error.
            con.getInputStream().close();

            String redireccion;
            int code = con.getResponseCode();
            if (isRedirect(code)) {
                redireccion = con.getHeaderField("Location");
                //He obtenido un segundo enlace que me redirige al m3u8 final

                mCallback.onResolved(redireccion);
            } else if (code == HttpURLConnection.HTTP_OK) {
                mCallback.onResolved(linkM3u8);
            } else mCallback.onResolvingError();
        } catch (Exception e) {
            mCallback.onResolvingError();
        } finally {
            if (con != null) con.disconnect();
        }
    }


}
