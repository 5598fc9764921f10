// Stand-in for the container's Java runtime: a listener of property changes.
package oracle.adfmf.java.beans;

/**
 * Receives property change events.
 */
public interface PropertyChangeListener {
    void propertyChange(PropertyChangeEvent event);
}
