package example;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import oracle.adfmf.framework.EmbeddedFeatureContext;
import oracle.adfmf.framework.api.JSONBeanSerializationHelper;
import oracle.adfmf.java.beans.PropertyChangeEvent;

import org.junit.Before;

/**
 * Runs host commands on the sample application, in the one feature context of the test JVM (the
 * context that Dispatch registers its cleanup listener with).
 */
public abstract class HostTestSupport {
    @Before
    public void attachFeature() throws Exception {
        if (_context == null) {
            _context = AmxHost.createFeature("example", new File("example/app"));
        }
        _context.threadAttach();
        _context.getDataChangeManager().drainContextEvents();
    }

    protected static EmbeddedFeatureContext context() {
        return _context;
    }

    /**
     * @return the result of the command as the host prints it
     */
    protected static String run(String command) {
        return String.valueOf(AmxHost.run(_context, command));
    }

    /**
     * @return the events queued for the client since the last call (also those queued while the changes are serialized), as the host prints them
     */
    protected static List<String> events() throws Exception {
        List<String> events = new ArrayList<>();
        List<PropertyChangeEvent> drained = _context.getDataChangeManager().drainContextEvents();
        for (; !drained.isEmpty(); drained = _context.getDataChangeManager().drainContextEvents()) {
            for (PropertyChangeEvent event : drained) {
                events.add(event.getPropertyName() + " " + JSONBeanSerializationHelper.toJSON(event.getNewValue()));
            }
        }
        return events;
    }

    private static EmbeddedFeatureContext _context;
}
