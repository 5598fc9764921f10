/*
 * Invokes the node's "binding" method expression with an event that has already passed the base
 * class's type filter. If the event is a subclass of AMXEvent, the expression is first rebuilt
 * with that concrete class as its only parameter type.
 */
package oracle.maf.impl.amx.taghandler;

import javax.el.MethodExpression;

import oracle.adfmf.amx.event.AMXEvent;
import oracle.adfmf.framework.EmbeddedFeatureContextManager;
import oracle.adfmf.framework.model.MafElContext;
import oracle.maf.api.amx.Node;

public class ActionListenerTagHandler extends BaseActionListenerHandler {

    @Override
    public void handleFilteredAmxEvent(Node node, String type, AMXEvent event) {
        final MafElContext targetELContext = EmbeddedFeatureContextManager.getInstance().getMafELContext();
        
        MethodExpression mExpr = node.getMethodExpression("binding");
        Class<?> eventType = event.getClass();

        // Re-create the method expression so that it accepts the concrete event subclass.
        if (!eventType.equals(AMXEvent.class)) {
            mExpr = node.createMethodExpression(targetELContext, mExpr.getExpressionString(), null,
                                                new Class[] { eventType });
        } 
        // The event is the sole argument, and the same EL context is used for rebuilding and
        // invoking.
        mExpr.invoke(targetELContext, new Object[] { event });
    }    
}
