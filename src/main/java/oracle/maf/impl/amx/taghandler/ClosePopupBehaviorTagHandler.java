/*
 * Closes the popup that the base class resolved from the node's popupId, after the event type
 * matched the listener's type attribute.
 */
package oracle.maf.impl.amx.taghandler;

import oracle.adfmf.amx.event.AMXEvent;
import oracle.maf.api.amx.Node;

public class ClosePopupBehaviorTagHandler extends BasePopupBehaviorTagHandler {
    /**
     * Close supported popups.
     * {@inheritDoc}
     */
    @Override
    protected void handlePopupEvent(Node node, Node popupNode, String actionType, AMXEvent event) {
        PopupTagHandler.setOpen(popupNode, false);
    }
}
