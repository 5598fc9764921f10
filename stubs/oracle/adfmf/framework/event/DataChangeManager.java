// Stand-in for the container's Java runtime: a feature's queue of events for the client and its model change relay.
package oracle.adfmf.framework.event;

import java.util.ArrayList;
import java.util.List;

import oracle.adfmf.java.beans.PropertyChangeEvent;
import oracle.maf.impl.amx.ViewImpl;

/**
 * Queues the events that go to the feature's client and hands model changes
 * to the feature's current view.
 */
public class DataChangeManager {
    public DataChangeManager(String featureId) {
        _featureId = featureId;
    }

    /** Appends the event to this feature's client queue. */
    public void enqueueContextEvent(String contextId, PropertyChangeEvent event) {
        synchronized (_queue) {
            _queue.add(event);
        }
    }

    /** Returns the queued events, oldest first, and empties the queue. */
    public List<PropertyChangeEvent> drainContextEvents() {
        synchronized (_queue) {
            List<PropertyChangeEvent> events = new ArrayList<>(_queue);
            _queue.clear();
            return events;
        }
    }

    /**
     * Reports a change of the model (a PropertyChangeEvent or a
     * ProviderChangeEvent) to the feature's current view, if there is one.
     */
    public void firePropertyChange(PropertyChangeEvent event) {
        ViewImpl view = ViewImpl.getInstance(_featureId);
        if (view != null) {
            view.queueModelChange(event);
        }
    }

    private final String _featureId;
    private final List<PropertyChangeEvent> _queue = new ArrayList<>();
}
