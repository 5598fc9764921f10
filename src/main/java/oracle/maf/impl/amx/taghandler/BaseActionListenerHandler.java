package oracle.maf.impl.amx.taghandler;

import java.util.Objects;

import oracle.adfmf.amx.event.AMXEvent;
import oracle.maf.api.amx.Node;
import oracle.maf.api.amx.taghandler.GenericTagHandler;
import oracle.maf.impl.amx.ViewImpl;

/**
 * Abstract base class for tag handlers that accept action events based on an action type supplied
 * in the tag.
 */
public abstract class BaseActionListenerHandler extends GenericTagHandler {

    /**
     * Final, so subclasses see only events whose property name equals the resolved type attribute.
     * Because the type is never null, a null property name never matches.
     */
    public final void handleAmxEvent(Node node, String propertyName, AMXEvent event) {
        if (Objects.equals(getTypeAttribute(node), propertyName)) {
            handleFilteredAmxEvent(node, propertyName, event);
        }
    }

    /**
     * Process an event if it matches the intended event type.
     * 
     * @param node action listener node
     * @param actionType action listener node's action type
     * @param event event to process
     */
    protected abstract void handleFilteredAmxEvent(Node node, String actionType, AMXEvent event);

    /**
     * Get the {@code type} attribute.
     * 
     * @param node node to process
     * @return value of the {@code type} attribute or "action" if no value set
     */
    protected final String getTypeAttribute(final Node node) {
        // Example: in a left-to-right view, swipeStart becomes swipeLeft and swipeEnd becomes
        // swipeRight. Right-to-left swaps them. Other types pass through unchanged.
        String typeAttr = Objects.toString(node.getAttribute("type"), "action");
        ViewImpl view = ViewImpl.getInstance(node.getFeatureId());
        boolean rightToLeft = view.isRightToLeft();
        // Map swipeStart and swipeEnd to a left or right swipe depending on the reading direction.
        if ("swipeStart".equals(typeAttr)) {
            typeAttr = rightToLeft ? "swipeRight" : "swipeLeft";
        } else if ("swipeEnd".equals(typeAttr)) {
            typeAttr = rightToLeft ? "swipeLeft" : "swipeRight";
        }
        return typeAttr;
    }
}
