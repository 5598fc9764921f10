// Stand-in for the container's Java runtime: a listener of row selection changes.
package oracle.adfmf.bindings.event;

/**
 * Receives selection changes of an iterator.
 */
public interface SelectedRowKeysSelectionListener {
    void selectionChange(SelectedRowKeysChangeEvent event);
}
