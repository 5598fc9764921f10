package oracle.maf.api.amx.metadata;

import java.util.List;
import java.util.Set;

import oracle.maf.api.amx.taghandler.TagHandler;

/**
 * What the tag library declares for a tag.
 */
public interface TagDefinition {
    TagHandler getTagHandler();

    Set<String> getFacetNames();

    List<EventDefinition> getEvents();

    /**
     * @return the action of the tag, or null
     */
    ActionDefinition getActionDefinition();

    /**
     * @return the name of the attribute that validation checks, or null
     */
    String getAttributeToValidate();
}
