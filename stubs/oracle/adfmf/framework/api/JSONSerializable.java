// Stand-in for the container's Java runtime: an object that gives its own JSON form.
package oracle.adfmf.framework.api;

/**
 * An object that serializes itself to JSON.
 */
public interface JSONSerializable {
    /** Returns a JSONObject, JSONArray or plain JSON value. */
    Object toJSON() throws Exception;
}
