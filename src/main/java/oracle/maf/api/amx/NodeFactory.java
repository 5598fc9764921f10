package oracle.maf.api.amx;

import java.util.Map;

import javax.el.ValueExpression;

import oracle.maf.impl.amx.NodeFactoryImpl;

/**
 * Creates nodes from tags and attaches them to the node tree.
 */
public abstract class NodeFactory {
    public static NodeFactory getInstance() {
        return _INSTANCE;
    }

    /**
     * Creates a node from the template tag under the parent (the view's root node when the parent
     * is null), as a facet when a facet name is given, and lets its tag handler initialize it.
     */
    public abstract Node createNode(Node parent, Node renderingParent, String facetName, Tag templateTag,
                                    Object nodeKey, String featureId, Map<String, ValueExpression> locals);

    /**
     * Creates a node whose rendering parent is its parent.
     */
    public Node createNode(Node parent, String facetName, Tag templateTag, Object nodeKey, String featureId,
                           Map<String, ValueExpression> locals) {
        return createNode(parent, null, facetName, templateTag, nodeKey, featureId, locals);
    }

    private static final NodeFactory _INSTANCE = new NodeFactoryImpl();
}
