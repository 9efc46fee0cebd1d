/*
 * Robolectric tests of turning a video id into a stream address through the served media resolver.
 * The first goes through ZtnerUtils with a listener that records the address and fails on audio or
 * Chromecast callbacks. The second builds a ZtnrClient from its encrypt and time parts and stops
 * the server, so the time lookup fails.
 */
package com.sytenex.ztnr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.sytenex.mastdp.AppRun;
import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Screen.PlayerCore.VideoCore;
import com.sytenex.mastdp.Screen.PlayerCore.ZtnerUtils;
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

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StreamResolverTest {

    @Rule
    public AppRun app = new AppRun("src/test/resources/data");

    @Test
    public void aVideoResolvesToItsStream() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Holds the callback's result so that the polled condition below sees it even if the
        // callback runs on another thread.
        AtomicReference<String> stream = new AtomicReference<>();
        ZtnerUtils.getInstance(activity, new ZtnerUtils.ZtnrListener() {
            @Override
            public void onVideoResolved(String url) {
                stream.set(url);
            }

            @Override
            public void onAudioResolved(String url, Item item) {
                fail();
            }

            @Override
            public void onResolvingError() {
                // An error is stored as a value so the wait ends and the assertion shows error
                // instead of the wait going on.
                stream.set("error");
            }

            @Override
            public void onChromeCastResolved(String url, VideoCore item, boolean isChromeCast) {
                fail();
            }
        }).resolveVideoUrl(activity, "v1");

        AppRun.until(() -> stream.get() != null);
        assertEquals("http://www.sytenex.es/streams/v1.wav", stream.get());
    }

    @Test
    public void whenTheTimeServiceFailsTheListenerGetsATimeError() {
        // Stopped before the client is built, so its time lookup gets no answer.
        app.server.stop();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<MediaClientError> error = new AtomicReference<>();
        new ZtnrClient(activity, new BlowFishEncrypt(), new ZtnrDateTime(new HeadInfoHttpClient(activity, new UserAgentInterceptor())))
                .resolve(new Asset("v1", ContentType.VIDEO, Consumer.INFORMATIVOS_ANDROID_PHONE, activity.getString(R.string.defaultEndpoint)),
                        new StreamUrlResolver.Callback() {
                            @Override
                            public void onResolved(String url) {
                                fail(url);
                            }

                            @Override
                            public void onResolvingError(MediaClientError mce) {
                                error.set(mce);
                            }
                        });

        AppRun.until(() -> error.get() != null);
        // The message is passed as the assertion text, so a failure shows it; only its TIMEZONE
        // prefix is checked.
        assertTrue(error.get().getMessage(), error.get().getMessage().startsWith("TIMEZONE"));
    }
}
