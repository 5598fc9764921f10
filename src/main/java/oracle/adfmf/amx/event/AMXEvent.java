package oracle.adfmf.amx.event;

/**
 * An event that the client sends to a node.
 */
public class AMXEvent {
    public AMXEvent() {
    }
}
