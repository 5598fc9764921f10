// Stand-in for the container's Java runtime: a JSON object that wraps org.json.JSONObject.
package oracle.adfmf.json;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * A JSON object. Values are converted when they are put: wrappers of this
 * package are shared (later changes to them show), collections, maps and
 * arrays are copied.
 */
public class JSONObject {
    /** The JSON null value. */
    public static final Object NULL = org.json.JSONObject.NULL;

    public JSONObject() {
        _json = new org.json.JSONObject();
    }

    /**
     * Puts a value under the key, replacing any earlier value.
     *
     * @throws JSONException when the key is null or the value is not a valid JSON value
     */
    public JSONObject put(String key, Object value) throws JSONException {
        try {
            _json.put(key, toOrgJson(value));
        }
        catch (RuntimeException e) {
            throw new JSONException(e);
        }
        return this;
    }

    @Override
    public String toString() {
        return _json.toString();
    }

    Object toOrgJson() {
        return _json;
    }

    /**
     * Converts a value to what org.json stores: never null, collections,
     * maps and arrays copied now with their elements converted the same way.
     */
    static Object toOrgJson(Object value) {
        if (value == null) {
            return NULL;
        }
        if (value instanceof JSONObject) {
            return ((JSONObject)value).toOrgJson();
        }
        if (value instanceof JSONArray) {
            return ((JSONArray)value).toOrgJson();
        }
        if (value instanceof Collection) {
            org.json.JSONArray array = new org.json.JSONArray();
            for (Object element : (Collection<?>)value) {
                array.put(toOrgJson(element));
            }
            return array;
        }
        if (value.getClass().isArray()) {
            org.json.JSONArray array = new org.json.JSONArray();
            int length = Array.getLength(value);
            for (int i = 0; i < length; i++) {
                array.put(toOrgJson(Array.get(value, i)));
            }
            return array;
        }
        if (value instanceof Map) {
            org.json.JSONObject object = new org.json.JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>)value).entrySet()) {
                object.put(String.valueOf(entry.getKey()), toOrgJson(entry.getValue()));
            }
            return object;
        }
        Object wrapped = org.json.JSONObject.wrap(value);
        return wrapped == null ? NULL : wrapped;
    }

    private final org.json.JSONObject _json;
}
