/* Stand-in for Casty's player (pl.droidsonroids.casty; not served here): with no cast session there is nothing to play on. */
package pl.droidsonroids.casty;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastyPlayer {

    /** @return null: there is no cast session */
    public RemoteMediaClient getRemoteMediaClient() {
        return null;
    }

    /** @return false: nothing was sent, there is no cast session */
    public boolean loadMediaAndPlay(MediaInfo mediaInfo, boolean autoPlay, long position) {
        return false;
    }
}
