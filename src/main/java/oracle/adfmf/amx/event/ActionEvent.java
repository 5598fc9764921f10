package oracle.adfmf.amx.event;

/**
 * The user activated a component, such as a button.
 */
public class ActionEvent extends AMXEvent {
    public ActionEvent() {
    }
}
