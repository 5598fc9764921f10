package oracle.maf.impl.amx;

import oracle.adfmf.framework.exception.AdfException;
import oracle.maf.api.amx.MessageUtils;
import oracle.maf.api.amx.Node;
import oracle.maf.api.amx.NodeVisitContext;
import oracle.maf.api.amx.VisitResult;

/**
 * Validates a node and the rendered nodes under it.
 */
public final class Validation {
    private Validation() {
    }

    /**
     * Runs the tag handler's validation on the node and its rendered descendants. The message of
     * each failure is sent to the user.
     *
     * @return true if every node is valid
     */
    public static boolean validate(Node node) {
        boolean[] valid = { true };
        node.visit(NodeVisitContext.visitAll(), (visitContext, visited) -> {
            if (!visited.isRendered()) {
                return VisitResult.REJECT;
            }
            try {
                visited.getTagHandler().validate(visited);
            }
            catch (AdfException e) {
                MessageUtils.sendMessage(MessageUtils.Severity.SEVERE, e.getMessage());
                valid[0] = false;
            }
            return VisitResult.ACCEPT;
        });
        return valid[0];
    }
}
