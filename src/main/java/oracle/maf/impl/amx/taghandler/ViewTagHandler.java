/*
 * Creates a view's children in two passes so that loadBundle tags exist before anything else. Both
 * passes stamp with the same arguments except for the facet set and a filter. The filters are
 * exact negations of each other, so each child tag is admitted by only one of the two passes.
 */
package oracle.maf.impl.amx.taghandler;

import java.util.Collections;

import oracle.maf.api.amx.Node;
import oracle.maf.api.amx.taghandler.UITagHandler;

public class ViewTagHandler extends UITagHandler {

    /**
     * {@inheritDoc}
     * @param viewNode
     */
    @Override
    protected void createChildren(Node viewNode) {
        // loadBundle tags are created first so that later children can use their bundles
        this.createStampedChildren(viewNode, null,
                                   true,
                                   Collections.<String>emptySet(),
                                   null,
                                   (parentNode, facetName, tagToCreate, stampKey) ->
                                           LoadBundleTagHandler.__isLoadBundleTag(tagToCreate));

        // This pass passes the tag definition's facet names, while the first passed an empty set,
        // so facet handling only happens here alongside the non-loadBundle tags.
        this.createStampedChildren(viewNode, null,
                                   true,
                                   this.getTagDefinition(viewNode.getTag()).getFacetNames(),
                                   null,
                                   (parentNode, facetName, tagToCreate, stampKey) ->
                                          !LoadBundleTagHandler.__isLoadBundleTag(tagToCreate));
    }
}
