// Stand-in for the container's Java runtime: the current page of a feature and its loaded bundles.
package oracle.adfmf.framework.api;

import java.util.Locale;
import java.util.ResourceBundle;

import oracle.adfmf.framework.EmbeddedFeatureContext;

/**
 * Model operations on the feature context attached to the thread.
 */
public class Model {
    public Model() {
    }

    /**
     * Starts the context of a page; when leavePage is true
     * the view scope is emptied.
     */
    public void setCurrentContext(String viewId, boolean b1, boolean b2, boolean leavePage) {
        if (leavePage) {
            EmbeddedFeatureContext.getInstance().getViewScope().clear();
        }
    }

    /**
     * Loads the bundle through the thread's context class loader and makes
     * it available to EL under var.
     *
     * @throws java.util.MissingResourceException when there is no such bundle
     */
    public static void loadBundle(String basename, String var) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = Model.class.getClassLoader();
        }
        ResourceBundle bundle = ResourceBundle.getBundle(basename, Locale.getDefault(), loader);
        EmbeddedFeatureContext.getInstance().getBundles().put(var, bundle);
    }
}
