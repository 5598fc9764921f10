// Stand-in for the container's Java runtime: the checked exception of the JSON wrappers.
package oracle.adfmf.json;

/**
 * Reports a value that cannot be put into a JSON object or array.
 */
public class JSONException extends Exception {
    public JSONException(String message) {
        super(message);
    }

    public JSONException(Throwable cause) {
        super(cause);
    }
}
