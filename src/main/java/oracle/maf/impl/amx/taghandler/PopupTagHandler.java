/*
 * Builds a popup's children only while its "_renderPopup" attribute is Boolean TRUE, and lets
 * callers open or close it. Opening sets the flag and creates the children, and closing clears the
 * flag and removes all children.
 */
package oracle.maf.impl.amx.taghandler;

import oracle.maf.api.amx.Node;
import oracle.maf.api.amx.taghandler.UITagHandler;

public class PopupTagHandler extends UITagHandler {

    private static final String _OPEN_ATTRIBUTE = "_renderPopup";

    public PopupTagHandler() {
        super();
    }

    @Override
    protected void createChildren(Node popupNode) {
        // A missing or non-Boolean value counts as closed, so a fresh popup starts with no
        // children.
        if (Boolean.TRUE.equals(popupNode.getAttribute(_OPEN_ATTRIBUTE))) {
            super.createChildren(popupNode);
        }
    }

    public static void setOpen(Node popupNode, boolean open) {
        // Returns without effect when the state already matches, so a second open does not create
        // the children twice.
        if (Boolean.TRUE.equals(popupNode.getAttribute(_OPEN_ATTRIBUTE)) != open) {
            popupNode.setAttribute(_OPEN_ATTRIBUTE, open);

            // The cast requires the node's tag handler to be a PopupTagHandler.
            if (open) {
                ((PopupTagHandler)popupNode.getTagHandler()).createChildren(popupNode);
            } else {
                popupNode.removeAllChildren();
            }
        }
    }

}
