/*
 * Loads the tag library resource once, during class initialisation, into a map from namespace URI
 * to tag name to definition, and answers lookups from that map. Each tag element supplies a
 * handler class created by reflection, a whitespace-separated facet list, event elements that pair
 * a listener attribute with a parameter type, and optional action and validate attributes.
 * getTagDefinition is synchronized because a miss in a known namespace adds a default definition
 * to that library map. If the library cannot be read, _readLibraries throws during static
 * initialisation, so loading the class fails.
 */
package oracle.maf.impl.amx;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;
import oracle.maf.api.amx.metadata.ActionDefinition;
import oracle.maf.api.amx.metadata.EventDefinition;
import oracle.maf.api.amx.metadata.TagDefinition;
import oracle.maf.api.amx.taghandler.TagHandler;
import oracle.maf.impl.amx.taghandler.DefaultTagHandler;

/**
 * A tag as the tag library (amx-tag-library.xml) declares it: its handler, facets, events, action
 * and the attribute that validation checks.
 */
final class TagDefinitionImpl implements TagDefinition {
    private TagDefinitionImpl(TagHandler tagHandler, Set<String> facetNames, List<EventDefinition> events,
                              String actionAttribute, String attributeToValidate) {
        _tagHandler = tagHandler;
        _facetNames = facetNames;
        _events = events;
        // ActionDefinition is implemented by a lambda that returns the action attribute name; a
        // tag without an action attribute gets null.
        _actionDefinition = actionAttribute == null ? null : () -> actionAttribute;
        _attributeToValidate = attributeToValidate;
    }

    /**
     * Returns the definition of the tag. A tag that the library does not declare gets the default
     * handler and no events.
     */
    static synchronized TagDefinition getTagDefinition(String namespace, String name) {
        Map<String, TagDefinitionImpl> library = _LIBRARIES.get(namespace);
        TagDefinitionImpl definition = library == null ? null : library.get(name);
        // Two kinds of miss reach here: an unknown namespace, or a known namespace without this
        // tag name.
        if (definition == null) {
            definition = new TagDefinitionImpl(_DEFAULT_HANDLER, Collections.emptySet(), Collections.emptyList(),
                                               null, null);
            // A fresh default definition is built on every lookup in an unknown namespace and is
            // never stored, so no warning is logged for it.
            if (library != null) {
                Trace.log(Utility.AMXLogger, Level.WARNING, TagDefinitionImpl.class, "getTagDefinition",
                          Utility.getResourceString("oracle.adfmf.resource.AMXInfoBundle", "ADF-MF-40114",
                                                    new Object[] { namespace, name }));
                // Stored under the name so that later lookups of the same undeclared tag reuse it
                // and log no second warning.
                library.put(name, definition);
            }
        }
        return definition;
    }

    @Override
    public TagHandler getTagHandler() {
        return _tagHandler;
    }

    @Override
    public Set<String> getFacetNames() {
        return _facetNames;
    }

    @Override
    public List<EventDefinition> getEvents() {
        return _events;
    }

    @Override
    public ActionDefinition getActionDefinition() {
        return _actionDefinition;
    }

    @Override
    public String getAttributeToValidate() {
        return _attributeToValidate;
    }

    /**
     * @return the parameter types of the method held by the attribute: those of the event whose
     * listener it is, else none
     */
    Class<?>[] getParameterTypes(String attributeName) {
        // Linear search in declaration order; the first event whose listener attribute matches
        // wins.
        for (EventDefinition event : _events) {
            if (event.getAttributeName().equals(attributeName)) {
                return event.getParameterTypes();
            }
        }
        // An attribute that is not any event's listener attribute gets an empty array, meaning a
        // method with no parameters.
        return new Class<?>[0];
    }

    private static Map<String, Map<String, TagDefinitionImpl>> _readLibraries() {
        Map<String, Map<String, TagDefinitionImpl>> libraries = new HashMap<>();
        // The resource is resolved relative to this class's package; a missing resource makes the
        // parse below throw, and that exception is rethrown as IllegalStateException.
        try (InputStream in = TagDefinitionImpl.class.getResourceAsStream("amx-tag-library.xml")) {
            // This parser is not namespace-aware, so getElementsByTagName matches the literal
            // element names.
            NodeList namespaces = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                                                        .getElementsByTagName("namespace");
            for (int i = 0; i < namespaces.getLength(); i++) {
                Element namespace = (Element)namespaces.item(i);
                Map<String, TagDefinitionImpl> library = new HashMap<>();
                // getElementsByTagName matches descendants at any depth, not only direct children.
                NodeList tags = namespace.getElementsByTagName("tag");
                for (int j = 0; j < tags.getLength(); j++) {
                    Element tag = (Element)tags.item(j);
                    // A tag name repeated within a namespace keeps its last definition.
                    library.put(tag.getAttribute("name"), _readTag(tag));
                }
                // A repeated namespace URI replaces the earlier library as a whole.
                libraries.put(namespace.getAttribute("uri"), library);
            }
        }
        catch (Exception e) {
            throw new IllegalStateException("The tag library cannot be read", e);
        }
        return libraries;
    }

    private static TagDefinitionImpl _readTag(Element tag) throws ReflectiveOperationException {
        String handler = tag.getAttribute("handler");
        // A missing facets attribute reads as "" and splits to [""]; leading whitespace adds a
        // leading "". For example, " header footer" splits to ["", "header", "footer"], and after
        // the removal below it becomes {header, footer}. The LinkedHashSet keeps the declared
        // order and drops duplicates.
        Set<String> facetNames = new LinkedHashSet<>(Arrays.asList(tag.getAttribute("facets").split("\\s+")));
        facetNames.remove("");
        List<EventDefinition> events = new ArrayList<>();
        NodeList eventElements = tag.getElementsByTagName("event");
        for (int i = 0; i < eventElements.getLength(); i++) {
            Element event = (Element)eventElements.item(i);
            // An unknown type class throws ClassNotFoundException, which fails the read of the
            // whole library.
            events.add(new Event(event.getAttribute("name"), event.getAttribute("attribute"),
                                 Class.forName(event.getAttribute("type"))));
        }
        // An empty or missing handler attribute shares the single default handler. Otherwise each
        // definition gets its own instance, created through the no-argument constructor.
        // hasAttribute separates an absent action or validate attribute (null) from an empty one
        // ("").
        return new TagDefinitionImpl(handler.isEmpty() ? _DEFAULT_HANDLER :
                                     (TagHandler)Class.forName(handler).getDeclaredConstructor().newInstance(),
                                     Collections.unmodifiableSet(facetNames), events,
                                     tag.hasAttribute("action") ? tag.getAttribute("action") : null,
                                     tag.hasAttribute("validate") ? tag.getAttribute("validate") : null);
    }

    private final TagHandler _tagHandler;
    private final Set<String> _facetNames;
    private final List<EventDefinition> _events;
    private final ActionDefinition _actionDefinition;
    private final String _attributeToValidate;

    /**
     * Static fields are initialised in textual order, and _readTag reads _DEFAULT_HANDLER while
     * _LIBRARIES is being built, so this field must stay above _LIBRARIES.
     */
    private static final TagHandler _DEFAULT_HANDLER = new DefaultTagHandler();
    private static final Map<String, Map<String, TagDefinitionImpl>> _LIBRARIES = _readLibraries();

    /**
     * An event whose listener method takes the event.
     */
    private static final class Event implements EventDefinition {
        private Event(String eventName, String attributeName, Class<?> parameterType) {
            _eventName = eventName;
            _attributeName = attributeName;
            _parameterType = parameterType;
        }

        @Override
        public String getEventName() {
            return _eventName;
        }

        @Override
        public String getAttributeName() {
            return _attributeName;
        }

        @Override
        public Class<?>[] getParameterTypes() {
            // A new array is built on each call, so a caller cannot change the stored type.
            return new Class<?>[] { _parameterType };
        }

        private final String _eventName;
        private final String _attributeName;
        private final Class<?> _parameterType;
    }
}
