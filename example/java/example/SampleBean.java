package example;

import oracle.adfmf.amx.event.AMXEvent;
import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.framework.EmbeddedFeatureContext;
import oracle.adfmf.java.beans.PropertyChangeEvent;

/**
 * Application code of the sample application: the bean that its pages call.
 */
public class SampleBean {
    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public int getCount() {
        return _count;
    }

    public void setCount(int count) {
        _count = count;
    }

    public String getLastEvent() {
        return _lastEvent;
    }

    /**
     * An action: its outcome.
     */
    public String next() {
        return "next";
    }

    /**
     * An action listener: counts the actions and tells the view that the count changed.
     */
    public void countAction(ActionEvent event) {
        int old = _count;
        _count++;
        EmbeddedFeatureContext.getInstance().getDataChangeManager()
            .firePropertyChange(new PropertyChangeEvent(this, "count", old, _count));
    }

    /**
     * A listener of any event: remembers the event's class.
     */
    public void listen(AMXEvent event) {
        _lastEvent = event.getClass().getSimpleName();
    }

    public void fail(ActionEvent event) {
        throw new IllegalStateException("The action failed");
    }

    private String _name = "World";
    private int _count;
    private String _lastEvent;
}
