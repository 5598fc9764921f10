package example;

/**
 * Application code of the sample application: the bean of its changes pages.
 */
public class ChangesBean {
}
