// Stand-in for the container's Java runtime: the event of a changed model property.
package oracle.adfmf.java.beans;

/**
 * Tells that a property of the source changed from the old to the new value.
 */
public class PropertyChangeEvent {
    public PropertyChangeEvent(Object source, String propertyName, Object oldValue,
                               Object newValue) {
        _source = source;
        _propertyName = propertyName;
        _oldValue = oldValue;
        _newValue = newValue;
    }

    public Object getSource() {
        return _source;
    }

    public String getPropertyName() {
        return _propertyName;
    }

    public Object getOldValue() {
        return _oldValue;
    }

    public Object getNewValue() {
        return _newValue;
    }

    private final Object _source;
    private final String _propertyName;
    private final Object _oldValue;
    private final Object _newValue;
}
