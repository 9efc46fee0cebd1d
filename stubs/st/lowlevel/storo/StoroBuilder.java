/* Stand-in for Storo's builder (st.lowlevel.storo; not served here): sets the cache folder and size. */
package st.lowlevel.storo;

import android.content.Context;

import java.io.File;

public final class StoroBuilder {

    private final long mMaxSize;
    private File mDirectory;

    private StoroBuilder(long maxSize) {
        mMaxSize = maxSize;
    }

    /** @param maxSize the most bytes the cache folder holds */
    public static StoroBuilder configure(long maxSize) {
        return new StoroBuilder(maxSize);
    }

    public StoroBuilder setDefaultCacheDirectory(Context context) {
        mDirectory = new File(context.getCacheDir(), "storo");
        return this;
    }

    public void initialize() {
        Storo.init(mDirectory, mMaxSize);
    }
}
