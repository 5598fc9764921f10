package oracle.maf.impl.amx;

import java.nio.file.Paths;
import java.util.function.Function;
import java.util.logging.Level;

import oracle.adfmf.framework.EmbeddedFeatureContext;
import oracle.adfmf.framework.EmbeddedFeatureContextManager;
import oracle.adfmf.framework.FeatureContext;
import oracle.adfmf.framework.internal.InternalUtility;
import oracle.adfmf.json.JSONArray;
import oracle.adfmf.json.JSONException;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;
import oracle.maf.api.amx.NodeVisitContext;
import oracle.maf.api.amx.VisitResult;

/**
 * A collection of core utility methods.
 */
public class AmxUtils {
    /**
     * This method examines the input string to see if it contains the
     * feature's public_html directory. If it does, then the input string is
     * returned as-is. If it doesn't, then the public_html path is prepended to
     * the input string and the result is normalized.
     * 
     * @param path the path to make sure contains the public_html directory
     * @return a path that contains the path to the public_html directory or a
     * relative path to it.
     */
    public static String resolvePathToPublicHtmlDirectory(String path) {
        // Get the public html dir of the current feature
        String featurePublicHtmlDirectory
            = InternalUtility.getFeatureById(FeatureContext.getCurrentFeatureId()).getPublicHtmlDir();

        // This is a substring test, so a path containing the directory anywhere is returned as
        // given and is not normalized.
        if (path.contains(featurePublicHtmlDirectory)) {
            return path;
        }
        else {
            // Instead of just concatenating the public html path with the
            // viewId, use Paths to build up the fully qualified path and
            // normalize it.
            return Paths.get(featurePublicHtmlDirectory, path)
                        .normalize()
                        .toString();
        }
    }

    /**
     * Attempts to return a <code>Boolean</code> object that represents
     * the provided <code>test</code> object. This method understands the
     * following:
     * <ul>
     * <li>1 and true mean true</li>
     * <li>0 and false mean false</li>
     * </ul>
     * Any non-null object that is not a String, Boolean or Number
     * returns <code>null</code>.
     *
     * @param test the object to turn into a Boolean
     * @return null if a Boolean could not be determined and the value specified
     * by <code>dflt</code> if <code>test</code> is null
     */
    public static Boolean asBoolean(Object test,
                                    boolean dflt) {
        if (test == null) {
            return dflt;
        }
        else if (test instanceof String) {
            // parseBoolean ignores case, so "TRUE" and "1" give true, while any other string,
            // including "" and "yes", gives false rather than null.
            return Boolean.parseBoolean((String)test) || "1".equals(test);
        }
        else if (test instanceof Boolean) {
            return (Boolean)test;
        }
        else if (test instanceof Number) {
            // intValue truncates, so 1.9 gives true and 2 gives false; only values whose int part
            // is exactly 1 count as true.
            return ((Number)test).intValue() == 1;
        }
        else {
            // A null result is possible even though a default is passed, so callers must handle
            // null.
            return null;
        }
    }

    /**
     * Helper method that centralizes the details of safely acquiring the correct
     * FeatureContext before executing an operation.
     * 
     * @param featureId the ID of the feature whose context is needed
     * @param function the operation to run within that context
     * @return the result of the function, or null if the context could not be found
     */
    public static <T> T invokeWithFeatureContext(String featureId,
                                      Function<EmbeddedFeatureContext, T> function) {
        EmbeddedFeatureContext originatingContext;
        if (EmbeddedFeatureContext.isFeatureContextAvailable()) {
            originatingContext = EmbeddedFeatureContext.getInstance();
        }
        else {
            originatingContext = null;
        }
        // If a context is attached, featureId must not be null. When it names the attached
        // context, that context is reused and nothing is attached or detached.
        boolean isCurrentContext = originatingContext != null
            && featureId.equals(originatingContext.getId());
        ClassLoader originalContextLoader = null;

        EmbeddedFeatureContext desiredContext;
        if (isCurrentContext) {
            desiredContext = originatingContext;
        }
        else {
            EmbeddedFeatureContextManager ecMgr
                = EmbeddedFeatureContextManager.getInstance();
            desiredContext = (EmbeddedFeatureContext)ecMgr.getFeatureContext(featureId);

            if (desiredContext != null) {
                // threadAttach returns the loader it replaced, which must be handed back to
                // threadDetach in the finally block.
                originalContextLoader = desiredContext.threadAttach();
            }
        }

        // Nothing was attached on this path, so returning here needs no cleanup.
        if (desiredContext == null) {
            Trace.logWarning(Utility.AMXLogger, AmxUtils.class,
                             "invokeWithFeatureContext",
                             "oracle.adfmf.resource.AMXInfoBundle",
                             "ADF-MF-40116");
            return null;
        }
        
        try {
            return function.apply(desiredContext);
        }
        finally {
            // This runs in finally so the thread is restored even when the function throws. The
            // originating context is re-attached after the detach, so the caller ends up back in
            // its own context.
            if (!isCurrentContext) {
                // Change the incorrect contextLoader back
                desiredContext.threadDetach(originalContextLoader);

                if (originatingContext != null) {
                    originatingContext.threadAttach();
                }
            }
        }
    }

    /**
     * This method visits a node tree from a starting point and serializes the
     * tags of all nodes under that starting point that the view has not yet
     * registered, adding them to the provided collector.
     * 
     * @param tagCollector the array the serialized tags are added to
     * @param view the view messaged that a tag has been serialized
     * @param root the node to start at and serialize all tags below it
     * @throws JSONException
     */
    public static void serializeTags(final JSONArray tagCollector,
                                      final ViewImpl view,
                                      final NodeImpl root) throws JSONException {
        // Hack to get around try/catch in functional interface. Unfortunate!
        final JSONException[] ex = new JSONException[1];
        // The level check is done once, outside the visit, rather than once per node.
        final boolean loggable = Utility.AMXLogger.isLoggable(Level.FINEST);
        root.visit(NodeVisitContext.visitAll(), (visitContext, node) -> {
                        TagImpl t = (TagImpl)node.getTag();
                        // registerTag returns true only the first time a tag is registered, so
                        // each tag is serialized at most once per view.
                        if (view.registerTag(t)) {
                          try {
                            tagCollector.put(t.toJSON());
                          }
                          catch (JSONException e) {
                            // The visit callback cannot throw a checked exception, so the error is
                            // stored and the traversal is stopped with COMPLETE. It is rethrown
                            // once visit returns.
                            ex[0] = e;
                            Trace.log(Utility.AMXLogger, Level.SEVERE,
                                      AmxUtils.class, "serializeTags", e);
                            return VisitResult.COMPLETE;
                          }
                        }
                        else if (loggable) {
                            Trace.log(Utility.AMXLogger, Level.FINEST,
                                      AmxUtils.class, "serializeTags",
                                      "Tag was already registered, not serializing. Tag namespace: {0}, name: {1}, ID: {2}, unique ID: {3}",
                                      t.getNamespace(), t.getName(), t.getAttribute("id"), t.__getUniqueId());
                        }
                        return VisitResult.ACCEPT;
                      });
        if (ex[0] != null)
            throw ex[0];
    }

}
