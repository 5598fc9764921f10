/*
 * Opens the target popup whenever the behavior's popup event fires, by delegating to
 * PopupTagHandler.setOpen with true.
 */
package oracle.maf.impl.amx.taghandler;

import oracle.adfmf.amx.event.AMXEvent;
import oracle.maf.api.amx.Node;

public class ShowPopupBehaviorTagHandler extends BasePopupBehaviorTagHandler {
    public ShowPopupBehaviorTagHandler() {
        super();
    }

    @Override
    protected void handlePopupEvent(Node node, Node popupNode, String actionType, AMXEvent event) {
        PopupTagHandler.setOpen(popupNode, true);
    }
}
