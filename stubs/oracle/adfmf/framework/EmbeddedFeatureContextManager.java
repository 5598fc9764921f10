// Stand-in for the container's Java runtime: the registry of feature contexts.
package oracle.adfmf.framework;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.adfmf.framework.model.MafElContext;

/**
 * Finds the feature contexts by id.
 */
public class EmbeddedFeatureContextManager {
    private EmbeddedFeatureContextManager() {
    }

    public static EmbeddedFeatureContextManager getInstance() {
        return _INSTANCE;
    }

    /** The context registered under the feature id, or null. */
    public FeatureContext getFeatureContext(String featureId) {
        return featureId == null ? null : _contexts.get(featureId);
    }

    /**
     * The EL context of the context attached to the thread.
     *
     * @throws IllegalStateException when none is attached
     */
    public MafElContext getMafELContext() {
        return EmbeddedFeatureContext.getInstance().getMafElContext();
    }

    void __register(EmbeddedFeatureContext context) {
        _contexts.put(context.getId(), context);
    }

    private static final EmbeddedFeatureContextManager _INSTANCE =
        new EmbeddedFeatureContextManager();

    private final Map<String, EmbeddedFeatureContext> _contexts = new ConcurrentHashMap<>();
}
