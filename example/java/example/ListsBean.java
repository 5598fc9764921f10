package example;

/**
 * Application code of the sample application: the bean of its lists pages.
 */
public class ListsBean {
}
