// Stand-in for the container's Java runtime: a JSON array that wraps org.json.JSONArray.
package oracle.adfmf.json;

/**
 * A JSON array. Values are converted like those of {@link JSONObject#put}.
 */
public class JSONArray {
    public JSONArray() {
        _json = new org.json.JSONArray();
    }

    /**
     * Appends a value. A number that is not finite fails with org.json's
     * unchecked exception.
     */
    public JSONArray put(Object value) {
        _json.put(JSONObject.toOrgJson(value));
        return this;
    }

    public int length() {
        return _json.length();
    }

    @Override
    public String toString() {
        return _json.toString();
    }

    Object toOrgJson() {
        return _json;
    }

    private final org.json.JSONArray _json;
}
