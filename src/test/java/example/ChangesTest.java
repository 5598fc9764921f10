/*
 * Tests the change reporting of loaded pages. Each test sets values and triggers actions through
 * run commands, then reads back the single amxChanges event that follows through _changes and
 * asserts on fragments of its JSON text. The first test checks nodes being added, removed and
 * having attributes changed. The second checks that model changes reach only the attributes that
 * read them. The third checks that errors and queued tasks are reported, and the last two check
 * the displayed child of the deck and splitter pages.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.regex.Pattern;

import org.junit.Test;

public class ChangesTest extends HostTestSupport {
    @Test
    public void theTrackerReportsAddedRemovedAndChangedNodes() throws Exception {
        _loadChangesPage();

        // The detail node must be reported as added before the node "more". Its tag ID is matched
        // with \d+ because tag IDs come from a JVM-wide counter and depend on how many tags
        // earlier tests created.
        run("event toggle action");
        String shown = _changes();
        assertTrue(shown, Pattern.compile("\"Details of Ann\"},\"id\":\"detail\",\"tag\":\\d+},\"before\":\"more\"")
            .matcher(shown).find());
        // The added node carries its tag tree in addedTags, and that tree includes the fragmentDef
        // tag.
        assertTrue(shown, shown.contains("\"addedTags\":[{") && shown.contains("\"name\":\"fragmentDef\""));

        run("event unstyle action");
        String unstyled = _changes();
        // A removed style is sent as "undefined":true rather than as a null value.
        assertTrue(unstyled, unstyled.contains("{\"attribute\":\"inlineStyle\",\"undefined\":true}"));
        assertTrue(unstyled, unstyled.contains("{\"attribute\":\"value\",\"value\":\"Hello, Ann\"}"));

        run("event toggle action");
        // Hiding the details again removes both nodes, reported in this order.
        assertTrue(_changes().contains("\"removed\":[\"more\",\"detail\"]"));
    }

    @Test
    public void modelChangesReachOnlyTheAttributesThatChanged() throws Exception {
        _loadChangesPage();
        // The count is read first, so later assertions are relative to it and do not depend on the
        // order the tests run in.
        int count = Integer.parseInt(run("get #{applicationScope.changes.count}"));

        run("event rename action");
        String renamed = _changes();
        // Only the node showing the name changes; the count node must not appear at all.
        assertTrue(renamed, renamed.contains("{\"changes\":[{\"attribute\":\"value\",\"value\":\"Hello, Bob\"}],\"nodeId\":\"name\"}"));
        assertFalse(renamed, renamed.contains("\"nodeId\":\"count\""));

        run("event add action");
        // The exact list shows that adding touches only the count node.
        assertTrue(_changes().contains("[{\"changes\":[{\"attribute\":\"value\",\"value\":" + (count + 1) + "}],\"nodeId\":\"count\"}]"));

        // Setting a value through an expression, without any action, also produces one change
        // event.
        run("set #{applicationScope.changes.details} true");
        String shown = _changes();
        assertTrue(shown, shown.contains("\"added\":[{\"node\":{") && shown.contains("\"value\":\"Details of Bob\""));
        run("set #{applicationScope.changes.name} Bob");
        // The name is already Bob, so setting it again yields an event with empty removed and
        // changedAttributes lists.
        assertEquals("{\"removed\":[],\"changedAttributes\":[]}", _changes());
    }

    @Test
    public void anErrorGoesOutWithTheChangesAndQueuedTasksRun() throws Exception {
        _loadChangesPage();
        int count = Integer.parseInt(run("get #{applicationScope.changes.count}"));

        run("event fail action");
        String failed = _changes();
        // The error is reported in the same event as the count change made before it.
        assertTrue(failed, failed.contains("\"exception\":{\"severity\":\"ERROR\",\"message\":\"Error while processing AMX changes.\""));
        assertTrue(failed, failed.contains("\"value\":" + (count + 1) + "}],\"nodeId\":\"count\""));

        run("event later action");
        // The count rises by 2 overall, and the second increase arrives in the event that follows
        // the later action.
        assertTrue(_changes().contains("\"value\":" + (count + 2) + "}],\"nodeId\":\"count\""));
    }

    @Test
    public void theDeckShowsTheDisplayedChild() throws Exception {
        run("load changes-deck.amx");
        run("event reset action");
        // Drains the events queued while loading and resetting, so the next _changes call sees
        // only the event from setting the card.
        events();

        run("set #{pageFlowScope.card} second");
        String second = _changes();
        assertTrue(second, second.contains("\"removed\":[\"first\"],\"added\":[{\"node\":{\"children\":[{\"children\":[],\"attributes\":{\"id\":\"two\""));
        // The internal _displayedTagId must not appear in the client output.
        assertFalse(second, second.contains("_displayedTagId"));

        run("event reset action");
        assertTrue(_changes().contains("\"removed\":[\"second\"],\"added\":[{\"node\":{\"children\":[{\"children\":[],\"attributes\":{\"id\":\"one\""));

        run("set #{pageFlowScope.card} first");
        String same = _changes();
        // Here nothing is removed or added; only the displayedChild attribute of the deck is
        // reported.
        assertTrue(same, same.startsWith("{\"removed\":[],\"changedAttributes\":"));
        assertTrue(same, same.contains("{\"changes\":[{\"attribute\":\"displayedChild\",\"value\":\"first\"}],\"nodeId\":\"deck\"}"));
    }

    @Test
    public void thePanelSplitterShowsTheSelectedItem() throws Exception {
        // Set before loading, so the page is first rendered with this value; the page then shows
        // inbox and not sent.
        run("set #{pageFlowScope.item} nothing");
        String page = run("load changes-splitter.amx");
        assertTrue(page, page.contains("\"attributes\":{\"id\":\"inbox\"}"));
        assertFalse(page, page.contains("\"id\":\"sent\",\"tag\""));
        assertTrue(page, page.contains("\"selectedItem\":\"inbox\""));
        // Facet content is serialised under facets, keyed by facet name.
        assertTrue(page, page.contains("\"facets\":{\"navigator\":[{\"children\":[],\"attributes\":{\"id\":\"menu\""));

        run("set #{pageFlowScope.item} sent");
        String sent = _changes();
        assertTrue(sent, sent.contains("\"removed\":[\"inbox\"]") && sent.contains("\"attributes\":{\"id\":\"sent\"}"));
        // Selecting sent replaces the inbox node and reports the new selectedItem value.
        assertTrue(sent, sent.contains("{\"attribute\":\"selectedItem\",\"value\":\"sent\"}"));
    }

    /**
     * Loads the changes page with the details hidden and the greeting to Ann.
     */
    private static void _loadChangesPage() throws Exception {
        run("set #{applicationScope.changes.details} false");
        run("set #{applicationScope.changes.name} Ann");
        // Drains the events caused by the two sets, so they do not count toward the one event that
        // _changes expects.
        events();
        run("load changes.amx");
    }

    /**
     * @return the one amxChanges event queued since the last command
     */
    private static String _changes() throws Exception {
        List<String> events = events();
        // Exactly one event may have been queued since the last drain; the assertion message lists
        // them all when this fails.
        assertEquals(events.toString(), 1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("amxChanges "));
        // Strips the event name and returns only its JSON payload.
        return events.get(0).substring("amxChanges ".length());
    }
}
