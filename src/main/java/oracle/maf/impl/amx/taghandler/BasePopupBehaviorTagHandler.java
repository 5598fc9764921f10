package oracle.maf.impl.amx.taghandler;

import java.util.Objects;

import oracle.adfmf.amx.event.AMXEvent;
import oracle.maf.api.amx.Node;
import oracle.maf.api.amx.Tag;

/**
 * Resolves the popupId attribute to a popup node before delegating. If there is no popupId or no
 * matching popup, the event is dropped without any message.
 */
abstract class BasePopupBehaviorTagHandler extends BaseActionListenerHandler {

    @Override
    protected final void handleFilteredAmxEvent(Node node, String actionType, AMXEvent event) {
        Node popupNode = _findPopupNode(node);

        if (popupNode != null) {
            handlePopupEvent(node, popupNode, actionType, event);
        }
    }
    
    /**
     * Process a supported action event for a node.
     * 
     * @param node node instance on which to execute
     * @param popupNode popup node on which to execute
     * @param actionType action type 
     * @param event event that occurred
     */

    protected abstract void handlePopupEvent(Node node, Node popupNode, String actionType, AMXEvent event);

    /**
     * For the {@code popupId} attribute value, find the matching popup node in the node hierarchy.
     * 
     * @param node starting node for the search
     * @return matching {@code popup} node or null if unable to find a match
     */
    private Node _findPopupNode(Node node) {
        final String popupId = Objects.toString(node.getAttribute("popupId"), null);

        if (popupId == null) {
            return null;
        }

        // Search for popup in this view or fragment.
        final Node parentNode = _findPopupParent(node);

        if (parentNode == null) {
            return null;
        }

        // The search starts from the nearest view or fragmentDef, which may be the node itself.
        return _findPopupNode(parentNode, popupId);
    }

    private Node _findPopupNode(Node node, String popupId) {
        // Without a colon, the id names a direct popup child whose tag "id" matches. Otherwise the
        // part before the first colon names a relative node, and the rest names a popup in that
        // node's fragmentDef. For example, "a:b:c" splits into "a" and "b:c".
        int delimiterIndex = popupId.indexOf(":");

        if (delimiterIndex == -1) {
            return node.getChildren(null, "http://xmlns.oracle.com/adf/mf/amx", "popup")
                .filter(n -> popupId.equals(n.getTag().getAttribute("id")))
                .findFirst()
                .orElse(null);
        } else {
            Node referencedNode = node.findRelativeNode(popupId.substring(0, delimiterIndex));
            return (referencedNode == null) ? null : 
                FragmentDefTagHandler.findPopup(FragmentDefTagHandler.getFragmentDef(referencedNode),
                                                popupId.substring(delimiterIndex + 1));
        }
    }

    /**
     * Includes the starting node itself in the search.
     */
    private Node _findPopupParent(Node node) {
        Node parent = node;
        while (parent != null) {
            if (_isViewOrFragmentDef(parent)) {
                return parent;
            }
            parent = parent.getParent();
        }

        return null;
    }

    private boolean _isViewOrFragmentDef(Node node) {
        Tag<AMXNamespace> tag = node.getTag();
        String tagName = tag.getName();
        return "http://xmlns.oracle.com/adf/mf/amx".equals(tag.getNamespace()) &&
            ("view".equals(tagName) || "fragmentDef".equals(tagName));
    }
}
