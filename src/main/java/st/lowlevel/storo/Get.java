/*
 * Reads the entry stored under a key through Storo, decoding it with the given Type wrapped in an
 * EntryDataType and returning its data. Expired entries yield null unless setIgnoreExpiry(true)
 * was called before execute().
 */
package st.lowlevel.storo;

import java.lang.reflect.Type;

import st.lowlevel.storo.model.BaseMethod;
import st.lowlevel.storo.model.EntryData;
import st.lowlevel.storo.model.EntryDataType;

public class Get<T> extends BaseMethod<T> {

    private String key;
    private Type typeOfT;
    private boolean ignoreExpiry;

    Get(String key, Type type) {
        super();
        this.key = key;
        this.typeOfT = type;
    }

    @Override
    public T execute() {
        if (!ignoreExpiry) {
            Boolean hasExpired = Storo.hasExpired(key).execute();
            // A null expiry answer counts as not expired.
            if (hasExpired != null && hasExpired) return null;
        }
        EntryData<T> entryData = (EntryData<T>) Storo.internalGet(key, new EntryDataType<>(typeOfT));
        return entryData == null ? null : entryData.data;
    }

    public Get<T> setIgnoreExpiry(boolean ignoreExpiry) {
        this.ignoreExpiry = ignoreExpiry;
        return this;
    }

}
