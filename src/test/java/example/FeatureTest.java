/*
 * Tests of how page loads depend on the feature context. They cover map attributes taken from the
 * device network status and the configuration, the view being torn down by a new page or by the
 * feature cleanup, and the client states that pageFlowScope keeps per id. A separate feature
 * context is created to check a load that has no client state yet, and the shared context is
 * attached again afterwards.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import oracle.adfmf.framework.EmbeddedFeatureContext;

import org.junit.Test;

public class FeatureTest extends HostTestSupport {
    @Test
    public void theMapGetsTheNetworkStatusAndTheConfiguration() {
        run("set #{deviceScope.hardware.networkStatus} wifi");
        String page = run("load map.amx");
        assertTrue(page, page.contains("\"_networkAvailable\":true"));
        assertTrue(page, page.contains("\"_mapProvider\":\"oraclemaps\""));
        assertTrue(page, page.contains("\"_baseMap\":\"demo_map\""));

        // Any status other than wifi here, NotReachable, gives _networkAvailable false.
        run("set #{deviceScope.hardware.networkStatus} NotReachable");
        assertTrue(run("load map.amx").contains("\"_networkAvailable\":false"));
    }

    @Test
    public void aNewPageOrTheFeatureCleanupTearsTheViewDown() {
        run("load index.amx");
        run("load map.amx");
        // Once map.amx has replaced index.amx, an event on next gives "null". The same happens
        // after cleanup tears down a freshly loaded index view.
        assertEquals("null", run("event next action"));

        run("load index.amx");
        assertEquals("ok", run("cleanup"));
        assertEquals("null", run("event next action"));
    }

    @Test
    public void clientStateIsKeptPerIdUntilRemoved() {
        String clientStates = "#{pageFlowScope['oracle.maf.impl.amx.Dispatch.amxClientState']}";
        // The fourth load argument is a client state id. A later load without one keeps the stored
        // state, so "3" stays in the map.
        run("load index.amx - - 3");
        run("load index.amx");
        assertEquals("{\"3\":{}}", run("get " + clientStates));

        // "4 3" adds the state for id 4 and removes the one for id 3.
        run("load index.amx - - 4 3");
        assertEquals("{\"4\":{}}", run("get " + clientStates));
    }

    @Test
    public void aFeatureWithoutPageFlowScopeYetLoadsWithAClientState() throws Exception {
        // A new feature context, whose pageFlowScope has no client states yet.
        EmbeddedFeatureContext fresh = AmxHost.createFeature("fresh", new File("example/app"));
        fresh.threadAttach();
        try {
            String page = String.valueOf(AmxHost.run(fresh, "load index.amx - - 5"));
            assertTrue(page, page.startsWith("{\"node\""));
        }
        finally {
            // Attaches the shared context again, so later tests in this JVM run on it.
            context().threadAttach();
        }
    }
}
