package oracle.maf.impl.amx.taghandler;

import java.util.Objects;

import javax.el.MethodExpression;

import oracle.adfmf.amx.event.AMXEvent;
import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.framework.EmbeddedFeatureContextManager;
import oracle.adfmf.framework.model.MafElContext;
import oracle.maf.api.amx.Node;
import oracle.maf.api.amx.metadata.ActionDefinition;
import oracle.maf.api.amx.metadata.TagDefinition;
import oracle.maf.api.amx.taghandler.GenericTagHandler;

/**
 * Tag handler for the navigationDragBehavior tag; invokes the tag's action method on action events.
 */
public class NavigationDragBehaviorTagHandler extends GenericTagHandler {
    public NavigationDragBehaviorTagHandler() {
        super();
    }

    /**
     * Only action events on a tag whose definition names an action attribute bound to a method
     * expression produce an outcome; everything else returns null.
     */
    public String handleAmxEvent(Node node, String eventTarget, Object eventParams, String eventType, AMXEvent amxEvent) {
        TagDefinition tagDefinition = node.getTag().getTagDefinition();
        MafElContext elContext = EmbeddedFeatureContextManager.getInstance().getMafELContext();
        if (amxEvent instanceof ActionEvent) {
            ActionDefinition actionDefinition = tagDefinition.getActionDefinition();
            if (actionDefinition != null) {
                MethodExpression methodExpression = node.getMethodExpression(actionDefinition.getAttributeName());
                if (methodExpression != null) {
                    // The method is invoked with no arguments, and its result becomes a string, so
                    // a null result gives "null".
                    return Objects.toString(methodExpression.invoke(elContext, new Object[0]));
                }
            }
        }

        return null;
    }
}
