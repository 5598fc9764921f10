package oracle.maf.api.amx;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import oracle.adfmf.framework.EmbeddedFeatureContext;
import oracle.adfmf.java.beans.PropertyChangeEvent;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;

/**
 * Sends messages to the user of the current feature.
 */
public final class MessageUtils {
    private MessageUtils() {
    }

    public enum Severity {
        SEVERE
    }

    /**
     * Logs the message and queues it for the client on the current feature's data change queue.
     */
    public static void sendMessage(Severity severity, String message) {
        Trace.log(Utility.AMXLogger, Level.SEVERE, MessageUtils.class, "sendMessage", "{0}", message);

        Map<String, Object> amxMessage = new LinkedHashMap<>();
        amxMessage.put("severity", severity.name());
        amxMessage.put("message", message);

        EmbeddedFeatureContext context = EmbeddedFeatureContext.getInstance();
        context.getDataChangeManager().enqueueContextEvent(context.getContextId(),
                                                           new PropertyChangeEvent(MessageUtils.class, "amxMessage",
                                                                                   null, amxMessage));
    }
}
