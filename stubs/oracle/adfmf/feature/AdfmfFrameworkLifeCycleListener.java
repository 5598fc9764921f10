// Stand-in for the container's Java runtime: a listener of a feature's lifecycle.
package oracle.adfmf.feature;

/**
 * Told when a feature is initialised, cleaned up, activated and deactivated.
 */
public interface AdfmfFrameworkLifeCycleListener {
    void init();

    void cleanup();

    void activate();

    void deactivate();
}
