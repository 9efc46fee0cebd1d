/*
 * Stand-in for Casty (pl.droidsonroids.casty), a Chromecast helper no registry here serves. A cast
 * device is not rebuilt: no device is ever found, so it is never connected and the app plays locally.
 */
package pl.droidsonroids.casty;

import android.app.Activity;

import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouteSelector;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;

public class Casty {

    public interface OnConnectChangeListener {
        void onConnected();

        void onDisconnected();
    }

    private final CastyPlayer mPlayer = new CastyPlayer();

    private Casty() {
    }

    public static Casty create(Activity activity) {
        return new Casty();
    }

    public static Casty create(Activity activity, CastStateListener castStateListener) {
        castStateListener.onCastStateChanged(CastState.NO_DEVICES_AVAILABLE);
        return new Casty();
    }

    public void setOnConnectChangeListener(OnConnectChangeListener listener) {
        // never connects, so the listener is never called
    }

    /** The button looks for cast receivers; none answers here. */
    public void setUpMediaRouteButton(MediaRouteButton button) {
        button.setRouteSelector(new MediaRouteSelector.Builder()
                .addControlCategory(CastMediaControlIntent.categoryForCast(
                        CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID))
                .build());
    }

    /**
     * Always false in this stub, unlike the real Casty, which reports whether a cast session is
     * connected.
     */
    public boolean isConnected() {
        return false;
    }

    public CastyPlayer getPlayer() {
        return mPlayer;
    }
}
