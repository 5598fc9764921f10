/*
 * Dispatches an AMX event to the method expressions declared for a tag's events and, for action
 * events, to its action method. Event listeners run first, matched by event name in definition
 * order. The action method then runs only when the event is an ActionEvent, and its result becomes
 * the returned outcome string.
 */
package oracle.maf.impl.amx.taghandler;

import java.util.Objects;

import javax.el.MethodExpression;

import oracle.adfmf.amx.event.AMXEvent;
import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.framework.EmbeddedFeatureContextManager;
import oracle.adfmf.framework.model.MafElContext;
import oracle.maf.api.amx.Node;
import oracle.maf.api.amx.metadata.ActionDefinition;
import oracle.maf.api.amx.metadata.EventDefinition;
import oracle.maf.api.amx.metadata.TagDefinition;
import oracle.maf.api.amx.taghandler.GenericTagHandler;

public class SystemActionBehaviorHandler extends GenericTagHandler {
    public SystemActionBehaviorHandler() {
        super();
    }

    /**
     * eventType is compared with each event name and must not be null. Every matching event's
     * method runs. It runs only when it takes exactly one parameter that amxEvent is an instance
     * of; otherwise it is skipped silently.
     */
    public String handleAmxEvent(Node systemActionNode, String eventTarget, Object eventParams, String eventType,
                                 AMXEvent amxEvent) {
        // Event and action definitions come from the tag's metadata, while the method expressions
        // come from the node's attributes.
        TagDefinition tagDefinition = systemActionNode.getTag().getTagDefinition();
        MafElContext elCtx = EmbeddedFeatureContextManager.getInstance().getMafELContext();

        // The loop does not stop at the first match, so several definitions sharing a name each
        // get their chance to run.
        for (EventDefinition eventDefinition : tagDefinition.getEvents()) {
            if (eventType.equals(eventDefinition.getEventName())) {
                // An event whose attribute carries no method expression on this node is skipped.
                final MethodExpression me = systemActionNode.getMethodExpression(eventDefinition.getAttributeName());

                if (me != null) {
                    Class<?>[] parameterTypes = eventDefinition.getParameterTypes();

                    if ((parameterTypes.length == 1) && (parameterTypes[0].isInstance(amxEvent))) {
                        me.invoke(elCtx, new Object[] { amxEvent });
                    }
                }
            }
        }

        // Runs after all event listeners, so their side effects are visible to the action method.
        if (amxEvent instanceof ActionEvent) {
            ActionDefinition actionDef = tagDefinition.getActionDefinition();

            if (actionDef != null) {
                MethodExpression me = systemActionNode.getMethodExpression(actionDef.getAttributeName());

                if (me != null) {
                    // Objects.toString turns a null method result into the string "null" rather
                    // than returning null.
                    return Objects.toString(me.invoke(elCtx, new Object[0]));
                }
            }
        }

        // Reached when the event is not an ActionEvent, the tag has no action definition, or the
        // node has no action method expression.
        return null;
    }

}
