/*
 * Handles the fragmentDef node at the root of fragment content: it records popup metadata on the
 * node and builds its children, and it lets callers look up a popup by id through a chain of
 * fragments. initializeAttributes reads the popup entries of the fragment metadata child into a
 * map stored under "_popupInformation", where each popup id maps to TRUE for a local popup or to a
 * ref string. findPopup reads that map and either searches the node's own amx popup children or
 * splits the ref at its first colon and follows it into the nested fragment, recursively.
 */
package oracle.maf.impl.amx.taghandler;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import oracle.maf.api.amx.Node;
import oracle.maf.api.amx.Tag;
import oracle.maf.api.amx.taghandler.UITagHandler;

public class FragmentDefTagHandler extends UITagHandler {

    /**
     * Returns the first amx fragmentDef child of the given node, or null if there is none.
     */
    public static Node getFragmentDef(Node fragmentNode) {
        return fragmentNode.getChildren(null, "http://xmlns.oracle.com/adf/mf/amx", "fragmentDef").findFirst().orElse(null);
    }

    public static Node findPopup(Node fragmentNode, String id) {
        Node popupNode = null;
        // Filled in by initializeAttributes; when the node has no map, the result stays null.
        Map<String, Object> popupInformation = (Map<String, Object>) fragmentNode.getAttribute("_popupInformation");
        if (popupInformation != null) {
            Object popupInfo = popupInformation.get(id);
            // A TRUE entry and an id missing from the map both reach this branch, so an unlisted
            // id still gets a local search.
            if (!(popupInfo instanceof String)) {
                // The top level popup with same id
                popupNode = _findLocalPopup(fragmentNode, id);
            } else {
                // The effective popup from this fragment is in another fragment.
                String ref = popupInfo.toString();
                // A ref without a colon yields null; "inner:p1" looks up the fragment "inner"
                // relative to this node and then searches its fragmentDef for "p1", which may hop
                // again.
                int index = ref.indexOf(":");
                if (index >= 0) {
                    String fragmentId = ref.substring(0, index);
                    String popupId = ref.substring(index + 1);
                    Node nestedFragmentDef = _findFragmentDef(fragmentNode, fragmentId);
                    if (nestedFragmentDef != null) {
                        popupNode = findPopup(nestedFragmentDef, popupId);
                    }
                }
            }
        }

        return popupNode;
    }

    @Override
    protected void initializeAttributes(Node node) {
        super.initializeAttributes(node);

        // Only the first fragment metadata child is read.
        Optional<Tag> fragmentTag = node.getTag().findChildren("http://xmlns.oracle.com/adf/mf/amx/fragment", "fragment").findFirst();
        Map<String, Object> popupInfoMap = new HashMap<>();
        if (fragmentTag.isPresent()) {
            fragmentTag.get().findChildren("http://xmlns.oracle.com/adf/mf/amx/fragment", "popup")
                .forEach(t -> {
                    String popupId = _getTextContent(t, "popup-id");
                    // Entries with no popup-id are skipped; a missing ref stores TRUE to mark a
                    // local popup.
                    if (popupId != null) {
                        String ref = _getTextContent(t, "ref");
                        popupInfoMap.put(popupId, ref == null ? Boolean.TRUE : ref);
                    }
                });
        }
        // Always set, even as an empty map.
        node.setAttribute("_popupInformation", popupInfoMap);
    }

    @Override
    protected void createChildren(Node node) {
        // Create the loadBundle children first, then the remaining children except the
        // fragment metadata tag.
        createStampedChildren(node, null, true, Collections.emptySet(), null,
                              (n, v, t, s) -> LoadBundleTagHandler.__isLoadBundleTag(t));
        // The second pass leaves out loadBundle tags, which the first pass already created, and
        // the fragment metadata tag.
        createStampedChildren(node, null, true, null, null,
                              (n, v, t, s) -> (!"fragment".equals(t.getName()) ||
                                               !"http://xmlns.oracle.com/adf/mf/amx/fragment".equals(t.getNamespace())) &&
                                              !LoadBundleTagHandler.__isLoadBundleTag(t));
    }

    /**
     * Resolves the id relative to the given node and returns that node's fragmentDef child, or
     * null.
     */
    private static Node _findFragmentDef(Node fragmentNode, String id) {
        Node targetNode = fragmentNode.findRelativeNode(id);
        return targetNode == null ? null : FragmentDefTagHandler.getFragmentDef(targetNode);
    }

    /**
     * Returns null when the element is absent or has no text, and the trimmed text otherwise.
     */
    private String _getTextContent(Tag tag, String elementName) {
        Optional<Tag> node = tag.findChildren("http://xmlns.oracle.com/adf/mf/amx/fragment", elementName).findFirst();
        if (node.isPresent()) {
            String value = node.get().getTextContent();
            if (value != null) {
                return value.trim();
            }
        }
        return null;
    }

    /**
     * Matches on the raw id attribute of each popup's tag and returns the first match or null.
     */
    private static Node _findLocalPopup(Node fragmentNode, String id) {
        return fragmentNode.getChildren(null, "http://xmlns.oracle.com/adf/mf/amx", "popup")
                           .filter(n -> id.equals(n.getTag().getAttribute("id")))
                           .findFirst()
                           .orElse(null);
    }
}
