/*
 * Decides which single panelItem tag of a panel splitter gets a node and keeps the "selectedItem"
 * attribute naming that tag's id. Both initial child creation and later attribute updates resolve
 * the tag the same way. The resolver prefers the panelItem tag whose id matches "selectedItem" and
 * otherwise falls back to the first panelItem tag. After creating the node, the chosen id is
 * written back, so an unknown or missing id is replaced by the fallback's id.
 */
package oracle.maf.impl.amx.taghandler;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import oracle.adfmf.java.beans.ProviderChangeEvent;
import oracle.maf.api.amx.Node;
import oracle.maf.api.amx.NodeFactory;
import oracle.maf.api.amx.Tag;
import oracle.maf.api.amx.taghandler.UITagHandler;

public class PanelSplitterTagHandler extends UITagHandler {

    @Override
    public void attributesAffected(Node panelSplitterNode, Map<String, Object> affectedAttributes,
                                   List<ProviderChangeEvent> providerChanges) {
        super.attributesAffected(panelSplitterNode, affectedAttributes, providerChanges);
        // Nodes that are not rendered are skipped entirely, so a selection change made while
        // hidden causes no child rebuild here.
        if (panelSplitterNode.isRendered()) {
            if (hasAttributeChanged(panelSplitterNode, "selectedItem", affectedAttributes)) {
                Object newValue = affectedAttributes.get("selectedItem");
                Object oldValue = panelSplitterNode.getAttribute("selectedItem");
                // A null new value leaves the current panelItem child and the attribute untouched.
                if (newValue != null) {
                    Tag selected = this._getSelectedTag(panelSplitterNode);

                    if (selected != null) {
                        // Only the first panelItem child node is removed before the replacement is
                        // created, so the rebuild expects at most one such node.
                        Node panelItem =
                            panelSplitterNode.getChildren(null, null, "panelItem").findFirst().orElse(null);

                        if (panelItem != null) {
                            panelSplitterNode.removeChildOrFacet(panelItem);
                        }

                        NodeFactory.getInstance().createNode(panelSplitterNode, null, selected, null,
                                                             panelSplitterNode.getFeatureId(), null);
                    }

                    // Runs even when no panelItem tag exists; a null tag makes this call do
                    // nothing.
                    this._updateSelectedItemIfNeeded(panelSplitterNode, oldValue, selected);
                }
            }
        }
    }

    @Override
    protected void createChildren(Node panelSplitterNode) {
        // Resolved before stamping so the later createNode and write-back use the tag chosen from
        // the attribute's current value.
        Tag selected = this._getSelectedTag(panelSplitterNode);

        // The set passed here holds only "navigator"; the selected panelItem node comes from the
        // separate createNode call below.
        this.createStampedChildren(panelSplitterNode, null, false, Collections.singleton("navigator"), null, null);

        if (selected != null) {
            NodeFactory.getInstance().createNode(panelSplitterNode, null, selected, null,
                                                 panelSplitterNode.getFeatureId(), null);
            this._updateSelectedItemIfNeeded(panelSplitterNode, panelSplitterNode.getAttribute("selectedItem"),
                                             selected);
        }
    }

    /**
     * With panelItem tags "a" and "b", a selectedItem of "b" gives "b", while "z" matches nothing
     * and falls back to "a". A null selectedItem matches the first tag at once. This returns null
     * only when the tag has no panelItem children.
     */
    private Tag _getSelectedTag(Node panelSplitterNode) {
        String selectedItemId = (String)panelSplitterNode.getAttribute("selectedItem");
        Optional<Tag> child =
            panelSplitterNode.getTag().findChildren("http://xmlns.oracle.com/adf/mf/amx", "panelItem").filter(t -> {
                return selectedItemId == null || selectedItemId.equals(t.getAttribute("id"));
            }).findFirst();

        if (!child.isPresent()) {
            child =
                panelSplitterNode.getTag().findChildren("http://xmlns.oracle.com/adf/mf/amx", "panelItem").findFirst();
        }

        return child.orElse(null);
    }

    /**
     * Writes only when the id differs, so a matching value causes no attribute change;
     * Objects.equals also covers a null id or null old value.
     */
    private void _updateSelectedItemIfNeeded(Node panelSplitterNode, Object oldValue, Tag newTag) {
        if (newTag != null) {
            String newValue = newTag.getAttribute("id");

            if (!Objects.equals(newValue, oldValue)) {
                panelSplitterNode.setAttribute("selectedItem", newValue);
            }
        }
    }

}
