package oracle.maf.api.amx;

/**
 * What a visit callback tells the visit to do next.
 */
public enum VisitResult {
    /** Go on into the children of the visited node or tag. */
    ACCEPT,
    /** Skip the children of the visited node or tag. */
    REJECT,
    /** Stop the visit. */
    COMPLETE
}
