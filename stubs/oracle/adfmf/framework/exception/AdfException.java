// Stand-in for the container's Java runtime: the unchecked exception reported to the client.
package oracle.adfmf.framework.exception;

import oracle.adfmf.util.Utility;

/**
 * An exception with a severity (for instance "ERROR" or "WARNING").
 */
public class AdfException extends RuntimeException {
    /**
     * The message is the text of messageId in the bundle, formatted with the
     * params.
     */
    public AdfException(String severity, String bundleName, String messageId, Object[] params) {
        super(Utility.getResourceString(bundleName, messageId, params));
        _severity = severity;
    }

    public AdfException(Exception cause, String severity) {
        this((Throwable)cause, severity);
    }

    /** The message is the cause's message, or the cause itself when it has none. */
    public AdfException(Throwable cause, String severity) {
        super(cause == null || cause.getMessage() == null ? String.valueOf(cause)
                                                          : cause.getMessage(), cause);
        _severity = severity;
    }

    public AdfException(String message, String severity, Throwable cause) {
        super(message, cause);
        _severity = severity;
    }

    public AdfException(String message, String severity) {
        super(message);
        _severity = severity;
    }

    public String getSeverity() {
        return _severity;
    }

    private final String _severity;
}
