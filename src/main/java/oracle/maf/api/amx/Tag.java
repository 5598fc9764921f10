package oracle.maf.api.amx;

import java.util.Set;
import java.util.stream.Stream;

import oracle.maf.api.amx.metadata.TagDefinition;

/**
 * An element of an AMX page: its namespace, name, attributes as written, text and child tags.
 */
public interface Tag<N> extends TagBase {
    String getName();

    String getNamespace();

    /**
     * @return the attribute as written in the page, or null
     */
    String getAttribute(String name);

    Set<String> getAttributeNames();

    String getTextContent();

    Stream<Tag<N>> getChildren();

    /**
     * @return true for an amx:facet tag, whose children are the content of the facet named by
     * its name attribute
     */
    boolean isFacet();

    TagDefinition getTagDefinition();

    static TagDefinition getTagDefinition(Tag templateTag) {
        return templateTag.getTagDefinition();
    }

    /**
     * Called back for the tags under a tag.
     */
    interface VisitCallback {
        VisitResult visit(Tag tag);
    }
}
