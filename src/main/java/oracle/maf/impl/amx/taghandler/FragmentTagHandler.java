/*
 * Renders an amx fragment call. It resolves the src attribute into a view id stored as "_uri",
 * loads that view's tag, checks the call against the fragment definition, builds the attribute map
 * through the base class and creates the content under the call node. A change to src re-resolves
 * the id and rebuilds or clears the children. A per-thread stack of the view ids being built caps
 * recursive nesting: createChildren pushes through _checkForRecursiveLoop and pops in a finally
 * block, so pushes and pops stay paired. Each failed check sets rendered to false, and every later
 * step checks isRendered first.
 */
package oracle.maf.impl.amx.taghandler;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Queue;
import java.util.Set;
import java.util.stream.Collectors;

import javax.el.ValueExpression;

import oracle.adfmf.java.beans.ProviderChangeEvent;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;
import oracle.maf.api.amx.MessageUtils;
import oracle.maf.api.amx.Node;
import oracle.maf.api.amx.NodeFactory;
import oracle.maf.api.amx.Tag;
import oracle.maf.impl.amx.AmxUtils;
import oracle.maf.impl.amx.Dispatch;
import oracle.maf.impl.amx.ViewImpl;

public class FragmentTagHandler extends FragmentAttributeSupportTagHandler {
    public FragmentTagHandler() {
    }

    public static boolean isFragment(Tag tag) {
        // Matches the call tag in the amx namespace, not the fragment metadata element of the same
        // name.
        return _FRAGMENT_TAG_NAME.equals(tag.getName()) && "http://xmlns.oracle.com/adf/mf/amx".equals(tag.getNamespace());
    }

    @Override
    public boolean shouldSerializeAttribute(Node node, String attrName) {
        // Keeps the internal validated flag out of serialized attributes.
        if (_VALIDATED_ATTRIBUTE_LISTS.equals(attrName)) {
            return false;
        }
        return super.shouldSerializeAttribute(node, attrName);
    }

    @Override
    protected void initializeAttributes(Node node, boolean isCleanInit) {
        super.initializeAttributes(node, isCleanInit);
        // Only rendered nodes get "_uri", so createChildren on an unrendered node finds no id and
        // builds nothing.
        if (node.isRendered()) {
            String viewId = (String)node.getAttribute("src");
            if (viewId != null) {
                node.setAttribute("_uri", _resolveViewId(node, viewId));
            }
        }
    }

    @Override
    public void attributesAffected(Node node, Map<String, Object> changeMap, List<ProviderChangeEvent> providerChanges) {
        super.attributesAffected(node, changeMap, providerChanges);
        // Compares resolved ids, so a new src that differs only in its query string does not
        // rebuild the content.
        if (changeMap.containsKey("src")) {
            String currentSrc = (String)node.getAttribute("_uri");
            String newSrc = (String)node.getAttribute("src");
            if (newSrc != null) {
                String resolvedViewId = _resolveViewId(node, newSrc);
                if (!Objects.equals(resolvedViewId, currentSrc)) {
                    node.setAttribute("_uri", resolvedViewId);
                    // The old content is removed before new content is built, so the two are never
                    // mixed.
                    node.removeAllChildren();
                    createChildren(node);
                }
            } else {
                // Remove the URI and the content of the old one
                node.setAttribute("_uri", null);
                node.removeAllChildren();
            }
        }
    }

    @Override
    protected void createChildren(Node fragmentNode) {
        String viewId = (String)fragmentNode.getAttribute("_uri");
        if (viewId == null) {
            // There is nothing to render.
            return;
        }

        // Watch for infinite loops in recursive fragments.
        if (_checkForRecursiveLoop(fragmentNode, viewId)) {
            // Returns before the try, so nothing was pushed and nothing must be popped.
            return;
        }

        // The finally pops this view id on every path past the push, including early returns and
        // exceptions.
        try {
            // Get the view tag
            String appFeatureId = fragmentNode.getFeatureId();
            Tag currentViewTag = ViewImpl.getInstance(appFeatureId).getTagForViewId(viewId);
            // An unknown view id is logged and hides the node, which has no children at that
            // point.
            if (currentViewTag == null) {
                Trace.logSevere(Utility.AMXLogger, FragmentTagHandler.class, "createChildren",
                        "oracle.adfmf.resource.AMXErrorBundle",
                        "ADF-MF-15026", new Object[]{viewId});
                fragmentNode.setAttribute("rendered", false);
                return;
            }
            if (fragmentNode.isRendered()) {
                // Get the fragment def from the view
                Optional<Tag> fragmentDefinitionTag = currentViewTag.findChildren(__FRAGMENT_NS, "fragment").findFirst();
                final Tag fragmentDefinition = fragmentDefinitionTag.get(); // assume that it exists

                // Validate the compatibility of this fragment call with the fragment definition.
                // Note: If facet or attribute list errors are encountered, then the fragmentNode
                // should be hidden.
                _validateMetaData(fragmentNode, fragmentDefinition);

                // Metadata checks may have hidden the node, and so may the attribute map below;
                // each is rechecked before the content is created.
                if (fragmentNode.isRendered()) {
                    Map<String, ValueExpression> attributeMap = createValueExpressionAttributeMap(fragmentNode, fragmentNode.getTag(), fragmentDefinition);

                    if (fragmentNode.isRendered()) {
                        // Create the children
                        NodeFactory.getInstance().createNode(fragmentNode, null, currentViewTag, null, appFeatureId, attributeMap);
                    }
                }
            }
        } finally {
            _popFragmentFromStack(viewId);
        }
    }

    /**
     * Returns the parent of the nearest fragmentDef ancestor, whose "_uri" _resolveViewId uses as
     * the base for relative src values, or null when the node is not inside fragment content.
     */
    static Node __getAncestorFragmentDefinition(Node fragmentNode) {
        Node nearestParent = fragmentNode.findAncestor("http://xmlns.oracle.com/adf/mf/amx", "fragmentDef");
        return nearestParent == null ? null : nearestParent.getParent();
    }

    /**
     * Checks the constraints that the facet names and attribute lists used by the fragment call are declared within the
     * fragment.
     */
    private void _validateMetaData(Node fragmentNode, Tag fragmentDefinition) {
        Tag fragmentCallTag = fragmentNode.getTag();
        Set<String> defFacets = new HashSet<>();
        // Collects the facet names the definition declares.
        fragmentDefinition.findChildren(__FRAGMENT_NS, "facet")
                .map(tag -> getTextContent(tag, __FRAGMENT_NS, "facet-name"))
                .forEach(defFacets::add);

        Iterable<String> callFacets = fragmentCallTag.findChildren("http://xmlns.oracle.com/adf/mf/amx", "facet")
                .map(tag -> tag.getAttribute("name"))::iterator;


        // Each call facet not declared is reported separately; the loop keeps going after a
        // failure.
        for (String callFacet : callFacets) {
            if (!defFacets.contains(callFacet)) {
                MessageUtils.sendMessage(MessageUtils.Severity.SEVERE, __getErrorMessage("ADF-MF-15021",callFacet));
                fragmentNode.setAttribute("rendered", false);
            }
        }

        // The flag is set before the check, so attribute lists are validated once per node and
        // later createChildren calls on the same node skip this.
        if (fragmentNode.getAttribute(_VALIDATED_ATTRIBUTE_LISTS) == null) {
            fragmentNode.setAttribute(_VALIDATED_ATTRIBUTE_LISTS, true);
            _validateAttributeLists(fragmentNode, fragmentCallTag, fragmentDefinition);
        }
    }

    /**
     * Each call attributeList must name an attribute-list of the definition; each attributeSet
     * under a match is then checked against that attribute-list in the same way, one nesting level
     * per recursive call.
     */
    private void _validateAttributeLists(Node fragmentNode, Tag fragmentCallTag, Tag fragmentDefinition) {
        Map<String, Tag> defAttributeLists = new HashMap<>();
        fragmentDefinition.findChildren(__FRAGMENT_NS, "attribute-list")
                .forEach(tag -> {
                    defAttributeLists.put(getTextContent(tag, __FRAGMENT_NS, "name"), tag);
                });

        for (Tag attrListCallChild: fragmentCallTag.findChildren("http://xmlns.oracle.com/adf/mf/amx", "attributeList")
                .collect(Collectors.toList())) {

            String attrListName = attrListCallChild.getAttribute("name");
            // Validate the attribute name
            Tag attrListDefChild = defAttributeLists.get(attrListName);
            if (attrListDefChild == null) {
                MessageUtils.sendMessage(MessageUtils.Severity.SEVERE, __getErrorMessage("ADF-MF-15015", attrListName));
                fragmentNode.setAttribute("rendered", false);
            }else {
                List<Tag> callAttrSets = attrListCallChild.findChildren("http://xmlns.oracle.com/adf/mf/amx", "attributeSet").collect(Collectors.toList());
                for (Tag callAttrSet: callAttrSets) {
                    _validateAttributeLists(fragmentNode, callAttrSet, attrListDefChild);
                }
            }
        }
    }

    /**
     * For example, with a base of "a/b/view.amx", the src "../frag.amx?x=1" loses its query
     * string, resolves against "a/b" and normalizes to "a/frag.amx".
     */
    private String _resolveViewId(Node node, String viewId) {
        // Trim off any query string
        int index = viewId.indexOf('?');
        if (index >= 0) {
            viewId = viewId.substring(0, index);
        }
        // A leading slash means the path is taken from the public directory and not from the
        // current view.
        if (viewId.startsWith("/")) {
            // IF the viewId starts with a / then resolve it relative to the public directory
            return AmxUtils.resolvePathToPublicHtmlDirectory(viewId);
        }

        Node fragmentDef = __getAncestorFragmentDefinition(node);
        // If this node is nested in a fragment definition, resolve relative to that fragment.
        Path basePath;
        // Outside fragment content the current view of the node's feature is the base; inside, the
        // enclosing fragment's resolved "_uri" is used.
        if (fragmentDef == null) {
            basePath = Paths.get(Dispatch.getCurrentViewId(node.getFeatureId()));
        } else {
            String basePathStr = (String)fragmentDef.getAttribute("_uri");
            basePath = Paths.get(basePathStr);
        }
        // "." and ".." should resolve themselves
        String resolved = basePath.getParent().resolve(viewId).normalize().toString();
        index = resolved.indexOf('?');
        if (index >= 0) {
            resolved = resolved.substring(0, index);
        }

        return resolved;
    }

    private boolean _checkForRecursiveLoop(Node fragmentNode, String viewId) {
        final int MAX_NESTING_COUNT = 25;

        Queue<String> fragmentStack = _fragmentStack.get();
        if (fragmentStack == null) {
            // A LIFO view of the deque: add pushes onto the front and poll takes the most recent
            // id.
            fragmentStack = Collections.asLifoQueue(new ArrayDeque<>());
            _fragmentStack.set(fragmentStack);
        }

        // A loop is declared only when this thread's stack already holds at least 25 ids and one
        // of them is this view id, so a fragment may include itself until the stack reaches 25
        // entries.
        if (fragmentStack.size() >= MAX_NESTING_COUNT && fragmentStack.contains(viewId)) {
            String errMsg = Utility.getResourceString("oracle.adfmf.resource.AMXErrorBundle",
                                                      "ADF-MF-15023");
            MessageUtils.sendMessage(MessageUtils.Severity.SEVERE, errMsg);
            Trace.logSevere(Utility.AMXLogger, FragmentTagHandler.class, "_checkForRecursiveLoop",
                    "oracle.adfmf.resource.AMXInfoBundle",
                    "ADF-MF-40043", new Object[]{viewId});
            fragmentNode.setAttribute("rendered", false);
            return true;
        } else {
            // Continue iterating
            fragmentStack.add(viewId);
            // The id was pushed above, and createChildren's finally must pop it.
            return false;
        }
    }

    private void _popFragmentFromStack(String expectedViewId) {
        // Pops the most recent id; the assert, checked only when assertions are enabled, confirms
        // that it belongs to this call.
        String viewId = _fragmentStack.get().poll();
        assert expectedViewId.equals(viewId) : "Incorrect source";
    }

    private static final String _FRAGMENT_TAG_NAME = "fragment";

    /**
     * Each thread has its own stack, so nesting depth is counted only within the thread that
     * builds the content.
     */
    private static final ThreadLocal<Queue<String>> _fragmentStack = new ThreadLocal<>();

    // Flag used to indicate that the metadata of the fragment call tag has been validated.
    private static final String _VALIDATED_ATTRIBUTE_LISTS = "_attributeListValidated";
}
