package example;

/**
 * Application code of the sample application: the bean of its events pages.
 */
public class EventsBean {
}
