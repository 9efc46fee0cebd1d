/*
 * Stand-in for the Storo library (st.lowlevel.storo), which no registry here serves; written from the
 * app's callers and the project's own Get.java. A real disk cache: each entry is an EntryData stored
 * as JSON (Gson) in a file of the cache folder, read back through the type the caller asks for, with
 * an expiry time and the oldest entries dropped when the folder passes its size.
 */
package st.lowlevel.storo;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;

import st.lowlevel.storo.model.BaseMethod;
import st.lowlevel.storo.model.EntryData;
import st.lowlevel.storo.model.EntryDataType;

public final class Storo {

    private static final Gson GSON = new Gson();
    private static File sDirectory;
    private static long sMaxSize;

    private Storo() {
    }

    static synchronized void init(File directory, long maxSize) {
        directory.mkdirs();
        sDirectory = directory;
        sMaxSize = maxSize;
    }

    public static boolean contains(String key) {
        return file(key).isFile();
    }

    public static <T> Get<T> get(String key, Class<T> type) {
        return new Get<>(key, type);
    }

    public static <T> BaseMethod<Boolean> put(final String key, final T value) {
        return new BaseMethod<Boolean>() {
            @Override
            public Boolean execute() {
                return write(key, new EntryData<>(value, 0L));
            }
        };
    }

    public static BaseMethod<Boolean> hasExpired(final String key) {
        return new BaseMethod<Boolean>() {
            @Override
            public Boolean execute() {
                EntryData<?> entry = (EntryData<?>) internalGet(key, EntryData.class);
                return entry == null ? null : entry.expiry > 0 && entry.expiry < System.currentTimeMillis();
            }
        };
    }

    static synchronized Object internalGet(String key, Type type) {
        File file = file(key);
        if (!file.isFile()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, type);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static synchronized boolean write(String key, EntryData<?> entry) {
        File file = file(key);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            GSON.toJson(entry, writer);
        } catch (IOException | RuntimeException e) {
            file.delete();
            return false;
        }
        trim(file);
        return true;
    }

    /** Drops the least recently written entries, never the one just written, while the folder is too big. */
    private static void trim(File keep) {
        File[] files = sDirectory.listFiles();
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (File f : files) {
            if (size <= sMaxSize) {
                break;
            }
            if (!f.equals(keep)) {
                size -= f.length();
                f.delete();
            }
        }
    }

    private static File file(String key) {
        if (sDirectory == null) {
            throw new IllegalStateException("Storo is not initialized: call StoroBuilder.configure(...).initialize()");
        }
        try {
            return new File(sDirectory, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
