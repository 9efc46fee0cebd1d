/* Stand-in for Storo's model.EntryData (st.lowlevel.storo; not served here): a stored value and its expiry. */
package st.lowlevel.storo.model;

public class EntryData<T> {
    public T data;
    /** Epoch milliseconds after which the entry has expired; 0 never expires. */
    public long expiry;

    public EntryData(T data, long expiry) {
        this.data = data;
        this.expiry = expiry;
    }
}
