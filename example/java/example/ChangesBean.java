package example;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.framework.EmbeddedFeatureContext;
import oracle.adfmf.java.beans.PropertyChangeEvent;
import oracle.maf.api.amx.Node;
import oracle.maf.api.amx.TaskExecutor;
import oracle.maf.impl.amx.ViewImpl;

/**
 * Application code of the sample application: the bean of its changes pages.
 */
public class ChangesBean {
    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public int getCount() {
        return _count;
    }

    public boolean isDetails() {
        return _details;
    }

    public void setDetails(boolean details) {
        _details = details;
    }

    /**
     * An action listener: counts and tells the view that the count changed.
     */
    public void add(ActionEvent event) {
        int old = _count;
        _count++;
        _fire("count", old, _count);
    }

    /**
     * An action listener: shows or hides the details and tells the view.
     */
    public void toggle(ActionEvent event) {
        _details = !_details;
        _fire("details", !_details, _details);
    }

    /**
     * An action listener: counts when the changes of the view are next sent to the client.
     */
    public void later(ActionEvent event) {
        _queue(() -> add(event));
    }

    /**
     * An action listener: counts, then fails when the changes of the view are next sent.
     */
    public void fail(ActionEvent event) {
        add(event);
        _queue(() -> {
            throw new IllegalStateException("The task failed");
        });
    }

    /**
     * An action listener: takes the style off the greeting node and has its value sent again.
     */
    public void unstyle(ActionEvent event) {
        Node greeting = ViewImpl.getInstance(EmbeddedFeatureContext.getCurrentFeatureId()).getNodeById("name");
        greeting.removeAttributeValue("inlineStyle");
        greeting.markAttributeAsChanged("value");
    }

    /**
     * Runs the task when the changes of the view are next sent to the client.
     */
    private void _queue(Runnable task) {
        TaskExecutor executor = ViewImpl.getNodeChangesTracker(EmbeddedFeatureContext.getCurrentFeatureId());
        executor.queueRunnable(task);
    }

    private void _fire(String property, Object oldValue, Object newValue) {
        EmbeddedFeatureContext.getInstance().getDataChangeManager()
            .firePropertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
    }

    private String _name = "Ann";
    private int _count;
    private boolean _details;
}
