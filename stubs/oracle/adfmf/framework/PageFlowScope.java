// Stand-in for the container's Java runtime: the page flow scope of a feature.
package oracle.adfmf.framework;

import java.util.HashMap;

/**
 * Values kept for the pages of a feature.
 */
public class PageFlowScope extends HashMap<String, Object> {
}
