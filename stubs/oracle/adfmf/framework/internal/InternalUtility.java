// Stand-in for the container's Java runtime: looks up a feature's folders by feature id.
package oracle.adfmf.framework.internal;

import oracle.adfmf.framework.EmbeddedFeatureContextManager;

/**
 * Feature lookups of the runtime.
 */
public final class InternalUtility {
    private InternalUtility() {
    }

    /** What is known of a feature. */
    public interface FeatureInfo {
        String getPublicHtmlDir();
    }

    /** The registered feature of that id, or null. */
    public static FeatureInfo getFeatureById(String featureId) {
        return (FeatureInfo)EmbeddedFeatureContextManager.getInstance().getFeatureContext(featureId);
    }
}
