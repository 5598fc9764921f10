// Stand-in for the container's Java runtime: the AMX logger, bundle strings and exception lookup.
package oracle.adfmf.util;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Logger;

import oracle.adfmf.framework.exception.AdfException;

/**
 * Shared helpers of the runtime.
 */
public final class Utility {
    private Utility() {
    }

    /** The logger of the view layer. */
    public static final Logger AMXLogger = Logger.getLogger("oracle.adfmf.amx");

    /**
     * Returns the text of the key in the bundle, or the key itself when the
     * bundle or the key is missing.
     */
    public static String getResourceString(String bundleName, String key) {
        try {
            return ResourceBundle.getBundle(bundleName).getString(key);
        }
        catch (MissingResourceException e) {
            return key;
        }
    }

    /**
     * Returns the text of the key in the bundle formatted with the params
     * (java.text.MessageFormat); without params the text as it is.
     */
    public static String getResourceString(String bundleName, String key, Object[] params) {
        String text = getResourceString(bundleName, key);
        return params == null ? text : MessageFormat.format(text, params);
    }

    /**
     * Returns the first AdfException in the cause chain of t (t included),
     * or null.
     */
    public static AdfException findAdfException(Throwable t) {
        Set<Throwable> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        while (t != null && seen.add(t)) {
            if (t instanceof AdfException) {
                return (AdfException)t;
            }
            t = t.getCause();
        }
        return null;
    }

    /**
     * Returns the AdfException in the cause chain of t, or a new one that
     * wraps t with severity ERROR.
     */
    public static AdfException getOrCreateAdfException(Throwable t) {
        AdfException found = findAdfException(t);
        return found != null ? found : new AdfException(t, "ERROR");
    }
}
