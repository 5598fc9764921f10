/*
 * Loads index.amx and checks its JSON: the tags, the header facet, a bundle value and a value
 * built from pageFlowScope.user. A page that does not exist gives an error that names the path it
 * resolved to.
 */
package example;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LoadPageTest extends HostTestSupport {
    @Test
    public void loadsThePageWithItsBundleFacetAndValues() {
        run("set #{pageFlowScope.user} Ann");
        String page = run("load index.amx");

        assertTrue(page, page.contains("\"tags\":[{"));
        assertTrue(page, page.contains("\"facets\":{\"header\":[{"));
        assertTrue(page, page.contains("\"value\":\"Sample application\""));
        assertTrue(page, page.contains("\"value\":\"Hello, Ann\""));
        // viewId gives the resolved path of the loaded page.
        assertTrue(run("viewId"), run("viewId").endsWith("public_html/index.amx"));
    }

    @Test
    public void aMissingPageNamesTheResolvedPath() {
        String result = run("load missing.amx");

        assertTrue(result, result.startsWith("error: Unable to locate view"));
        assertTrue(result, result.contains("public_html/missing.amx"));
    }
}
