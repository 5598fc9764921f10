package oracle.adfmf.amx.event;

/**
 * The user selected rows; the keys are the rows' stamp keys.
 */
public class SelectionEvent extends AMXEvent {
    public SelectionEvent(String[] selectedRowKeys) {
        _selectedRowKeys = selectedRowKeys;
    }

    public String[] getSelectedRowKeys() {
        return _selectedRowKeys;
    }

    private final String[] _selectedRowKeys;
}
