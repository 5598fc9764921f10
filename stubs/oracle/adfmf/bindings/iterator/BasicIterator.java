// Stand-in for the container's Java runtime: the iterator of a collection binding.
package oracle.adfmf.bindings.iterator;

import oracle.adfmf.bindings.dbf.AmxCollectionModel;
import oracle.adfmf.bindings.event.SelectedRowKeysSelectionListener;

/**
 * Keeps the current row of a collection model.
 */
public class BasicIterator {
    /** The data control that an iterator belongs to. */
    public interface DataControl {
        void addSelectionListener(String iteratorId, SelectedRowKeysSelectionListener listener);

        void removeSelectionListener(String iteratorId, SelectedRowKeysSelectionListener listener);
    }

    public BasicIterator(String id, DataControl dataControl, AmxCollectionModel model) {
        _id = id;
        _dataControl = dataControl;
        _model = model;
    }

    public String getId() {
        return _id;
    }

    public DataControl getDataControl() {
        return _dataControl;
    }

    /** Makes the first row current. */
    public void first() {
        _currentIndex = 0;
    }

    /** Makes the row of the key current (-1 when the key is unknown). */
    public void getSetAt(Object key, boolean b) {
        _currentIndex = _model.getIndex(key);
    }

    public int getCurrentIndex() {
        return _currentIndex;
    }

    private final String _id;
    private final DataControl _dataControl;
    private final AmxCollectionModel _model;
    private int _currentIndex;
}
