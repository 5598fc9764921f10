package oracle.maf.api.amx.taghandler;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.el.MethodExpression;
import javax.el.ValueExpression;

import oracle.adfmf.amx.event.AMXEvent;
import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.framework.EmbeddedFeatureContextManager;
import oracle.adfmf.framework.model.MafElContext;
import oracle.adfmf.java.beans.ProviderChangeEvent;
import oracle.maf.api.amx.Node;
import oracle.maf.api.amx.metadata.ActionDefinition;
import oracle.maf.api.amx.metadata.EventDefinition;
import oracle.maf.api.amx.metadata.TagDefinition;

/**
 * Handles a tag that has no children of its own: it evaluates the attributes and handles events.
 */
public class GenericTagHandler implements TagHandler {
    public GenericTagHandler() {
    }

    @Override
    public void initializeNode(Node node) {
        initializeAttributes(node);
    }

    /**
     * Sets the new value of the event target and writes it to the model, calls the listeners of
     * the events named by the event type, hands the event to the child nodes and, for an action
     * event, returns the outcome of the action.
     */
    @Override
    public String handleAmxEvent(Node node, String eventTarget, Object eventParams, String eventType,
                                 AMXEvent event) {
        MafElContext elContext = EmbeddedFeatureContextManager.getInstance().getMafELContext();

        if (eventTarget != null) {
            node.setAttribute(eventTarget, eventParams);
            ValueExpression expression = node.getAttributeExpression(eventTarget);
            if (expression != null && !expression.isReadOnly(elContext)) {
                expression.setValue(elContext, eventParams);
            }
        }

        TagDefinition tagDefinition = node.getTag().getTagDefinition();
        for (EventDefinition eventDefinition : tagDefinition.getEvents()) {
            if (eventDefinition.getEventName().equals(eventType)) {
                MethodExpression listener = node.getMethodExpression(eventDefinition.getAttributeName());
                if (listener != null) {
                    listener.invoke(elContext, new Object[] { event });
                }
            }
        }

        node.getChildren(null).forEach(child -> child.getTagHandler().handleAmxEvent(child, eventType, event));

        ActionDefinition actionDefinition = tagDefinition.getActionDefinition();
        if (event instanceof ActionEvent && actionDefinition != null) {
            MethodExpression action = node.getMethodExpression(actionDefinition.getAttributeName());
            if (action != null) {
                Object outcome = action.invoke(elContext, new Object[0]);
                return outcome == null ? null : outcome.toString();
            }
        }
        return null;
    }

    @Override
    public void handleAmxEvent(Node node, String eventType, AMXEvent event) {
    }

    /**
     * Stores the new values on the node.
     */
    @Override
    public void attributesAffected(Node node, Map<String, Object> affectedAttributes,
                                   List<ProviderChangeEvent> providerChanges) {
        affectedAttributes.forEach(node::setAttribute);
    }

    @Override
    public boolean shouldSerializeAttribute(Node node, String attributeName) {
        return true;
    }

    @Override
    public Object getAttributeValueToSerialize(Node node, String attributeName) {
        return node.getAttribute(attributeName);
    }

    @Override
    public void validate(Node node) {
    }

    @Override
    public void nodeRemoved(Node node) {
    }

    /**
     * Evaluates every attribute of the node's tag, except those that hold the methods of its
     * action and events.
     */
    protected void initializeAttributes(Node node) {
        MafElContext elContext = EmbeddedFeatureContextManager.getInstance().getMafELContext();
        TagDefinition tagDefinition = node.getTag().getTagDefinition();
        Set<String> methodAttributes = new HashSet<>();
        tagDefinition.getEvents().forEach(event -> methodAttributes.add(event.getAttributeName()));
        if (tagDefinition.getActionDefinition() != null) {
            methodAttributes.add(tagDefinition.getActionDefinition().getAttributeName());
        }
        for (String name : node.getTag().getAttributeNames()) {
            if (!methodAttributes.contains(name)) {
                node.initializeAttribute(elContext, name);
            }
        }
    }
}
