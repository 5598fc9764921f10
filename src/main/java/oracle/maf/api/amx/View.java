package oracle.maf.api.amx;

/**
 * The view of a feature, as seen by tag handlers.
 */
public interface View {
    /**
     * Returns the stamp that stands for the given row key in node IDs and on the client.
     */
    String getStampKey(Object key);
}
