// Stand-in for the container's Java runtime: a feature's context with its scopes, EL and change queue.
package oracle.adfmf.framework;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.adfmf.feature.AdfmfFrameworkLifeCycleListener;
import oracle.adfmf.framework.event.DataChangeManager;
import oracle.adfmf.framework.internal.InternalUtility;
import oracle.adfmf.framework.model.MafElContext;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;

/**
 * The context of one feature: its folders, class loader, scopes, loaded
 * bundles, EL context, data change manager and lifecycle listeners.
 */
public class EmbeddedFeatureContext extends FeatureContext implements InternalUtility.FeatureInfo {
    /**
     * Creates the context and registers it with the
     * {@link EmbeddedFeatureContextManager}.
     */
    public EmbeddedFeatureContext(String id, String contextId, String publicHtmlDir,
                                  ClassLoader classLoader) {
        _id = id;
        _contextId = contextId;
        _publicHtmlDir = publicHtmlDir;
        _classLoader = classLoader;
        _dataChangeManager = new DataChangeManager(id);
        _elContext = new MafElContext(this);
        EmbeddedFeatureContextManager.getInstance().__register(this);
    }

    /**
     * Returns the context attached to the current thread.
     *
     * @throws IllegalStateException when none is attached
     */
    public static EmbeddedFeatureContext getInstance() {
        FeatureContext context = __getAttached();
        if (!(context instanceof EmbeddedFeatureContext)) {
            throw new IllegalStateException("No feature context is attached to the thread");
        }
        return (EmbeddedFeatureContext)context;
    }

    public static boolean isFeatureContextAvailable() {
        return __getAttached() instanceof EmbeddedFeatureContext;
    }

    @Override
    public String getId() {
        return _id;
    }

    public String getContextId() {
        return _contextId;
    }

    @Override
    public String getPublicHtmlDir() {
        return _publicHtmlDir;
    }

    public ClassLoader getClassLoader() {
        return _classLoader;
    }

    /**
     * Attaches this context to the thread and makes its class loader the
     * thread's context class loader.
     *
     * @return the context class loader it replaced
     */
    public ClassLoader threadAttach() {
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        __setAttached(this);
        if (_classLoader != null) {
            thread.setContextClassLoader(_classLoader);
        }
        return previous;
    }

    /**
     * Leaves the thread without an attached context and gives it back the
     * context class loader that {@link #threadAttach} returned.
     */
    public void threadDetach(ClassLoader originalContextLoader) {
        __setAttached(null);
        Thread.currentThread().setContextClassLoader(originalContextLoader);
    }

    public Map<String, Object> getApplicationScope() {
        return _applicationScope;
    }

    public Map<String, Object> getViewScope() {
        return _viewScope;
    }

    public Map<String, Object> getDeviceScope() {
        return _deviceScope;
    }

    /** The page flow scope, made on the first call. */
    public synchronized PageFlowScope getPageFlowScope() {
        if (_pageFlowScope == null) {
            _pageFlowScope = new PageFlowScope();
        }
        return _pageFlowScope;
    }

    /** The page flow scope, or null while nothing has asked for it. */
    public synchronized PageFlowScope peekPageFlowScope() {
        return _pageFlowScope;
    }

    /** The bundles loaded for EL, by variable name. */
    public Map<String, ResourceBundle> getBundles() {
        return _bundles;
    }

    public DataChangeManager getDataChangeManager() {
        return _dataChangeManager;
    }

    public MafElContext getMafElContext() {
        return _elContext;
    }

    public void addLifecycleListener(AdfmfFrameworkLifeCycleListener listener) {
        _listeners.add(listener);
    }

    /**
     * Runs the cleanup of every lifecycle listener with this context attached
     * to the thread; a failing listener is logged and the others still run.
     * The thread's previous context is attached again afterwards.
     */
    public void cleanup() {
        FeatureContext previous = __getAttached();
        ClassLoader loader = threadAttach();
        try {
            for (AdfmfFrameworkLifeCycleListener listener : _listeners) {
                try {
                    listener.cleanup();
                }
                catch (RuntimeException e) {
                    Trace.log(Utility.AMXLogger, EmbeddedFeatureContext.class, "cleanup", e);
                }
            }
        }
        finally {
            threadDetach(loader);
            __setAttached(previous);
        }
    }

    private final String _id;
    private final String _contextId;
    private final String _publicHtmlDir;
    private final ClassLoader _classLoader;
    private final Map<String, Object> _applicationScope = new HashMap<>();
    private final Map<String, Object> _viewScope = new HashMap<>();
    private final Map<String, Object> _deviceScope = new HashMap<>();
    private PageFlowScope _pageFlowScope;
    private final Map<String, ResourceBundle> _bundles = new HashMap<>();
    private final DataChangeManager _dataChangeManager;
    private final MafElContext _elContext;
    private final List<AdfmfFrameworkLifeCycleListener> _listeners = new CopyOnWriteArrayList<>();
}
