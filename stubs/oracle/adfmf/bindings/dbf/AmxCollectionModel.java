// Stand-in for the container's Java runtime: a collection model that serves the rows of a list in ranges.
package oracle.adfmf.bindings.dbf;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.adfmf.bindings.iterator.BasicIterator;
import oracle.adfmf.framework.api.JSONSerializable;
import oracle.adfmf.java.beans.PropertyChangeEvent;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.json.JSONObject;

/**
 * Serves the rows of a list, loading rangeSize rows at a time. The key of a
 * row is its index (an Integer).
 */
public class AmxCollectionModel implements JSONSerializable {
    /**
     * Loads the first range. A rangeSize below 1 loads all rows at once.
     */
    public AmxCollectionModel(String iteratorId, List<?> rows, int rangeSize,
                              AmxDataControl dataControl) {
        _rows = rows;
        _rangeSize = rangeSize;
        _dataControl = dataControl;
        _iteratorId = iteratorId;
        _treeBinding = new AmxTreeBinding(new BasicIterator(iteratorId, dataControl, this));
        _loaded = rangeSize < 1 ? rows.size() : Math.min(rangeSize, rows.size());
    }

    /**
     * Loads ranges until maxRows rows are loaded (all when maxRows is below
     * 0) and returns the keys of the first maxRows loaded rows. The list may
     * have grown or shrunk since the last call.
     */
    public synchronized Object[] getKeys(int maxRows) {
        while (_loaded < _rows.size() && (maxRows < 0 || _loaded < maxRows)) {
            _loadRange();
        }
        int loaded = Math.min(_loaded, _rows.size());
        int count = maxRows < 0 ? loaded : Math.min(maxRows, loaded);
        Object[] keys = new Object[count];
        for (int i = 0; i < count; i++) {
            keys[i] = i;
        }
        return keys;
    }

    /** The row of the key, or null when there is none. */
    public Object getRowData(Object key) {
        int index = getIndex(key);
        return index < 0 || index >= _rows.size() ? null : _rows.get(index);
    }

    /** The index of the row of the key (a number or its text), or -1. */
    public int getIndex(Object key) {
        if (key instanceof Number) {
            return ((Number)key).intValue();
        }
        if (key instanceof String) {
            try {
                return Integer.parseInt((String)key);
            }
            catch (NumberFormatException e) {
                return -1;
            }
        }
        return -1;
    }

    /** True while some rows are not loaded yet. */
    public synchronized boolean getHasMoreKeys() {
        return _loaded < _rows.size();
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        _listeners.add(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        _listeners.remove(listener);
    }

    public AmxTreeBinding getAmxTreeBinding() {
        return _treeBinding;
    }

    /** Selects the rows of the keys and tells the data control. */
    public void setSelectedRowKeys(Object keys) {
        _selectedRowKeys = keys;
        if (_dataControl != null) {
            _dataControl.setSelectedRowKeys(_iteratorId, keys);
        }
    }

    public Object getSelectedRowKeys() {
        return _selectedRowKeys;
    }

    @Override
    public Object toJSON() throws Exception {
        return new JSONObject().put("hasMoreKeys", getHasMoreKeys());
    }

    private void _loadRange() {
        boolean hadMoreKeys = getHasMoreKeys();
        _loaded = _rangeSize < 1 ? _rows.size() : Math.min(_loaded + _rangeSize, _rows.size());
        boolean hasMoreKeys = getHasMoreKeys();
        if (hadMoreKeys != hasMoreKeys) {
            PropertyChangeEvent event =
                new PropertyChangeEvent(this, "hasMoreKeys", hadMoreKeys, hasMoreKeys);
            for (PropertyChangeListener listener : _listeners) {
                listener.propertyChange(event);
            }
        }
    }

    private final List<?> _rows;
    private final int _rangeSize;
    private final AmxDataControl _dataControl;
    private final String _iteratorId;
    private final AmxTreeBinding _treeBinding;
    private final List<PropertyChangeListener> _listeners = new CopyOnWriteArrayList<>();
    private int _loaded;
    private volatile Object _selectedRowKeys;
}
