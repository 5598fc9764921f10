package oracle.maf.impl.amx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.stream.Stream;

import oracle.adfmf.framework.EmbeddedFeatureContext;
import oracle.adfmf.framework.api.JSONBeanSerializationHelper;
import oracle.adfmf.framework.api.JSONSerializable;
import oracle.adfmf.framework.event.DataChangeManager;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.java.beans.PropertyChangeEvent;
import oracle.adfmf.java.beans.ProviderChangeEvent;
import oracle.adfmf.json.JSONArray;
import oracle.adfmf.json.JSONException;
import oracle.adfmf.json.JSONObject;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;
import oracle.maf.api.amx.Node;
import oracle.maf.api.amx.NodeVisitContext;
import oracle.maf.api.amx.TaskExecutor;
import oracle.maf.api.amx.VisitResult;
import oracle.maf.api.amx.taghandler.TagHandler;

/**
 * Class that keeps track of changes to Nodes and their attributes so we don't
 * have to serialize the whole Node when a single (or even all) attribute(s) has
 * changed. It also tracks nodes/tags being added so that they can be retreived.
 * Each time it is fetched the changes are reset.
 * 
 */
class NodeChangesTracker implements JSONSerializable, TaskExecutor {
    /**
     * The data change manager is taken from the context current at construction, so the tracker
     * must be created while its feature's context is attached.
     */
    NodeChangesTracker(String contextId, String featureId) {
        _contextId = contextId;
        _featureId = featureId;
        _dataChangeManager = EmbeddedFeatureContext.getInstance().getDataChangeManager();
        if (Utility.AMXLogger.isLoggable(Level.FINEST)) {
            Trace.log(Utility.AMXLogger, Level.FINEST,
                      NodeChangesTracker.class, "constructor",
                      "New tracker created. Context ID: {0}, feature ID: {1}",
                      contextId, featureId);
        }
    }

    /**
     * Enqueues a change event without a new value for this tracker's context.
     */
    void __remove() {
        // Unlike _queue, this event carries null rather than the tracker as its new value.
        PropertyChangeEvent pce = new PropertyChangeEvent(this, "amxChanges", null, null);
        _dataChangeManager.enqueueContextEvent(_contextId, pce);
        if (Utility.AMXLogger.isLoggable(Level.FINEST)) {
            Trace.log(Utility.AMXLogger, Level.FINEST,
                      NodeChangesTracker.class, "__remove",
                      "Remove called for context {0}",
                      _contextId);
        }
    }

    /**
     * Adds the ability to enqueue (and thus fire) a runnable task. The task is
     * run when the accumulated changes are serialized.
     * 
     * @param runnable
     */
    @Override
    public synchronized void queueRunnable(Runnable runnable) {
        // The runnable is not run here; it runs, in order, the next time toJSON processes changes.
        _runnableQueue.add(runnable);
        _queue();
    }

    public synchronized void queueAttributeChanges(String nodeId,
                                                 Set<String> affectedAttributes) {
        Set<String> currentlyAffectedAttributes = _unprocessedAffectedAttributes.get(nodeId);
        if (currentlyAffectedAttributes == null) {
            currentlyAffectedAttributes = new HashSet<>();
            _unprocessedAffectedAttributes.put(nodeId, 
                                               currentlyAffectedAttributes);
        }
        
        // Repeated calls for the same node accumulate: the affected attributes are unioned until
        // processed.
        currentlyAffectedAttributes.addAll(affectedAttributes);
        _queue();
    }

    public synchronized void queueProviderChange(String nodeId,
                                               ProviderChangeEvent pce) {
        List<ProviderChangeEvent> pces = _providerChanges.get(nodeId);
        if (pces == null) {
            pces = new ArrayList<>();
            _providerChanges.put(nodeId, pces);
        }
        
        // Batch events are stored as their individual leaf events.
        pces.addAll(_flattenProviderChangeEvent(pce));
        _queue();
    }

    public void nodeAdded(NodeImpl node) {
        String nodeId = node.getId();
        
        // If we add something and it's not already added, we need 
        // to capture information about it 
        if (_nodesAdded.add(nodeId)) {             
            // If its parent is not in the list, then this is a root node. We
            // have to capture root nodes added and serialize their full tree.
            // Parent==null can only happen for root-level nodes.
            Node parent = node.getParent();
            // A node is a root of an added subtree only if its parent was not added first. For
            // example, adding A and then its child B lists only A, and B is sent inside A's tree.
            // A node with no parent is not listed.
            if (parent != null) {
                String parentId = parent.getId();
                if (!_nodesAdded.contains(parentId)) {
                    _rootNodesAdded.add(node);
                }
            }
        }
        
        // Always defer to same method to perform enqueueing logic
        _queue();
    }

    public void nodeRemoved(NodeImpl node) {
        _nodesRemoved.add(node.getId());

        // Always defer to same method to perform enqueueing logic
        _queue();
    }

    public void attributeValueChanged(NodeImpl node,
                                      String attr) {
        String nodeId = node.getId();
        // Only capture changes for elements that have not been added yet.
        if (!_nodesAdded.contains(nodeId)) {
            Set<String> attrs = _attributesChanged.get(nodeId);

            if (attrs == null) {
                attrs = new HashSet<>();
                _attributesChanged.put(nodeId, attrs);
            }

            attrs.add(attr);

            // The node is kept so its current values can be read at serialization time.
            _nodesChanged.put(nodeId, node);

            _queue();
        }
    }

    /**
     * Serializes the accumulated changes to a JSON object and resets the tracker
     * for future work.
     * 
     * @return the JSON object describing the changes
     * @throws Exception
     */
    @Override
    public Object toJSON() throws Exception {        
        // Serialization runs with this tracker's feature context attached to the thread.
        return AmxUtils.invokeWithFeatureContext(_featureId,
        (context) -> {
            AdfException adfException = null;

            try {
                // Apply the pending attribute and provider changes first
                if (!_unprocessedAffectedAttributes.isEmpty() || !_providerChanges.isEmpty()) {
                    // Pending changes are applied first, because applying them can add, remove or
                    // change nodes, which must appear in this same serialization.
                    _processChanges();
                }

                if (!_runnableQueue.isEmpty())
                    _processRunnableQueue();

                // Model changes made by the runnables: this tracker is still queued, so nothing
                // else would apply them.
                if (!_unprocessedAffectedAttributes.isEmpty() || !_providerChanges.isEmpty())
                    _processChanges();
            }
            catch (Exception e) {
                // A processing failure does not stop serialization; it is sent in the "exception"
                // field alongside whatever changes were recorded.
                adfException =
                    new AdfException(Utility.getResourceString("oracle.adfmf.resource.AMXErrorBundle",
                                                               "ADF-MF-15031"),
                                     "ERROR", e);
                Trace.log(Utility.AMXLogger, Level.FINE, NodeChangesTracker.class, "toJSON", e);
            }

            JSONObject object = new JSONObject();
            try {
                object.put("removed", _nodesRemoved);

                _addedToJson(object);

                object.put("changedAttributes", _changesToJson());

                if (adfException != null) {
                    object.put("exception",
                               JSONBeanSerializationHelper.toJSON(adfException));
                }
            }
            catch (Exception e) {
                throw Utility.getOrCreateAdfException(e);
            }
            finally {
                // We set the queued to false because we have received a
                // serialization of the contents
                _queued = false;
                // At this point, we have serialized all of the changes.
                // This must always be done, even in the case of a failure to
                // process changes.
                _nodesRemoved.clear();
                _nodesAdded.clear();
                _rootNodesAdded.clear();
                _attributesChanged.clear();
                _nodesChanged.clear();
            }

            return object;
        });
    }
    
    private List<ProviderChangeEvent>
            _flattenProviderChangeEvent(ProviderChangeEvent event) {
        // Nested batches are flattened recursively, and non-event entries in a batch are dropped.
        // A batch whose value is not a Collection is kept as one event.
        if ("batch".equals(event.getOperation()) &&
            event.getNewValue() instanceof Collection) {
            Collection<Object> changes = 
                (Collection<Object>)event.getNewValue();
            List<ProviderChangeEvent> flattened =
                new ArrayList<>(changes.size());
            for (Object change : changes) {
                if (change instanceof ProviderChangeEvent) {
                    flattened.addAll(_flattenProviderChangeEvent((ProviderChangeEvent)change));
                }
            }
            return flattened;
        }
        else {
            return Collections.singletonList(event);    
        }
    }

    /**
     * Returns the ID of the next sibling within the same facet (or the regular children) for the
     * node's key. For children A, B, C this gives C for B, and null for C or for a node without a
     * parent.
     */
    private String _getSubsequentNodeId(Node node) {
        Node previousNode = null;
        Node parent = node.getParent();
        String beforeNodeId = null;
        if (parent != null) {
            // Children get fetched from within their facet domain; a null
            // facet name means the regular children
            Object key = node.getKey();
            String facet = node.getFacetName();
            Stream<Node> children 
                = (facet == null) ? parent.getChildren(key) :
                                    parent.getFacetNodes(facet, key);
            for (Node current : (Iterable<Node>) children::iterator) {
                // Matching is by identity, not equals.
                if (previousNode == node) {
                    beforeNodeId = current.getId();
                    break;
                }
                
                previousNode = current;
            }
        }
        return beforeNodeId;
    }

    private void _queue() {
        // Only queue once
        if (_queued)  {
            return;
        }

        if (Utility.AMXLogger.isLoggable(Level.FINEST)) {
            Trace.log(Utility.AMXLogger, Level.FINEST,
                      NodeChangesTracker.class, "_queue",
                      "Tracker is being queued onto the data change manager. Context ID: {0}, feature ID: {1}",
                      _contextId, _featureId);
        }
        
        // When queueing, the feature's context is attached to the thread.
        AmxUtils.invokeWithFeatureContext(_featureId, (context) ->  {
            PropertyChangeEvent pce = new PropertyChangeEvent(this,
                                                              "amxChanges", null, 
                                                              this);
            _dataChangeManager.enqueueContextEvent(_contextId, pce);
            return null;
        });
          
        _queued = true;
    }
    
    private void _addedToJson(JSONObject json) throws JSONException {
        // When no subtree was added, the "added" and "addedTags" keys are left out entirely.
        if (_rootNodesAdded.isEmpty())
            return;
        
        ViewImpl view = ViewImpl.getInstance(_featureId);
        JSONArray addArray = new JSONArray();
        JSONArray tagArray = new JSONArray();
        json.put("added", addArray);
        json.put("addedTags", tagArray);
        for (NodeImpl node : _rootNodesAdded) {
            JSONObject nodeObj = new JSONObject();
            addArray.put(nodeObj);
            
            nodeObj.put("node", node.toJSON());
            
            // To insert the node _before_ a given node, we need to notify the
            // client of the ID of the sibling that follows. 
            String beforeNodeId = _getSubsequentNodeId(node);
            nodeObj.put("before", beforeNodeId);
            
            // Only tags in the added subtree that the view has not yet registered are serialized.
            AmxUtils.serializeTags(tagArray, view, node);
        }
    }
    
    private JSONArray _changesToJson() throws Exception {
        JSONArray array = new JSONArray();
        for (Map.Entry<String, Set<String>> e : _attributesChanged.entrySet()) {
            String id = e.getKey();
            Node node = _nodesChanged.get(id);
            // Only serialize attribute changes for nodes that are still
            // in the tree and were not removed or added
            if (node == null || 
                _nodesRemoved.contains(id) || 
                _nodesAdded.contains(id))
                continue;
            
            JSONArray attrArray = new JSONArray();
            JSONObject obj = new JSONObject();
            array.put(obj);
            
            obj.put("nodeId", id);
            obj.put("changes", attrArray);
            
            Set<String> attrs = e.getValue();
            for (String attr : attrs) {
                boolean hasValue = node.attributeHasValue(attr);
                // The _UNDEFINED sentinel separates "no value", sent as undefined:true, from a
                // null value, sent as JSON null.
                Object value = _UNDEFINED;

                if (hasValue) {
                    TagHandler tagHandler = node.getTagHandler();
                    value = tagHandler.getAttributeValueToSerialize(node, attr);
                }

                JSONObject valueObj = new JSONObject();
                attrArray.put(valueObj);
                
                valueObj.put("attribute", attr);
                if (value == _UNDEFINED) {
                    valueObj.put("undefined", true);
                }
                else {
                    valueObj.put("value", (value == null) ? JSONObject.NULL : JSONBeanSerializationHelper.toJSON(value));
                }
            }
        }
            
       return array;
    }

    private void _processChanges() {
        ViewImpl view = ViewImpl.getInstance(_featureId);
        // Applying changes may queue further changes into these maps, so this loops until both are
        // drained.
        while (!_unprocessedAffectedAttributes.isEmpty() || !_providerChanges.isEmpty()) {
            NodeVisitContext<NodeData> context = _createNodeVisitContext();
            
            // The maps were already cleared while building the context, so skipping an empty visit
            // cannot loop forever.
            if (context.getNodesToVisit().isEmpty()) {
                continue;
            }
            
            view.getRootNode().visit(context, new ApplyChangesCallback());
        }
    }
    
    private NodeVisitContext<NodeData> _createNodeVisitContext() {    
        Map<String, Set<String>> affectedAttributes = 
                new HashMap<>(_unprocessedAffectedAttributes);
        Map<String, List<ProviderChangeEvent>> pces =
                new HashMap<>(_providerChanges);            
        NodeData nData = new NodeData(affectedAttributes, pces);
        
        _unprocessedAffectedAttributes.clear();
        _providerChanges.clear();
        
        Set<String> affectedNodeIds = new HashSet<>(affectedAttributes.keySet());
        affectedNodeIds.addAll(pces.keySet());
        
        Set<Node> nodes = new HashSet<>(affectedNodeIds.size());
        ViewImpl view = ViewImpl.getInstance(_featureId);
        for (String id : affectedNodeIds) {
            Node n = view.getNodeById(id);
            // IDs no longer in the view are dropped, so their changes are discarded.
            if (n != null)
                nodes.add(n);
        }
        
        return new NodeVisitContext<>(nData, nodes);
    }
    
    private void _processRunnableQueue() {
        while (!_runnableQueue.isEmpty()) {
            // The runnable is removed before it runs, so a failing one is not retried; its
            // exception is rethrown after logging.
            Runnable runnable = _runnableQueue.remove(0);
            try {
                runnable.run();
            }
            catch (Exception e) {
                Trace.log(Utility.AMXLogger, NodeChangesTracker.class, "_processRunnableQueue", e);
                throw e;
            }
        }
    }
    
    private final String _featureId;
    private final String _contextId;
    private boolean _queued = false;
    private final List<Runnable> _runnableQueue = new ArrayList<>();
    
    private final Map<String, Set<String>> _unprocessedAffectedAttributes
        = new HashMap<>();
    private final Map<String, List<ProviderChangeEvent>> _providerChanges =
        new HashMap<>();

    // Root-level nodes added
    private final List<NodeImpl> _rootNodesAdded = new ArrayList<>();

    // Information about loaded Nodes that are possibly dirty
    private final Map<String, NodeImpl> _nodesChanged
        = new HashMap<>();
    // Tracks nodes added _after_ the tracker is constructed
    private final Set<String> _nodesAdded = new HashSet<>();
    // Tracks nodes removed _after_ the tracker is constructed
    private final Set<String> _nodesRemoved = new HashSet<>();

    private final Map<String, Set<String>> _attributesChanged
        = new HashMap<>();
        
    private final DataChangeManager _dataChangeManager;
    
    /**
     * Compared by identity, so no serialized value can ever equal it.
     */
    private final static Object _UNDEFINED = new Object();


    // This visit callback is run when we process changes
    private static class ApplyChangesCallback implements Node.VisitCallback<NodeData> {
        @Override
        public VisitResult visit(NodeVisitContext<NodeData> visitContext, Node node) {
            String nodeId = node.getId();
            NodeData nodeData = visitContext.getData();
            List<ProviderChangeEvent> pces = nodeData.getProviderChanges().get(nodeId);
            // Nodes visited with only one kind of change receive an empty collection for the
            // other, never null.
            Set<String> affectedAttrs = nodeData.getAffectedAttributes().get(nodeId);

            ((NodeImpl)node).__attributesChanged(affectedAttrs == null ? Collections.emptySet() : affectedAttrs,
                                                 pces == null ? Collections.emptyList() : pces);

            return VisitResult.ACCEPT;
        }
    }

    /**
     * We use this to pass in the changes we need to apply to each Node. Only
     * the necessary Nodes will be visited since the context contains the list.
     *
     */
    private static class NodeData {
        private NodeData(Map<String, Set<String>> affectedAttributes,
                         Map<String, List<ProviderChangeEvent>> providerChanges) {
            _affectedAttributes = affectedAttributes;
            _providerChanges = providerChanges;
        }

        public Map<String, Set<String>> getAffectedAttributes() {
            return _affectedAttributes;
        }

        public Map<String, List<ProviderChangeEvent>> getProviderChanges() {
            return _providerChanges;
        }

        private final Map<String, Set<String>> _affectedAttributes;
        private final Map<String, List<ProviderChangeEvent>> _providerChanges;
    }
}
