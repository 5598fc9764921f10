package oracle.maf.api.amx.metadata;

/**
 * An event of a tag: its name, the attribute holding its listener method and the method's
 * parameter types.
 */
public interface EventDefinition {
    String getEventName();

    String getAttributeName();

    Class<?>[] getParameterTypes();
}
