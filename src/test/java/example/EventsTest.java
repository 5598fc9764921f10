/*
 * Tests of events on events.amx, driven through text commands: "load", "event <id> <type> [args]"
 * and "get" on applicationScope.events. Before each test the page is loaded and the queued client
 * events are drained, so each test sees only the events its own commands queue. Listener calls are
 * checked through the heard log: a test snapshots it with heard() and then expects the snapshot
 * plus only the new entries, so whatever earlier tests logged has no effect on the result.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * Events on events.amx: actions, value changes and the behaviour tags.
 */
public class EventsTest extends HostTestSupport {
    @Before
    public void loadPage() throws Exception {
        run("load events.amx");
        // Drains the events that the page load queued.
        events();
    }

    @Test
    public void anActionCallsItsListenerAndReturnsItsOutcome() {
        String heard = heard();
        assertEquals("saved", run("event save action"));
        assertEquals(heard + "onAction:ActionEvent ", heard());
        assertEquals("done", run("event done action"));
    }

    @Test
    public void aValueEventWritesTheModelAndTheListenerChildrenRun() throws Exception {
        // A value change has no outcome and gives "null", but it writes the model and queues a
        // change for the text node.
        assertEquals("null", run("event text change value Hello"));
        assertEquals("Hello", run("get #{applicationScope.events.text}"));
        assertTrue(events().toString().contains("{\"changes\":[{\"attribute\":\"value\",\"value\":\"Hello\"}],\"nodeId\":\"text\"}"));

        String heard = heard();
        run("event listeners action");
        // the actionListener tag's method takes an ActionEvent; the swipeStart one is filtered out
        assertEquals(heard + "onAction:ActionEvent ", heard());
        assertEquals("Hello", run("get #{applicationScope.events.copy}"));
    }

    @Test
    public void popupChildrenExistOnlyWhileOpen() throws Exception {
        run("event open action");
        assertTrue(events().toString().contains("\"id\":\"inPopup\""));
        // A second open action on the open popup queues nothing.
        run("event open action");
        assertEquals("[]", events().toString());

        // the closePopupBehavior waits for swipeEnd, a right swipe from left to right
        run("event close action");
        run("event close swipeLeft");
        assertEquals("[]", events().toString());
        run("event close swipeRight");
        assertTrue(events().toString().contains("\"removed\":[\"inPopup\"]"));

        // an unknown popupId and no popupId do nothing
        assertEquals("null", run("event lost action"));
        assertEquals("[]", events().toString());
    }

    @Test
    public void swipeStartIsARightSwipeFromRightToLeft() {
        // The "- rtl" argument loads the page right to left: here swipeLeft calls no listener and
        // swipeRight calls onEvent.
        run("load events.amx - rtl");
        String heard = heard();
        run("event listeners swipeLeft");
        assertEquals(heard, heard());
        run("event listeners swipeRight");
        assertEquals(heard + "onEvent:AMXEvent ", heard());
    }

    @Test
    public void behavioursGiveTheOutcomeOfAnAction() {
        assertEquals("saved", run("event drag action"));
        // The same node gives no outcome for a swipeLeft.
        assertEquals("null", run("event drag swipeLeft"));

        String heard = heard();
        // A swipeLeft on back neither gives an outcome nor calls the listener; only the action
        // does both.
        assertEquals("null", run("event back swipeLeft"));
        assertEquals(heard, heard());
        assertEquals("back", run("event back action"));
        assertEquals(heard + "onAction:ActionEvent ", heard());
    }

    @Test
    public void anUnknownNodeIsIgnoredAndAFailingMethodIsAnError() {
        // An event on an id that is not on the page gives "null" instead of an error.
        assertEquals("null", run("event nowhere action"));
        String result = run("event fail action");
        // The failing listener's message is carried in the "error: " result.
        assertTrue(result, result.startsWith("error: ") && result.contains("The listener failed"));
    }

    private static String heard() {
        return run("get #{applicationScope.events.heard}");
    }
}
