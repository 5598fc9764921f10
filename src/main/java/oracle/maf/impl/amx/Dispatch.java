package oracle.maf.impl.amx;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import oracle.adfmf.amx.event.AMXEvent;
import oracle.adfmf.feature.AdfmfFrameworkLifeCycleListener;
import oracle.adfmf.framework.EmbeddedFeatureContext;
import oracle.adfmf.framework.PageFlowScope;
import oracle.adfmf.framework.api.Model;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.json.JSONArray;
import oracle.adfmf.json.JSONObject;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;
import oracle.maf.api.amx.Node;
import oracle.maf.api.amx.NodeFactory;

/**
 * AMX Dispatch class provides the entry points through which the client side
 * reaches the Java layer: loading pages, processing events and validating
 * nodes.
 *
 */
public class Dispatch {
    static {
        // Any Throwable is swallowed so class initialization never fails. A failure here would
        // make every later use of Dispatch fail as well. The listener is added to whichever
        // context is current when the class loads.
        try {
            EmbeddedFeatureContext.getInstance()
                .addLifecycleListener(new ViewCleanupListener());
        }
        catch (Throwable e) {
            // This just needs to avoid throwing any exceptions
            Trace.log(Utility.AMXLogger, Dispatch.class, "static initializer", e);
        }
    }

    private Dispatch() {
        super();
    }

    /**
     * Key under which the map of client state maps, keyed by client state ID, is kept in the page
     * flow scope.
     */
    private static final String _CLIENT_STATE_KEY = Dispatch.class.getName() + ".amxClientState";

    /**
     * Load the JSON necessary to transmit an AMX page to the browser
     *
     * @param viewId
     * @param lang
     * @param dir
     * @param leavePage
     * @param clientStateId The client state ID of the page being loaded
     * @param clientStatesToRemove The client state IDs whose saved state should be removed
     * @return the serialized tags and node tree of the page
     * @throws AdfException
     */
    public static JSONObject loadPage(String viewId,
                                      String lang,
                                      String dir,
                                      boolean leavePage,
                                      Integer clientStateId,
                                      int[] clientStatesToRemove) throws AdfException {
        if (Utility.AMXLogger.isLoggable(Level.FINE))  {
            Trace.log(Utility.AMXLogger, Level.FINE,
                      Dispatch.class, "loadPage",
                      "Request to load an new AMX Page. View ID: {0}, lang: {1}, dir: {2}, newViewScope: {3}, clientStateIdentified: {4}, clientStatesToRemove count: {5}",
                      viewId, lang, dir, leavePage, clientStateId, clientStatesToRemove == null ? "null" : clientStatesToRemove.length);
        }

        // The same resolved path is used both to build the view and to fetch the page.
        String qualifiedPath = AmxUtils.resolvePathToPublicHtmlDirectory(viewId);

        String featureId = EmbeddedFeatureContext.getCurrentFeatureId();
        // Any existing view of the feature is torn down here, before the page is fetched.
        ViewImpl view = _handleView(viewId,
                                    lang, dir, leavePage,
                                    clientStateId, clientStatesToRemove,
                                    qualifiedPath, featureId);

        JSONObject result = new JSONObject();

        TagImpl page = PageFactory.getAmxPage(qualifiedPath);

        // If page could not be loaded, very likely the incorrect AMX path was specified.
        if (page == null) {
            // A null page ends the load with an AdfException that names the resolved path.
            throw new AdfException("ERROR", "oracle.adfmf.resource.AMXErrorBundle",
                                   "ADF-MF-15032", new Object[] {qualifiedPath});
        }

        NodeFactory nFactory = NodeFactory.getInstance();
        NodeImpl amxPage = (NodeImpl)nFactory.createNode(null, null, page, null, featureId, null);

        try {
            JSONArray tags = new JSONArray();

            // Tags are serialized before the node tree and registered with the new view, so later
            // incremental updates skip them.
            AmxUtils.serializeTags(tags, view, amxPage);

            result.put("tags", tags);
            result.put("node", amxPage.toJSON());
        }
        catch (Exception e) {
            // Every failure reaches the client as an AdfException.
            throw _getOrCreateAdfException(e);
        }
        finally {
            // Install a fresh tracker for the changes made after the page
            // has been serialized.
            view.__setNodeChangesTracker(new NodeChangesTracker(EmbeddedFeatureContext.getInstance().getContextId(),
                                                                featureId));
        }

        // The new tracker is installed even when serialization fails. Only changes made after this
        // point are reported incrementally; everything before is in the returned JSON.
        return result;
    }

    /**
     * Returns the view ID of the current view of the given feature.
     * 
     * @param featureId
     * @return the view ID, or null if there is no current view
     */
    public static String getCurrentViewId(String featureId) {
        ViewImpl view = ViewImpl.getInstance(featureId);
        // Returns null rather than throwing when the feature has no current view.
        return view == null ? null : view.getViewId();
    }

    public static String processAmxEvent(String nodeId, String eventTarget,
                                          Object eventParams,
                                          String eventType, AMXEvent event) {
        if (Utility.AMXLogger.isLoggable(Level.FINE)) {
            Trace.log(Utility.AMXLogger, Level.FINE,
                      Dispatch.class, "processAmxEvent",
                      "nodeId: {0}, attribute: {1}, value: {2}, eventName: {3}, event: {4}",
                      nodeId, eventTarget, eventParams, eventType, event);
        }
        
        try {
            // try to dispatch the event
            String result = null;
            ViewImpl view = ViewImpl.getInstance(EmbeddedFeatureContext.getCurrentFeatureId());
            // An unknown node ID is not an error; the event is ignored and null is returned.
            Node targetNode = view.getNodeById(nodeId);
            if (targetNode != null) {
                result = targetNode.getTagHandler()
                                   .handleAmxEvent(targetNode, eventTarget, eventParams,
                                                   eventType, event);
            }
            return result;
        }
        catch (Exception e) {
            throw _getOrCreateAdfException(e);
        }
    }

    public static boolean validate(String nodeId) {
        if (Utility.AMXLogger.isLoggable(Level.FINE)) {
            Trace.log(Utility.AMXLogger, Level.FINE,
                      Dispatch.class, "validate", "nodeId: {0}",
                      nodeId);
        }
      
        try {
            ViewImpl view
                = ViewImpl.getInstance(EmbeddedFeatureContext.getCurrentFeatureId());
            Node node = view.getNodeById(nodeId);
    
            // A node that no longer exists counts as valid.
            if (node == null)
                return true;
            
            return Validation.validate(node);
        }
        catch (Exception e) {
            throw _getOrCreateAdfException(e);
        }
    }

    private static void _removeClientStateMaps(int[] clientStatesToRemove) {
        // peekPageFlowScope may return null. In that case, or when no client state has been saved,
        // there is nothing to remove.
        PageFlowScope pfs = EmbeddedFeatureContext.getInstance().peekPageFlowScope();

        if (pfs != null) {
            Map<Integer, Map<String, Object>> csMaps =
                (Map<Integer, Map<String, Object>>)pfs.get(_CLIENT_STATE_KEY);

            if (csMaps != null) {
                for (int csIdToRemove : clientStatesToRemove) {
                    // The int is autoboxed to Integer, so this removes by key, matching the
                    // Integer keys used in _getClientStateMap.
                    csMaps.remove(csIdToRemove);
                }
            }
        }
    }

    private static Map<String, Object> _getClientStateMap(Integer clientStateId) {
        // Without an ID the map is not stored, so state put into it is not kept for later loads.
        if (clientStateId == null) {
            // No saved scoped data
            return new HashMap<>();
        }

        PageFlowScope pfs = EmbeddedFeatureContext.getInstance().getPageFlowScope();

        Map<Integer, Map<String, Object>> csMaps =
            (Map<Integer, Map<String, Object>>)pfs.get(_CLIENT_STATE_KEY);

        if (csMaps == null) {
            csMaps = new HashMap<>();
            pfs.put(_CLIENT_STATE_KEY, csMaps);
        }

        Map<String, Object> clientStateMap = csMaps.get(clientStateId);

        // The stored map itself is returned, so changes the view makes to it persist under this ID
        // until the ID is passed in clientStatesToRemove.
        if (clientStateMap == null) {
            clientStateMap = new HashMap<>();
            csMaps.put(clientStateId, clientStateMap);
        }

        return clientStateMap;
    }

    private static AdfException _getOrCreateAdfException(Throwable t) {
        // An AdfException that Utility.findAdfException finds for t is returned unchanged;
        // otherwise t is wrapped.
        AdfException adfException = Utility.findAdfException(t);

        if (adfException == null) {
            // The cast selects the Exception constructor; other Throwables use the Throwable
            // constructor.
            if (t instanceof Exception) {
                adfException = new AdfException((Exception)t, "ERROR");
            }
            else {
                adfException = new AdfException(t, "ERROR");
            }
        }

        return adfException;
    }

    private static ViewImpl _handleView(String viewId, String lang, String dir,
                                        boolean leavePage, Integer clientStateId,
                                        int[] clientStatesToRemove,
                                        String qualifiedPath, String featureId) {
        // If the view has already been pushed, then we need to destroy it before pushing the new one!
        ViewImpl existing
            = ViewImpl.getInstance(featureId);
        // The old view is torn down before the new ViewImpl is created for the same feature.
        _destroyView(existing);

        // If we have things to remove (from a previous page...), go ahead and do it!
        if (clientStatesToRemove != null && clientStatesToRemove.length > 0) {
             _removeClientStateMaps(clientStatesToRemove);
        }

        // Make the view the current context of the API Model
        new Model().setCurrentContext(viewId, true, true, leavePage);

        // Create the new view.
        ViewImpl view = new ViewImpl(qualifiedPath, lang, dir,
                                     featureId,
                                     _getClientStateMap(clientStateId));
        return view;
    }

    private static void _destroyView(ViewImpl view) {
        if (view != null) {
            view.tearDown();
        }
    }

    /**
     * We register this lifecycle listener with the EmbeddedFeatureContext so
     * that it destroys the current view of the feature during cleanup.
     *
     */
    public final static class ViewCleanupListener implements AdfmfFrameworkLifeCycleListener {
        @Override
        public void init() {
        }

        @Override
        public void cleanup() {
            // Cleanup tears down the current feature's view; a feature without a view is a no-op.
            _destroyView(ViewImpl.getInstance(EmbeddedFeatureContext.getCurrentFeatureId()));
        }

        @Override
        public void activate() {
        }

        @Override
        public void deactivate() {
        }
    }
}
