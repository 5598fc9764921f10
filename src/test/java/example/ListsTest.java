/*
 * Tests of list stamping, range loading, selection and dividers on lists.amx and lists-model.amx.
 * Before each test, a new ListsBean is put in applicationScope, after the base class has attached
 * the feature, so rows and selections changed by one test do not carry over to the next. changes()
 * joins all the queued events with newlines, so an assertion can search every change that a
 * command caused.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class ListsTest extends HostTestSupport {
    @Before
    public void freshBean() {
        context().getApplicationScope().put("lists", new ListsBean());
    }

    @Test
    public void stampsEachRowOfAListAnArrayAndAModel() throws Exception {
        String page = run("load lists.amx");

        // Only rows 0 to 2 are stamped at first.
        assertTrue(page, page.contains("\"id\":\"name__2\""));
        assertFalse(page, page.contains("\"id\":\"name__3\""));
        assertTrue(page, page.contains("\"value\":\"Émile\""));
        assertTrue(page, page.contains("\"id\":\"colorName__2\""));
        assertTrue(page, page.contains("\"value\":\"blue\""));

        page = run("load lists-model.amx");
        // The model page stamps only keys 0 and 1 at first.
        assertTrue(page, page.contains("\"id\":\"name__1\",\"tag\""));
        assertTrue(page, page.contains("\"value\":\"Ben\""));
        assertFalse(page, page.contains("\"id\":\"name__2\""));
    }

    @Test
    public void loadsMoreRowsInRowOrderAndKeepsMaxRowsInTheClientState() throws Exception {
        // Client state id 71 keeps the list's maxRows between loads.
        run("load lists.amx - - 71");
        run("event list rangeChange 2,3");
        String changes = changes();

        assertTrue(changes, changes.contains("{\"attribute\":\"maxRows\",\"value\":6}"));
        int row3 = changes.indexOf("\"id\":\"item__3\""), row4 = changes.indexOf("\"id\":\"item__4\"");
        int row5 = changes.indexOf("\"id\":\"item__5\"");
        // The rows added by the range change are queued in row order: 3, then 4, then 5.
        assertTrue(changes, row3 > 0 && row3 < row4 && row4 < row5);

        // A reload with the same client state id gives back maxRows 6 and the rows it loaded.
        String page = run("load lists.amx - - 71");
        assertTrue(page, page.contains("\"maxRows\":6"));
        assertTrue(page, page.contains("\"id\":\"item__5\""));
    }

    @Test
    public void aListWithoutFetchSizeLoadsAllTheRestOnARangeChange() throws Exception {
        run("load lists.amx");
        run("event all rangeChange 1,0");
        String changes = changes();

        // With no fetch size the list asks for maxRows -1, so all the remaining rows are loaded,
        // up to row 6.
        assertTrue(changes, changes.contains("{\"attribute\":\"maxRows\",\"value\":-1}"));
        assertTrue(changes, changes.contains("\"id\":\"allName__6\""));
    }

    @Test
    public void aModelReportsHasMoreKeysAndDropsMaxRowsWhenPreserveStateIsNone() throws Exception {
        run("load lists-model.amx - - 72");
        run("event model rangeChange 1,2");
        changes();
        run("event model rangeChange 3,2");
        changes();
        run("event model rangeChange 5,2");
        // After three range changes of 2 rows each, the model has served every row and reports
        // hasMoreKeys false.
        String changes = changes();

        assertTrue(changes, changes.contains("\"id\":\"item__6\""));
        assertTrue(changes, changes.contains("{\"attribute\":\"value\",\"value\":{\"hasMoreKeys\":false}}"));
        String page = run("load lists-model.amx - - 72");
        // A reload with id 72 starts again at maxRows 2, because the model's maxRows is not kept
        // in the client state.
        assertTrue(page, page.contains("\"maxRows\":2"));
    }

    @Test
    public void selectionIsWrittenThroughItsExpressionAndDataControlSelectionReachesTheList() throws Exception {
        run("load lists.amx");
        run("event list selection 1,2");
        String changes = changes();

        assertTrue(changes, changes.contains("{\"attribute\":\"selectedRowKeys\",\"value\":[\"1\",\"2\"]}"));
        // The selection is written back to the bean through the list's selectedRowKeys expression.
        assertEquals("[\"1\",\"2\"]", run("get #{applicationScope.lists.selectedRowKeys}"));

        run("load lists-model.amx");
        // The model passes the new selection to its data control, which tells the listening list.
        run("set #{applicationScope.lists.model.selectedRowKeys} 2");
        changes = changes();
        assertTrue(changes, changes.contains("\"nodeId\":\"model\""));
        assertTrue(changes, changes.contains("{\"attribute\":\"selectedRowKeys\",\"value\":[\"2\"]}"));
    }

    @Test
    public void rowKeysOfEachKindBecomeStampKeys() throws Exception {
        String page = run("load lists.amx");

        assertTrue(page, page.contains("\"selectedRowKeys\":[\"2\"]"));
        assertTrue(page, page.contains("\"initialScrollRowKeys\":[\"1\",\"2\"]"));
        // A key beyond the int range becomes a stamp key as text.
        assertTrue(page, page.contains("\"selectedRowKeys\":[\"5000000000\"]"));
        run("set #{applicationScope.lists.selectedRowKeys} 0 3");
        String changes = changes();
        assertTrue(changes, changes.contains("{\"attribute\":\"selectedRowKeys\",\"value\":[\"0\",\"3\"]}"));

        page = run("load lists-model.amx");
        assertTrue(page, page.contains("\"initialScrollRowKeys\":[\"1\",\"3\"]"));
    }

    @Test
    public void itemsGetTheirDividersAndMoveWhenTheirDividerChanges() throws Exception {
        run("load lists.amx");
        run("event list rangeChange 2,3");
        String changes = changes();

        // Each loaded item carries its divider, "#" for item 4 and "A" for item 3.
        assertTrue(changes, changes.contains("\"_dividerValue\":\"#\"},\"id\":\"item__4\""));
        assertTrue(changes, changes.contains("\"_dividerValue\":\"A\"},\"id\":\"item__3\""));
        // The new name moves row 1 to divider Z, so its item is removed and added again.
        run("set #{applicationScope.lists.rows[1].name} Zoe");
        changes = changes();
        assertTrue(changes, changes.contains("\"removed\":[\"item__1\"]"));
        assertTrue(changes, changes.contains("\"_dividerValue\":\"Z\"},\"id\":\"item__1\""));

        run("set #{applicationScope.lists.rows[1].name} Zack");
        changes = changes();
        // A new name with the same divider moves nothing.
        assertFalse(changes, changes.contains("removed\":[\"item"));

        ((ListsBean)context().getApplicationScope().get("lists")).getRows().get(1).setName("");
        String page = run("load lists.amx");
        // An empty name gives an empty divider.
        assertTrue(page, page.contains("\"_dividerValue\":\"\"},\"id\":\"item__1\""));
    }

    @Test
    public void anUnknownDividerAttributeIsReportedOncePerListAndANewOneRebuildsTheItems() throws Exception {
        run("set #{applicationScope.lists.dividerAttribute} nome");
        run("load lists.amx");
        String changes = changes();

        // Counting the parts of the split gives the number of reports: exactly one, although every
        // item uses the attribute.
        assertEquals(changes, 1, changes.split("Unknown divider attribute: nome").length - 1);
        run("set #{applicationScope.lists.dividerAttribute} name");
        changes = changes();
        // A valid divider attribute removes the items and stamps them again with their dividers.
        assertTrue(changes, changes.contains("\"removed\":[\"item__"));
        assertTrue(changes, changes.contains("\"_dividerValue\":\"B\"},\"id\":\"item__1\""));
    }

    @Test
    public void collectionChangesRestampTheList() throws Exception {
        run("load lists.amx");
        run("event batch action");
        String changes = changes();

        // After the batch action, row 0 is Quinn and row 2 is Ben.
        assertTrue(changes, changes.contains("\"value\":\"Quinn\"},\"id\":\"name__0\""));
        assertTrue(changes, changes.contains("\"value\":\"Ben\"},\"id\":\"name__2\""));
        run("event refresh action");
        changes = changes();
        assertTrue(changes, changes.contains("\"value\":\"Olga\"},\"id\":\"name__0\""));
        // After the refresh the list has fewer rows, and no row 2 is stamped again.
        assertFalse(changes, changes.contains("\"id\":\"name__2\""));
    }

    private static String changes() throws Exception {
        return String.join("\n", events());
    }
}
