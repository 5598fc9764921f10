package oracle.maf.api.amx;

import java.util.Map;
import java.util.stream.Stream;

import javax.el.MethodExpression;
import javax.el.ValueExpression;

import oracle.adfmf.framework.model.MafElContext;
import oracle.maf.api.amx.taghandler.TagHandler;
import oracle.maf.api.amx.taghandler.TagHandler.AMXNamespace;

/**
 * A node of the view: one instance of a tag, with its evaluated attributes, for one stamp key.
 */
public interface Node {
    String getId();

    Tag<AMXNamespace> getTag();

    TagHandler getTagHandler();

    Node getParent();

    Node getRenderingParent();

    Object getKey();

    String getFacetName();

    String getFeatureId();

    /**
     * @return the EL variables this node adds for itself and the nodes under it
     */
    Map<String, ValueExpression> getElVariableMap();

    /**
     * @return the child nodes (not facets) created for the given stamp key
     */
    Stream<Node> getChildren(Object key);

    /**
     * @return the child nodes created for the given stamp key whose tag has the namespace and
     * name; a null namespace or name matches any
     */
    Stream<Node> getChildren(Object key, String namespace, String name);

    Stream<Node> getFacetNodes(String facetName, Object key);

    Node findAncestor(String namespace, String name);

    /**
     * Finds a node by an ID relative to the fragment that holds this node.
     */
    Node findRelativeNode(String relativeId);

    Object getAttribute(String name);

    void setAttribute(String name, Object value);

    boolean attributeHasValue(String name);

    void removeAttributeValue(String name);

    /**
     * Reports the attribute to the client as changed.
     */
    void markAttributeAsChanged(String name);

    /**
     * @return false only when the rendered attribute is false
     */
    boolean isRendered();

    ValueExpression getAttributeExpression(String name);

    ValueExpression createValueExpression(MafElContext context, String expression);

    MethodExpression getMethodExpression(String name);

    MethodExpression createMethodExpression(MafElContext context, String expression, Class<?> expectedReturnType,
                                            Class<?>[] parameterTypes);

    /**
     * Evaluates the attribute as written on the tag and stores its expression and value.
     */
    void initializeAttribute(MafElContext context, String name);

    void initializeAttribute(MafElContext context, String name, ValueExpression expression);

    void appendChild(Node child);

    void addFacet(Node child, String facetName);

    void removeChildOrFacet(Node child);

    /**
     * Removes the child and facet nodes.
     */
    void removeAllChildren();

    void remove();

    <D> boolean visit(NodeVisitContext<D> visitContext, Node.VisitCallback<D> callback);

    interface VisitCallback<D> {
        VisitResult visit(NodeVisitContext<D> visitContext, Node node);
    }
}
