package example;

/**
 * Application code of the sample application: the bean of its fragments pages.
 */
public class FragmentsBean {
}
