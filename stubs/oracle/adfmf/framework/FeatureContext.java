// Stand-in for the container's Java runtime: a feature context and the one attached to the thread.
package oracle.adfmf.framework;

/**
 * The context of a feature. At most one context is attached to a thread.
 */
public abstract class FeatureContext {
    /** The id of the context attached to this thread, or null. */
    public static String getCurrentFeatureId() {
        FeatureContext context = _CURRENT.get();
        return context == null ? null : context.getId();
    }

    public abstract String getId();

    static FeatureContext __getAttached() {
        return _CURRENT.get();
    }

    static void __setAttached(FeatureContext context) {
        if (context == null) {
            _CURRENT.remove();
        }
        else {
            _CURRENT.set(context);
        }
    }

    private static final ThreadLocal<FeatureContext> _CURRENT = new ThreadLocal<>();
}
