/*
 * Builds a node from a template tag, links it into the feature's view and then lets the tag's
 * handler initialize it. A node with a parent is attached as a child or facet and reported to the
 * view as added. A node without a parent becomes the view's root instead.
 */
package oracle.maf.impl.amx;

import java.util.Map;

import javax.el.ValueExpression;

import oracle.maf.api.amx.Node;
import oracle.maf.api.amx.NodeFactory;
import oracle.maf.api.amx.Tag;
import oracle.maf.api.amx.taghandler.TagHandler;

public class NodeFactoryImpl extends NodeFactory {
    public NodeFactoryImpl() {
    }

    @Override
    public Node createNode(Node parent, 
                           Node renderingParent, 
                           String facetName,
                           Tag templateTag,
                           Object nodeKey,
                           String featureId,
                           Map<String, ValueExpression> locals) {
        TagHandler handler = Tag.getTagDefinition(templateTag).getTagHandler();

        NodeImpl node =
            new NodeImpl(templateTag, 
                         nodeKey, 
                         facetName, 
                         featureId,
                         locals);

        // Linking happens before the handler's initializeNode call, so initialization runs on a
        // node already placed in the tree.
        if (parent != null) {
            // A rendering parent is recorded only when it differs from the structural parent.
            if (renderingParent != null && renderingParent != parent) {
                node.setRenderingParent(renderingParent);
            }

            // A null facet name means a regular child.
            if (facetName == null) {
                parent.appendChild(node);
            }
            else {
                parent.addFacet(node, facetName);
            }

            ViewImpl.getInstance(featureId).nodeAdded(node);
        }
        else {
            ViewImpl.getInstance(featureId).setRootNode(node);
        }

        // Let the tag handler initialize the node
        handler.initializeNode(node);
        
        return node;
    }
}
