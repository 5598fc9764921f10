package oracle.maf.api.amx;

import java.util.stream.Stream;

/**
 * The part of a tag that does not depend on its namespace type, so that it is typed the same on
 * raw tags.
 */
public interface TagBase {
    /**
     * Returns the child tags with the given namespace and name; a null namespace or name matches
     * any.
     */
    <T extends Tag> Stream<T> findChildren(String namespace, String name);
}
