package oracle.maf.api.amx.taghandler;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.el.ValueExpression;

import oracle.adfmf.framework.EmbeddedFeatureContextManager;
import oracle.adfmf.framework.model.MafElContext;
import oracle.adfmf.java.beans.ProviderChangeEvent;
import oracle.maf.api.amx.Node;
import oracle.maf.api.amx.NodeFactory;
import oracle.maf.api.amx.Tag;
import oracle.maf.api.amx.metadata.TagDefinition;

/**
 * Handles a component tag: its node gets child nodes for its child tags and facets while it is
 * rendered.
 */
public class UITagHandler extends GenericTagHandler {
    public UITagHandler() {
    }

    /**
     * Decides whether a child tag gets a node.
     */
    public interface ChildTagFilter {
        boolean accept(Node parentNode, String facetName, Tag<AMXNamespace> tagToCreate, Object stampKey);
    }

    @Override
    public void initializeNode(Node node) {
        initializeAttributes(node, true);
        if (node.isRendered()) {
            createChildren(node);
        }
    }

    /**
     * Builds the node again when its rendered attribute changes: the children are removed, and
     * created again when it is rendered.
     */
    @Override
    public void attributesAffected(Node node, Map<String, Object> affectedAttributes,
                                   List<ProviderChangeEvent> providerChanges) {
        super.attributesAffected(node, affectedAttributes, providerChanges);
        if (hasAttributeChanged(node, "rendered", affectedAttributes)) {
            initializeAttributes(node, true);
            node.removeAllChildren();
            if (node.isRendered()) {
                createChildren(node);
            }
        }
    }

    /**
     * @param firstInitialization true when all the attributes are evaluated afresh
     */
    protected void initializeAttributes(Node node, boolean firstInitialization) {
        initializeAttributes(node);
    }

    /**
     * Creates the nodes of the child tags and of the facets that the tag library declares.
     */
    protected void createChildren(Node node) {
        createStampedChildren(node, null, true, null, null, null);
    }

    protected MafElContext getElContext() {
        return EmbeddedFeatureContextManager.getInstance().getMafELContext();
    }

    protected boolean hasAttributeChanged(Node node, String attributeName, Map<String, Object> affectedAttributes) {
        return affectedAttributes.containsKey(attributeName);
    }

    protected TagDefinition getTagDefinition(Tag tag) {
        return Tag.getTagDefinition(tag);
    }

    /**
     * Creates the nodes of the child tags for one stamp key.
     *
     * @param stampKey the key of the created nodes, or null
     * @param includeChildren false to create only facets
     * @param facetNames the facets to create; null for those that the tag library declares
     * @param elVariables the EL variables of the created nodes, or null
     * @param filter decides which tags get a node; null for all
     */
    protected void createStampedChildren(Node node, Object stampKey, boolean includeChildren, Set<String> facetNames,
                                         Map<String, ValueExpression> elVariables, ChildTagFilter filter) {
        Set<String> facets = facetNames == null ? getTagDefinition(node.getTag()).getFacetNames() : facetNames;

        for (Tag<AMXNamespace> child : node.getTag().getChildren().collect(Collectors.toList())) {
            if (child.isFacet()) {
                String facetName = child.getAttribute("name");
                if (facets.contains(facetName)) {
                    child.getChildren().forEach(facetChild -> _createNode(node, facetName, facetChild, stampKey,
                                                                          elVariables, filter));
                }
            }
            else if (includeChildren) {
                _createNode(node, null, child, stampKey, elVariables, filter);
            }
        }
    }

    private void _createNode(Node node, String facetName, Tag<AMXNamespace> tag, Object stampKey,
                             Map<String, ValueExpression> elVariables, ChildTagFilter filter) {
        if (filter == null || filter.accept(node, facetName, tag, stampKey)) {
            NodeFactory.getInstance().createNode(node, facetName, tag, stampKey, node.getFeatureId(), elVariables);
        }
    }
}
