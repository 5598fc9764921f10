package oracle.maf.api.amx;

import java.util.Collections;
import java.util.Set;

/**
 * Says which nodes a visit calls back for, and carries data to the callback.
 */
public class NodeVisitContext<D> {
    /**
     * @param data the data handed to the callback
     * @param nodesToVisit the nodes to call back for; null for every node
     */
    public NodeVisitContext(D data, Set<Node> nodesToVisit) {
        _data = data;
        _nodesToVisit = nodesToVisit;
    }

    public static <D> NodeVisitContext<D> visitAll() {
        return new NodeVisitContext<>(null, null);
    }

    public D getData() {
        return _data;
    }

    /**
     * @return the nodes to call back for; empty when every node is visited
     */
    public Set<Node> getNodesToVisit() {
        return _nodesToVisit == null ? Collections.emptySet() : _nodesToVisit;
    }

    /**
     * @return true if the callback is to be called for the node
     */
    public boolean shouldVisit(Node node) {
        return _nodesToVisit == null || _nodesToVisit.contains(node);
    }

    private final D _data;
    private final Set<Node> _nodesToVisit;
}
