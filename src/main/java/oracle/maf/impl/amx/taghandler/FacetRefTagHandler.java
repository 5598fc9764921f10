/*
 * Places the children of a named facet from the enclosing fragment definition at the position of a
 * facetRef node, and removes them again. createChildren matches facet tags on the facetName
 * attribute and creates a node for each facet child under the fragment definition. Each node is
 * tied to this facetRef's id. Attribute children of the facetRef become value expressions handed
 * to each created node. The facet nodes are removed when the facetRef is removed, or after its
 * first initialization if it is not rendered.
 */
package oracle.maf.impl.amx.taghandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.el.ValueExpression;

import oracle.adfmf.framework.model.MafElContext;
import oracle.maf.api.amx.Node;
import oracle.maf.api.amx.NodeFactory;
import oracle.maf.api.amx.Tag;
import oracle.maf.api.amx.taghandler.UITagHandler;

public class FacetRefTagHandler extends UITagHandler{
    public FacetRefTagHandler() {
        super();
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    protected void createChildren(final Node node) {
        // The facet content is read from the fragment definition's tag, not from the facetRef tag.
        Node fragmentDefinition = FragmentTagHandler.__getAncestorFragmentDefinition(node);
        Tag<AMXNamespace> fragmentDefTag = fragmentDefinition.getTag();
        String facetName = (String)node.getAttribute("facetName");
        
        // Every facet tag with the matching name is processed; with no match, no node is created
        // and _facetInfo is left unchanged.
        Stream<Tag<AMXNamespace>> stream = 
            fragmentDefTag.getChildren().filter(Tag::isFacet).          
            filter(t -> facetName.equals(t.getAttribute("name")));
        String parentNodeID = node.getId();
        
        Map<String, String> facetInfo = _getOrCreateFacetInfo(fragmentDefinition);
        
        stream.forEach(t -> { 
            // A fresh value-expression map is built for each facet child.
            t.getChildren().forEach(c -> {NodeFactory.getInstance().createNode(fragmentDefinition, node, facetName, c, 
                                                                               parentNodeID, fragmentDefinition.getFeatureId(), 
                                                                               _createValueExpressionMapForAttributes(node));
                                        });
            // The map records which facet this facetRef id stamped.
            facetInfo.put(parentNodeID, facetName);});
    }

    /**
     * Removes the facet nodes created for this facetRef when the node is first
     * initialized and is not rendered.
     * {@inheritDoc}
     */
    @Override
    protected void initializeAttributes(Node node, boolean first) {
        super.initializeAttributes(node, first);
        
        // Only the first initialization triggers removal, so a later change to rendered is not
        // handled here.
        if (first && !node.isRendered()) {
            _removeFacet(node);
        }
    }

    /**
     * Removes the facet nodes created for this facetRef.
     * {@inheritDoc}
     */
    @Override
    public void nodeRemoved(Node node) {
        super.nodeRemoved(node);
        
        _removeFacet(node);
    }
    
    private void _removeFacet(Node node) {
        Node fragmentDefinition = FragmentTagHandler.__getAncestorFragmentDefinition(node);
        
        if (fragmentDefinition != null) {
        // The facet name comes from the tag here, not from the node attribute read in
        // createChildren.
        String facetName = node.getTag().getAttribute("facetName");
        String parentNodeID = node.getId();
        // The facet nodes are copied to a list first, so none is removed while getFacetNodes is
        // still being iterated.
        List<Node> facetNodes = new ArrayList<>();
        
        fragmentDefinition.getFacetNodes(facetName, parentNodeID)
            .forEach(fn -> { facetNodes.add(fn); });
        
        facetNodes.forEach(n -> n.remove());
        }
    }

    private Map<String, ValueExpression> _createValueExpressionMapForAttributes(Node node) {
        Map<String, ValueExpression> valueExpressionMap = new HashMap<>();
        Tag<AMXNamespace> facetRefTag = node.getTag();
        MafElContext elContext = getElContext();
        
        // Each attribute child maps its name to an expression built from its value; a repeated
        // name keeps the last one.
        facetRefTag.findChildren("http://xmlns.oracle.com/adf/mf/amx", "attribute")
            .forEach(t -> { valueExpressionMap.put(t.getAttribute("name"),
                                                   node.createValueExpression(elContext, 
                                                                              t.getAttribute("value"))); });
        return valueExpressionMap;
    }

    private final Map<String, String> _getOrCreateFacetInfo(Node node) {
        Map<String, String> facetInfo = (Map<String, String>)node.
                                         getAttribute("_facetInfo");
        
        // The map is created lazily on the fragment definition and shared by every facetRef
        // beneath it, keyed by facetRef node id.
        if (facetInfo == null) {
            facetInfo = new HashMap<>();
            node.setAttribute("_facetInfo", facetInfo);
        }
        
        return facetInfo;
    }
}
