/*
 * Copies the value of the listener's "from" expression into its "to" expression when a filtered
 * event reaches it. Both expressions are evaluated against the shared MAF EL context while holding
 * a named global lock.
 */
package oracle.maf.impl.amx.taghandler;

import javax.el.ValueExpression;

import oracle.adfmf.amx.event.AMXEvent;
import oracle.adfmf.framework.EmbeddedFeatureContextManager;
import oracle.adfmf.framework.model.MafElContext;
import oracle.adfmf.locks.GlobalLocks;
import oracle.maf.api.amx.Node;

public class SetPropertyListenerTagHandler extends BaseActionListenerHandler {
    public SetPropertyListenerTagHandler() {
        super();
    }
    
    @Override
    public void handleFilteredAmxEvent(Node setPropertyListenerNode, String actionType, AMXEvent amxEvent) {
        ValueExpression fromExpr = setPropertyListenerNode.getAttributeExpression("from");
        ValueExpression toExpr = setPropertyListenerNode.getAttributeExpression("to");
        // The context is fetched even when one expression is missing and nothing is copied.
        MafElContext elCtx = EmbeddedFeatureContextManager.getInstance().getMafELContext();

        // Both expressions must be present; otherwise the event is ignored without error.
        if (fromExpr != null && toExpr != null) {
            // The lock is taken before the try so the finally releases only a lock that was
            // acquired, and an exception from getValue or setValue still releases it.
            GlobalLocks.getLock("ELandDCEGlobalLock");
            
            try {
                toExpr.setValue(elCtx, fromExpr.getValue(elCtx));
            } finally {
                GlobalLocks.releaseLock("ELandDCEGlobalLock");
            }
        }
    }
    
}
