package oracle.maf.api.amx.taghandler;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.el.ValueExpression;

import oracle.adfmf.bindings.dbf.AmxCollectionModel;
import oracle.adfmf.java.beans.ProviderChangeEvent;
import oracle.maf.api.amx.Node;
import oracle.maf.api.amx.TaskExecutor;
import oracle.maf.api.amx.metadata.CollectionDefinition;
import oracle.maf.impl.amx.ViewImpl;

/**
 * Handles a tag that stamps its children once for each row of its value: a List, an array or an
 * AmxCollectionModel. The row is reachable in EL through the var attribute, and the row index (or
 * the model's row key) is the stamp key.
 */
public class StampingUITagHandler extends UITagHandler {
    public StampingUITagHandler() {
    }

    @Override
    public boolean shouldSerializeAttribute(Node node, String attributeName) {
        return !_STAMPED_KEYS.equals(attributeName) && super.shouldSerializeAttribute(node, attributeName);
    }

    /**
     * Stamps the children for the first maxRows rows; maxRows defaults to fetchSize when that is
     * set, else to all rows (-1).
     */
    @Override
    protected void createChildren(Node node) {
        Integer maxRows = getAttributeAsInteger(node, "maxRows");
        if (maxRows == null) {
            Integer fetchSize = getAttributeAsInteger(node, "fetchSize");
            maxRows = fetchSize != null && fetchSize > 0 ? fetchSize : -1;
        }
        node.setAttribute("maxRows", maxRows);
        node.setAttribute(_STAMPED_KEYS, new ArrayList<>());

        Object[] keys = getKeys(maxRows, node.getAttribute("value"));
        createStampedChildren(node, new LinkedHashSet<>(Arrays.asList(keys)), getAttributeAsCollection(node, "value"),
                              Collections.emptySet(), null);
    }

    /**
     * Stamps the rows again when the value or the collection changed.
     */
    @Override
    public void attributesAffected(Node node, Map<String, Object> affectedAttributes,
                                   List<ProviderChangeEvent> providerChanges) {
        super.attributesAffected(node, affectedAttributes, providerChanges);
        if (node.isRendered() && !hasAttributeChanged(node, "rendered", affectedAttributes) &&
            (isCollectionRefresh("value", affectedAttributes.keySet(), providerChanges) || !providerChanges.isEmpty())) {
            rebuildChildren(node);
        }
    }

    protected Integer getAttributeAsInteger(Node node, String attributeName) {
        Object value = node.getAttribute(attributeName);
        if (value instanceof Number) {
            return ((Number)value).intValue();
        }
        return value == null || value.toString().trim().isEmpty() ? null : Integer.valueOf(value.toString().trim());
    }

    protected CollectionDefinition getAttributeAsCollection(Node node, String attributeName) {
        return new ValueCollection(node.getAttribute(attributeName));
    }

    protected AmxCollectionModel getValueAsCollectionModel(Object value) {
        return value instanceof AmxCollectionModel ? (AmxCollectionModel)value : null;
    }

    protected boolean isCollectionRefresh(String attributeName, Set<String> affectedAttributes,
                                          List<ProviderChangeEvent> providerChanges) {
        return affectedAttributes.contains(attributeName) ||
               providerChanges.stream().anyMatch(change -> "refresh".equals(change.getOperation()));
    }

    protected void rebuildChildren(Node node) {
        node.removeAllChildren();
        createChildren(node);
    }

    protected int getNumberOfStampedKeys(Node node) {
        return _getStampedKeys(node).size();
    }

    protected Object getLastProcessedKey(Node node) {
        List<Object> keys = _getStampedKeys(node);
        return keys.isEmpty() ? null : keys.get(keys.size() - 1);
    }

    /**
     * @return the index of the row, or -1
     */
    protected int getIndexFromRowKey(Object rowKey, Object collection) {
        if (collection instanceof AmxCollectionModel) {
            return ((AmxCollectionModel)collection).getIndex(rowKey);
        }
        return rowKey instanceof Number ? ((Number)rowKey).intValue() : -1;
    }

    /**
     * @param maxRows the number of rows; -1 for all
     * @return the keys of the first maxRows rows of the collection
     */
    protected Object[] getKeys(int maxRows, Object collection) {
        if (collection instanceof AmxCollectionModel) {
            return ((AmxCollectionModel)collection).getKeys(maxRows);
        }
        int size = collection instanceof List ? ((List<?>)collection).size() :
                   collection != null && collection.getClass().isArray() ? Array.getLength(collection) : 0;
        if (maxRows >= 0 && maxRows < size) {
            size = maxRows;
        }
        Object[] keys = new Object[size];
        for (int i = 0; i < size; i++) {
            keys[i] = i;
        }
        return keys;
    }

    /**
     * Runs the task when the changes of the feature's view are next processed.
     */
    protected void queueRunnable(String featureId, Runnable runnable) {
        TaskExecutor executor = ViewImpl.getNodeChangesTracker(featureId);
        if (executor == null) {
            runnable.run();
        }
        else {
            executor.queueRunnable(runnable);
        }
    }

    /**
     * Stamps the children for each key, in row order, with the row of the key bound to the var
     * attribute.
     */
    protected void createStampedChildren(Node node, Set<Object> keys, CollectionDefinition collectionDefinition,
                                         Set<String> facetNames, Map<String, ValueExpression> elVariables) {
        String var = (String)node.getAttribute("var");
        Object collection = ((ValueCollection)collectionDefinition)._value;
        List<Object> stampedKeys = _getStampedKeys(node);
        List<Object> orderedKeys = new ArrayList<>(keys);
        orderedKeys.sort(Comparator.comparingInt(key -> getIndexFromRowKey(key, collection)));

        for (Object key : orderedKeys) {
            Map<String, ValueExpression> locals = elVariables == null ? new HashMap<>() : new HashMap<>(elVariables);
            if (var != null) {
                locals.put(var, getElContext().getExpressionFactory().createValueExpression(_getRowData(collection, key),
                                                                                            Object.class));
            }
            createStampedChildren(node, key, true, facetNames, locals, null);
            stampedKeys.add(key);
        }
    }

    private static Object _getRowData(Object collection, Object key) {
        if (collection instanceof AmxCollectionModel) {
            return ((AmxCollectionModel)collection).getRowData(key);
        }
        int index = (Integer)key;
        return collection instanceof List ? ((List<?>)collection).get(index) : Array.get(collection, index);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> _getStampedKeys(Node node) {
        List<Object> keys = (List<Object>)node.getAttribute(_STAMPED_KEYS);
        return keys == null ? new ArrayList<>() : keys;
    }

    private static final String _STAMPED_KEYS = "_stampedKeys";

    /**
     * The value that the rows are stamped from.
     */
    private static final class ValueCollection implements CollectionDefinition {
        private ValueCollection(Object value) {
            _value = value;
        }

        private final Object _value;
    }
}
