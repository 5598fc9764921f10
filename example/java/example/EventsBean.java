package example;

import oracle.adfmf.amx.event.AMXEvent;
import oracle.adfmf.amx.event.ActionEvent;

/**
 * Application code of the sample application: the bean of its events pages (events.amx,
 * validate.amx).
 */
public class EventsBean {
    /**
     * The events that the listeners received, each as "listener:EventClass" and a space.
     */
    public String getHeard() {
        return _heard;
    }

    public String getText() {
        return _text;
    }

    public void setText(String text) {
        _text = text;
    }

    public String getCopy() {
        return _copy;
    }

    public void setCopy(String copy) {
        _copy = copy;
    }

    public int getAge() {
        return _age;
    }

    public void setAge(int age) {
        _age = age;
    }

    public String getColor() {
        return _color;
    }

    public void setColor(String color) {
        _color = color;
    }

    /**
     * An action: its outcome.
     */
    public String save() {
        return "saved";
    }

    /**
     * A listener that takes only action events.
     */
    public void onAction(ActionEvent event) {
        _hear("onAction", event);
    }

    /**
     * A listener of any event.
     */
    public void onEvent(AMXEvent event) {
        _hear("onEvent", event);
    }

    public void fail(ActionEvent event) {
        throw new IllegalStateException("The listener failed");
    }

    private void _hear(String listener, AMXEvent event) {
        _heard += listener + ":" + event.getClass().getSimpleName() + " ";
    }

    private String _heard = "";
    private String _text;
    private String _copy;
    private int _age;
    private String _color;
}
