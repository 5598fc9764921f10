/*
 * Tests of validation on validate.amx. Values are submitted with "event <id> change value", and
 * then "validate <id>" gives true or false and queues an amxMessage for each failure. The page is
 * loaded and its events drained before each test, and the events of the changes are drained again
 * before validating, so only the messages are checked.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * Validation of the inputs and selects of validate.amx.
 */
public class ValidationTest extends HostTestSupport {
    @Before
    public void loadPage() throws Exception {
        run("load validate.amx");
        events();
    }

    @Test
    public void requiredInputsAndSelectsNeedAValue() throws Exception {
        // The value "-" leaves each of these required components without a value.
        run("event text change value -");
        run("event color change value -");
        run("event toppings change value -");
        events();

        assertEquals("false", run("validate form"));
        String messages = events().toString();
        assertTrue(messages, messages.contains("amxMessage {\"severity\":\"SEVERE\",\"message\":\"Text: You must enter a value.\"}"));
        // The color select's message has no label prefix.
        assertTrue(messages, messages.contains("\"message\":\"You must make at least one selection.\""));
        assertTrue(messages, messages.contains("\"message\":\"Toppings: You must make at least one selection.\""));

        run("event text change value Hi");
        run("event color change value red");
        run("event toppings change value olives");
        ((EventsBean)context().getApplicationScope().get("events")).setText("changed");
        assertEquals("true", run("validate form"));
        assertEquals("Hi", run("get #{applicationScope.events.text}"));
    }

    @Test
    public void aValueTheModelCannotTakeFails() throws Exception {
        run("event age change value abc");
        events();

        // "abc" cannot be converted for the model, so validating age fails.
        assertEquals("false", run("validate age"));
        assertTrue(events().toString().contains("\"message\":\"Cannot convert [abc]"));
        // An id that is not on the page validates as true.
        assertEquals("true", run("validate nowhere"));
    }
}
