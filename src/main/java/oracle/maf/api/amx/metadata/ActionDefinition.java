package oracle.maf.api.amx.metadata;

/**
 * The attribute of a tag whose method gives the outcome of an action event.
 */
public interface ActionDefinition {
    String getAttributeName();
}
