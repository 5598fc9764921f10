// Stand-in for the container's Java runtime: the event of a changed row selection.
package oracle.adfmf.bindings.event;

import java.util.EventObject;

/**
 * Tells that the selected row keys of a collection changed.
 */
public class SelectedRowKeysChangeEvent extends EventObject {
    public SelectedRowKeysChangeEvent(Object source, Object selectedKeys) {
        super(source);
        _selectedKeys = selectedKeys;
    }

    public Object getSelectedKeys() {
        return _selectedKeys;
    }

    private final transient Object _selectedKeys;
}
