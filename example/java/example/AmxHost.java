/*
 * Runs an AMX feature from a line script: main builds a feature context for an application folder,
 * attaches it to the thread and reads UTF-8 lines from standard input. Each line that is not blank
 * and does not start with # is echoed, run against Dispatch or the EL context, and its result
 * printed. After each command, every queued context event is printed as a JSON object with event
 * and value. The context is attached before any command runs.
 */
package example;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.el.ValueExpression;

import oracle.adfmf.amx.event.AMXEvent;
import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.amx.event.RangeChangeEvent;
import oracle.adfmf.amx.event.SelectionEvent;
import oracle.adfmf.framework.EmbeddedFeatureContext;
import oracle.adfmf.framework.api.JSONBeanSerializationHelper;
import oracle.adfmf.framework.model.MafElContext;
import oracle.adfmf.java.beans.PropertyChangeEvent;
import oracle.adfmf.json.JSONObject;
import oracle.maf.impl.amx.Dispatch;

/**
 * The host's part: creates a feature for an application folder and relays the commands read from
 * standard input to Dispatch, printing each result and the events queued for the client.
 */
public class AmxHost {
    public static void main(String[] args) throws Exception {
        // With no argument the folder defaults to example/app, relative to the working directory;
        // the feature id is always example.
        EmbeddedFeatureContext context = createFeature("example", new File(args.length > 0 ? args[0] : "example/app"));
        // The beans' listeners reach this context through EmbeddedFeatureContext.getInstance and
        // getCurrentFeatureId, so it is attached before the first command.
        context.threadAttach();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            // The check is on the untrimmed line, so "  # note" is not skipped and runs as a
            // command.
            if (!line.isBlank() && !line.startsWith("#")) {
                System.out.println("> " + line);
                // println goes through String.valueOf, so a null result prints as null.
                System.out.println(run(context, line.trim()));
                // Serializing the changes may queue more events (messages), so this drains until empty
                List<PropertyChangeEvent> events = context.getDataChangeManager().drainContextEvents();
                for (; !events.isEmpty(); events = context.getDataChangeManager().drainContextEvents()) {
                    for (PropertyChangeEvent event : events) {
                        JSONObject json = new JSONObject();
                        json.put("event", event.getPropertyName());
                        // The new value is converted the same way as the get command's result.
                        json.put("value", JSONBeanSerializationHelper.toJSON(event.getNewValue()));
                        System.out.println(json);
                    }
                }
            }
        }
    }

    /**
     * Creates the feature of an application folder: its pages are in public_html, its bundles are
     * loaded from the folder, configuration.properties gives applicationScope.configuration and
     * beans.properties names the beans (name=class) put into applicationScope.
     */
    public static EmbeddedFeatureContext createFeature(String featureId, File applicationFolder) throws Exception {
        File folder = applicationFolder.getAbsoluteFile();
        // URLClassLoader asks its parent first, so classes on the host's class path win and the
        // folder supplies only what the host lacks.
        ClassLoader loader = new URLClassLoader(new URL[] { folder.toURI().toURL() }, AmxHost.class.getClassLoader());
        // The context id is the feature id plus -context, here example-context.
        EmbeddedFeatureContext context = new EmbeddedFeatureContext(featureId, featureId + "-context",
                                                                    new File(folder, "public_html").getPath(), loader);
        // A missing configuration.properties still yields an empty Properties, never null.
        context.getApplicationScope().put("configuration", _readProperties(new File(folder, "configuration.properties")));
        for (Map.Entry<Object, Object> bean : _readProperties(new File(folder, "beans.properties")).entrySet()) {
            // Each entry such as sample=example.SampleBean puts a new SampleBean under
            // applicationScope.sample; a class without a no-argument constructor makes
            // createFeature throw.
            context.getApplicationScope().put((String)bean.getKey(), Class.forName((String)bean.getValue(), true, loader)
                                                                          .getDeclaredConstructor().newInstance());
        }
        // singletonMap is immutable, so it is copied into a HashMap that the page can change.
        context.getDeviceScope().put("hardware", new java.util.HashMap<>(Collections.singletonMap("networkStatus", "wifi")));
        return context;
    }

    /**
     * Runs one command and returns what it gives.
     */
    public static Object run(EmbeddedFeatureContext context, String command) {
        String name = command.split("\\s+")[0];
        // Limits of 5 for event and 3 for set keep the rest of the line in the last word, so "set
        // #{sample.name} Ann Lee" sets "Ann Lee". Limit 0 splits every word and drops trailing
        // empty strings.
        String[] words = command.split("\\s+", "event".equals(name) ? 5 : "set".equals(name) ? 3 : 0);
        try {
            switch (words[0]) {
            case "load":
                // Words 2 to 5 are optional and "-" skips one; word 5 is a comma list, so "1,2"
                // gives {1, 2}, and a non-number throws NumberFormatException.
                return Dispatch.loadPage(words[1], _word(words, 2), _word(words, 3), true,
                                         _word(words, 4) == null ? null : Integer.valueOf(words[4]),
                                         _word(words, 5) == null ? null :
                                         Arrays.stream(words[5].split(",")).mapToInt(Integer::parseInt).toArray());
            case "event":
                // Word 2 is both passed as the event type and used by _createEvent to pick the
                // event class.
                return Dispatch.processAmxEvent(words[1], _eventAttribute(words), _eventValue(words), words[2],
                                                _createEvent(words));
            case "validate":
                return Dispatch.validate(words[1]);
            case "viewId":
                return Dispatch.getCurrentViewId(context.getId());
            case "set":
                // The value is passed as the String that follows the expression.
                _expression(context, words[1]).setValue(context.getMafElContext(), words[2]);
                return "ok";
            case "get":
                return JSONBeanSerializationHelper.toJSON(_expression(context, words[1]).getValue(context.getMafElContext()));
            case "cleanup":
                context.cleanup();
                return "ok";
            default:
                return "unknown command: " + words[0];
            }
        }
        catch (Exception e) {
            // Any exception, including ArrayIndexOutOfBoundsException from a missing word, becomes
            // one error line so the script goes on; a null message prints "error: null".
            return "error: " + e.getMessage();
        }
    }

    private static AMXEvent _createEvent(String[] words) {
        switch (words[2]) {
        case "action":
            return new ActionEvent();
        case "selection":
            return new SelectionEvent(words[3].split(","));
        case "rangeChange":
            String[] range = words[3].split(",");
            // "r3,2" gives key r3 and fetch size 2; ",0" gives an empty first part, so a null key
            // and fetch size 0.
            return new RangeChangeEvent(range[0].isEmpty() ? null : range[0], Integer.parseInt(range[1]));
        default:
            // Any other type, such as valueChange, gets a plain AMXEvent.
            return new AMXEvent();
        }
    }

    /**
     * Selection and range change events take their value in place of an attribute.
     */
    private static String _eventAttribute(String[] words) {
        return "selection".equals(words[2]) || "rangeChange".equals(words[2]) ? null : _word(words, 3);
    }

    private static String _eventValue(String[] words) {
        // The value is read only when an attribute is given, so "event b action - x" sends
        // neither.
        return _eventAttribute(words) == null ? null : _word(words, 4);
    }

    private static String _word(String[] words, int index) {
        // "-" marks an absent word while keeping the later words at their positions.
        return words.length > index && !"-".equals(words[index]) ? words[index] : null;
    }

    private static ValueExpression _expression(EmbeddedFeatureContext context, String expression) {
        MafElContext elContext = context.getMafElContext();
        return elContext.getExpressionFactory().createValueExpression(elContext, expression, Object.class);
    }

    private static Properties _readProperties(File file) throws IOException {
        Properties properties = new Properties();
        // A missing file or a directory leaves the Properties empty; Properties.load reads the
        // stream as ISO-8859-1.
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            }
        }
        return properties;
    }
}
