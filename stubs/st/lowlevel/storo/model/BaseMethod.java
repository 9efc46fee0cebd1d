/* Stand-in for Storo's model.BaseMethod (st.lowlevel.storo; not served here): a deferred cache call. */
package st.lowlevel.storo.model;

public abstract class BaseMethod<T> {
    public abstract T execute();
}
