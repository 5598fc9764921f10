package oracle.maf.impl.amx.taghandler;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import oracle.adfmf.java.beans.ProviderChangeEvent;
import oracle.maf.api.amx.Node;
import oracle.maf.api.amx.NodeFactory;
import oracle.maf.api.amx.Tag;
import oracle.maf.api.amx.taghandler.UITagHandler;

/**
 * The Deck tag handler class.
 */
public class DeckTagHandler extends UITagHandler {
    /**
     * Attribute name used to store the id of the currently-displayed child.
     */
    private static final String _DISPLAYED_TAG_ID = "_displayedTagId";

    /**
     * Override to prevent persisting the displayed child tag ID attribute.
     * {@inheritDoc}
     */
    @Override
    public boolean shouldSerializeAttribute(final Node node, final String attributeName) {
        return super.shouldSerializeAttribute(node, attributeName) && !_DISPLAYED_TAG_ID.equals(attributeName);
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public void attributesAffected(final Node node, final Map<String, Object> newAttrs, List<ProviderChangeEvent> providerChanges) {
        super.attributesAffected(node, newAttrs, providerChanges);

        // Children are rebuilt only while rendered, and only when displayedChild changed.
        if (node.isRendered() && hasAttributeChanged(node, "displayedChild", newAttrs)) {
            final Tag<AMXNamespace> tag = _getDisplayedTag(node);
            final Object tagId = tag == null ? null : tag.getAttribute("id");

            // Comparing resolved ids keeps the existing children when the new value selects the
            // same tag. A null tag leaves the deck with no children.
            if (!Objects.equals(tagId, node.getAttribute(_DISPLAYED_TAG_ID))) {
                // Remove existing child nodes.
                node.removeAllChildren();

                // Create new child nodes.
                if (tag != null) {
                    NodeFactory.getInstance().createNode(node, null, tag, null, node.getFeatureId(), null);
                }
                
                // Remembers the shown tag's id for the comparison on the next change.
                _setDisplayedTagId(node, tag);
            }
        }
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    protected void createChildren(final Node node) {
        final Tag<AMXNamespace> tag = _getDisplayedTag(node);

        if (tag != null) {
            // The Deck has a single child.
            NodeFactory.getInstance().createNode(node, null, tag, null, node.getFeatureId(), null);
        }
        
        // Stored even when no tag matched, so a later change to a matching id is detected.
        _setDisplayedTagId(node, tag);
    }

    /**
     * Find this Deck's currently selected tag, which is the child identified by the
     * {@code displayedChild} attribute if present. If the {@code displayedChild} attribute is not
     * present, then the first child tag is selected.
     * 
     * @param node Deck node processed
     * @return selected child tag or null if no child tag matches
     */
    private Tag<AMXNamespace> _getDisplayedTag(final Node node) {
        final String displayedChild = (String)node.getAttribute("displayedChild");

        return node.getTag().getChildren().filter(t -> displayedChild == null || 
                                                  displayedChild.equals(t.getAttribute("id"))).findFirst().orElse(null);
    }
    
    private void _setDisplayedTagId(Node node, Tag<AMXNamespace> tag) {
        node.setAttribute(_DISPLAYED_TAG_ID, tag == null ? null : tag.getAttribute("id"));        
    }
}
