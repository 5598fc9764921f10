// Stand-in for the container's Java runtime: the event of a changed row of a collection.
package oracle.adfmf.java.beans;

/**
 * Tells that a row (provider) of a collection was created, removed, updated
 * or refreshed. A "batch" event carries a Collection of ProviderChangeEvent
 * as its new value.
 */
public class ProviderChangeEvent extends PropertyChangeEvent {
    public ProviderChangeEvent(Object source, String propertyName, String operation, Object key,
                               Object newValue) {
        super(source, propertyName, null, newValue);
        _operation = operation;
        _key = key;
    }

    /** "create", "remove", "update", "refresh" or "batch". */
    public String getOperation() {
        return _operation;
    }

    /** The key of the row. */
    public Object getKey() {
        return _key;
    }

    private final String _operation;
    private final Object _key;
}
