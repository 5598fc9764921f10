package oracle.maf.api.amx.taghandler;

import java.util.List;
import java.util.Map;

import oracle.adfmf.amx.event.AMXEvent;
import oracle.adfmf.java.beans.ProviderChangeEvent;
import oracle.maf.api.amx.Node;

/**
 * Gives a tag its behaviour: how its nodes are initialized, handle events, change, serialize,
 * validate and go away.
 */
public interface TagHandler {
    /**
     * The namespace type of the tags that handlers work on.
     */
    final class AMXNamespace {
        private AMXNamespace() {
        }
    }

    void initializeNode(Node node);

    /**
     * Handles an event that the client sent to the node.
     *
     * @param node the node the event is for
     * @param eventTarget the attribute that got a new value, or null
     * @param eventParams the new value of the attribute
     * @param eventType the type of the event
     * @param event the event
     * @return the navigation outcome, or null
     */
    String handleAmxEvent(Node node, String eventTarget, Object eventParams, String eventType, AMXEvent event);

    /**
     * Handles an event that reached a parent of the node.
     */
    void handleAmxEvent(Node node, String eventType, AMXEvent event);

    /**
     * Applies attributes whose values changed (name to new value) and changes of the collections
     * that the node shows.
     */
    void attributesAffected(Node node, Map<String, Object> affectedAttributes,
                            List<ProviderChangeEvent> providerChanges);

    boolean shouldSerializeAttribute(Node node, String attributeName);

    Object getAttributeValueToSerialize(Node node, String attributeName);

    void validate(Node node);

    void nodeRemoved(Node node);
}
