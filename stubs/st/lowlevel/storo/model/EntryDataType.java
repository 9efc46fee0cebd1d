/* Stand-in for Storo's model.EntryDataType (st.lowlevel.storo; not served here): the type EntryData<T> for Gson. */
package st.lowlevel.storo.model;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class EntryDataType<T> implements ParameterizedType {

    private final Type mDataType;

    public EntryDataType(Type dataType) {
        mDataType = dataType;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return new Type[] {mDataType};
    }

    @Override
    public Type getRawType() {
        return EntryData.class;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }
}
