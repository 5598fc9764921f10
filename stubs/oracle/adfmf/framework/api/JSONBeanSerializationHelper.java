// Stand-in for the container's Java runtime: turns Java values and beans into JSON values.
package oracle.adfmf.framework.api;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.json.JSONArray;
import oracle.adfmf.json.JSONObject;

/**
 * Converts values to JSON values.
 */
public final class JSONBeanSerializationHelper {
    private JSONBeanSerializationHelper() {
    }

    /**
     * Converts the value: null to JSONObject.NULL, a JSONSerializable through
     * its toJSON(), strings, numbers, booleans and characters as they are, an
     * exception to {message, severity, type}, maps to objects, collections and
     * arrays to arrays, enums to their names and other objects to an object of
     * their readable bean properties.
     */
    public static Object toJSON(Object value) throws Exception {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof JSONSerializable) {
            return ((JSONSerializable)value).toJSON();
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean
            || value instanceof Character || value instanceof JSONObject
            || value instanceof JSONArray || value == JSONObject.NULL) {
            return value;
        }
        if (value instanceof Enum) {
            return ((Enum<?>)value).name();
        }
        if (value instanceof Throwable) {
            Throwable t = (Throwable)value;
            JSONObject json = new JSONObject();
            json.put("message", t.getMessage());
            if (t instanceof AdfException) {
                json.put("severity", ((AdfException)t).getSeverity());
            }
            json.put("type", t.getClass().getName());
            return json;
        }
        if (value instanceof Map) {
            JSONObject json = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>)value).entrySet()) {
                json.put(String.valueOf(entry.getKey()), toJSON(entry.getValue()));
            }
            return json;
        }
        if (value instanceof Collection) {
            JSONArray json = new JSONArray();
            for (Object element : (Collection<?>)value) {
                json.put(toJSON(element));
            }
            return json;
        }
        if (value.getClass().isArray()) {
            JSONArray json = new JSONArray();
            int length = Array.getLength(value);
            for (int i = 0; i < length; i++) {
                json.put(toJSON(Array.get(value, i)));
            }
            return json;
        }
        JSONObject json = new JSONObject();
        for (PropertyDescriptor property :
             Introspector.getBeanInfo(value.getClass()).getPropertyDescriptors()) {
            Method getter = property.getReadMethod();
            if (getter != null && !"class".equals(property.getName())) {
                json.put(property.getName(), toJSON(getter.invoke(value)));
            }
        }
        return json;
    }
}
