package oracle.maf.api.amx.metadata;

/**
 * A collection that a stamping tag stamps its children for.
 */
public interface CollectionDefinition {
}
