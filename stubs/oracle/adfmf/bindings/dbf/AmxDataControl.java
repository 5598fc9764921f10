// Stand-in for the container's Java runtime: a data control that keeps selection listeners per iterator.
package oracle.adfmf.bindings.dbf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.adfmf.bindings.event.SelectedRowKeysChangeEvent;
import oracle.adfmf.bindings.event.SelectedRowKeysSelectionListener;
import oracle.adfmf.bindings.iterator.BasicIterator;

/**
 * Tells the selection listeners of an iterator when its selection changes.
 */
public class AmxDataControl implements BasicIterator.DataControl {
    public AmxDataControl() {
    }

    @Override
    public synchronized void addSelectionListener(String iteratorId,
                                                  SelectedRowKeysSelectionListener listener) {
        _listeners.computeIfAbsent(iteratorId, id -> new CopyOnWriteArrayList<>()).add(listener);
    }

    @Override
    public synchronized void removeSelectionListener(String iteratorId,
                                                     SelectedRowKeysSelectionListener listener) {
        List<SelectedRowKeysSelectionListener> listeners = _listeners.get(iteratorId);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /** Tells each selection listener of the iterator the new selected keys. */
    public void setSelectedRowKeys(String iteratorId, Object keys) {
        List<SelectedRowKeysSelectionListener> listeners;
        synchronized (this) {
            listeners = _listeners.get(iteratorId);
        }
        if (listeners != null) {
            SelectedRowKeysChangeEvent event = new SelectedRowKeysChangeEvent(this, keys);
            for (SelectedRowKeysSelectionListener listener : listeners) {
                listener.selectionChange(event);
            }
        }
    }

    private final Map<String, List<SelectedRowKeysSelectionListener>> _listeners = new HashMap<>();
}
