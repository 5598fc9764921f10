/*
 * Tests of fragments, loaded as pages and checked through the page JSON. The page is searched by
 * id with _node, which parses the JSON and walks its children and facets depth first, and _value
 * reads one attribute of the node it finds. The cases cover how src is resolved, how attributes
 * and facets are passed, the errors reported as queued messages (with the failing node hidden),
 * facetRef content, attribute list iteration, and rebuilds after model changes. Ids of nested
 * content are prefixed with the fragment ids, and stamped ids are suffixed with "__" and the stamp
 * key.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class FragmentsTest extends HostTestSupport {
    @Test
    public void buildsTheFragmentDefOfSrcWithItsBundlesFirst() {
        String page = run("load fragments.amx");

        // Relative to the page without the query string, and relative to the enclosing fragment
        assertTrue(String.valueOf(_value(page, "frag1", "_uri")).endsWith("public_html/fragments/card.amx"));
        // A fragment nested in a fragment resolves its src against the enclosing fragment's file.
        assertTrue(String.valueOf(_value(page, "frag1:inner", "_uri")).endsWith("public_html/fragments/inner.amx"));
        // The loadBundle at the end of the file is built first, the metadata not at all
        JSONArray defChildren = _node(page, "frag1").getJSONArray("children").getJSONObject(0).getJSONArray("children");
        // The first child of the fragment's first child (its definition) is the bundle.
        assertEquals("cardMessages", defChildren.getJSONObject(0).getJSONObject("attributes").get("var"));
        assertEquals("frag1:heading", defChildren.getJSONObject(1).get("id"));
        // The heading reads its text from that bundle.
        assertEquals("Sample application: Card", _value(page, "frag1:heading", "value"));
    }

    @Test
    public void passesAttributesAndFillsDefaults() {
        String page = run("load fragments.amx");

        assertEquals("Sample application: Card", _value(page, "frag1:heading", "value"));
        // A null value and a missing one take the declared default
        assertEquals("No note", _value(page, "frag1:note", "value"));
        assertEquals("Inner text", _value(page, "frag1:inner:text", "value"));
    }

    @Test
    public void reportsUndeclaredOrMissingAttributesAndFacetsAndHides() throws Exception {
        String page = run("load fragmentsErrors.amx");
        String messages = events().toString();

        assertTrue(messages, messages.contains("No attribute defined for name bogus"));
        assertTrue(messages, messages.contains("No facet defined for name extra"));
        assertTrue(messages, messages.contains("Required attribute title missing value"));
        for (String id : new String[] { "undeclaredAttribute", "undeclaredFacet", "noTitle" }) {
            // Each failing fragment is rendered false and has no children.
            assertEquals(id, false, _value(page, id, "rendered"));
            assertTrue(id, _node(page, id).getJSONArray("children").isEmpty());
        }
    }

    @Test
    public void stopsRecursionAndHidesAMissingFragmentFile() throws Exception {
        String page = run("load fragmentsErrors.amx");
        List<String> events = events();

        // Recursive inclusion is reported exactly once, not once per level.
        assertEquals(1, events.stream().filter(e -> e.contains("Recursive fragment inclusion detected")).count());
        assertEquals(false, _value(page, "missing", "rendered"));
        assertTrue(_node(page, "missing").getJSONArray("children").isEmpty());
    }

    @Test
    public void facetRefShowsTheCallersFacetUntilHiddenOrRemoved() throws Exception {
        String page = run("load fragments.amx");
        // Facet content shown through a facetRef gets the id of the content, then "__", then the
        // id of the ref.
        assertEquals("Body of Card", _value(page, "frag1:bodyText__frag1:bodyRef", "value"));

        run("set #{viewScope.hideBody} true");
        // Hiding the body removes only the facet content. Hiding the group removes both the ref
        // and its content.
        assertTrue(events().get(0).contains("\"removed\":[\"frag1:bodyText__frag1:bodyRef\"]"));
        run("set #{viewScope.hideBody} false");
        assertTrue(events().get(0).contains("\"id\":\"frag1:bodyText__frag1:bodyRef\""));
        run("set #{viewScope.hideGroup} true");
        String removed = events().get(0);
        assertTrue(removed, removed.contains("\"frag1:bodyRef\"") && removed.contains("\"frag1:bodyText__frag1:bodyRef\""));
    }

    @Test
    public void attributeListIteratorStampsTheAttributeSets() {
        String page = run("load fragmentsList.amx");

        // "group index count first last begin-end/step": begin 1 step 2, then begin 3 step -2
        assertEquals("B 1 1 true false 1-3/2", _value(page, "groups:f__1", "value"));
        assertEquals("D 3 2 false true 1-3/2", _value(page, "groups:f__3", "value"));
        // With a step of 2, starting at 1, index 2 is skipped.
        assertNull(_node(page, "groups:f__2"));
        // An end past the last attributeSet stops at the last one
        assertEquals("D", _value(page, "groups:p__3", "value"));
        // A negative step walks backwards: index 3 comes first with index 1, and 1 is the last.
        assertEquals("D 3 true false 3-1", _value(page, "groups:b__3", "value"));
        assertEquals("B 1 false true 3-1", _value(page, "groups:b__1", "value"));
        // Nested: the members of the first two groups (end 1)
        assertEquals("A.a2 1", _value(page, "groups:n__0__1", "value"));
        assertEquals("B.b1 0", _value(page, "groups:n__1__0", "value"));
        // An end of 1 stops the inner stamping before index 2.
        assertNull(_node(page, "groups:inner__2"));
    }

    @Test
    public void attributeListIteratorReportsItsErrors() throws Exception {
        String page = run("load fragmentsErrors.amx");
        String messages = events().toString();

        assertTrue(messages, messages.contains("Attribute list used outside of a fragment. List name: items"));
        assertTrue(messages, messages.contains("No attribute list defined for the given location. List name: nothing"));
        assertTrue(messages, messages.contains("No attribute defined for name unused"));
        assertTrue(messages, messages.contains("Attribute list step attribute set to 0"));
        // Each of these misuses hides its node.
        for (String id : new String[] { "outside", "lists:undeclared", "lists:notPassed", "lists:stepZero" }) {
            assertEquals(id, false, _value(page, id, "rendered"));
        }
    }

    @Test
    public void twoAttributeListsRelayedByRefThroughOneFragment() throws Exception {
        String page = run("load fragmentsRelay.amx");

        assertEquals("animal lynx", _value(page, "outer:pair:animal__1", "value"));
        assertEquals("tree oak", _value(page, "outer:pair:tree__0", "value"));
        // The fragment that relays the lists by ref gets no _attributeListTag of its own, and no
        // error is queued.
        assertNull(_value(page, "outer:pair", "_attributeListTag"));
        assertTrue(events().isEmpty());
    }

    @Test
    public void aModelChangeReachesContentThroughTwoVariables() throws Exception {
        run("set #{pageFlowScope.fruit} apple");
        run("load fragmentsRelay.amx");
        // Drains the load events, so get(0) below is the change that pear causes.
        events();

        run("set #{pageFlowScope.fruit} pear");
        String changes = events().get(0);
        // The new value reaches the content two variables away and also the facetRef content.
        assertTrue(changes, changes.contains("\"value\":\"B: pear!\"}],\"nodeId\":\"outer:pair:deep\""));
        assertTrue(changes, changes.contains("\"value\":\"loud-pear\"}],\"nodeId\":\"outer:shoutText__outer:shoutRef\""));
    }

    @Test
    public void aNewSrcRebuildsTheFragment() throws Exception {
        run("set #{pageFlowScope.fragmentSrc} fragments/note.amx");
        assertEquals("A note", _value(run("load fragments.amx"), "frag2:note", "value"));

        // Absolute, with a query string
        run("set #{pageFlowScope.fragmentSrc} /fragments/inner.amx?x=1");
        String changes = events().get(0);
        // Switching src removes the old content, whose generated ids start with "frag2:_t", and
        // adds the new file's nodes.
        assertTrue(changes, changes.contains("\"removed\":[\"frag2:_t"));
        assertTrue(changes, changes.contains("\"id\":\"frag2:text\""));
        assertTrue(changes, changes.contains("public_html/fragments/inner.amx\""));
    }

    @Test
    public void showPopupBehaviorFindsThePopupsOfAFragment() throws Exception {
        run("load fragments.amx");

        run("event open action");
        assertTrue(events().get(0).contains("\"id\":\"frag1:popText\""));
        // Declared with a ref to the popup of a nested fragment
        run("event openInner action");
        // A ref that points at the popup of the nested fragment opens that popup.
        assertTrue(events().get(0).contains("\"id\":\"frag1:inner:innerPopText\""));
    }

    private static Object _value(String page, String id, String attribute) {
        // opt gives null when the node has no such attribute.
        return _node(page, id).getJSONObject("attributes").opt(attribute);
    }

    /**
     * @return the node of the page JSON with that id (among children and facets), or null
     */
    private static JSONObject _node(String page, String id) {
        return _find(new JSONObject(page).getJSONObject("node"), id);
    }

    private static JSONObject _find(JSONObject node, String id) {
        if (id.equals(node.getString("id"))) {
            return node;
        }
        // The children are searched first, then the nodes of each facet, depth first. The first
        // match is returned, or null if there is none.
        JSONArray nodes = new JSONArray(node.getJSONArray("children"));
        JSONObject facets = node.optJSONObject("facets");
        if (facets != null) {
            facets.keySet().forEach(name -> facets.getJSONArray(name).forEach(nodes::put));
        }
        for (int i = 0; i < nodes.length(); i++) {
            JSONObject found = _find(nodes.getJSONObject(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
