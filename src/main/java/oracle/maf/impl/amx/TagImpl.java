/*
 * Represents one element of a parsed page: its namespace, local name, attributes in the order
 * given, text content and child TagImpls, as PageFactory builds them. At construction each
 * instance takes a sequential ID from a static counter; ViewImpl uses this ID to register tags,
 * and toJSON emits it. The tag definition is looked up from the tag library on first request and
 * then kept. toJSON and visit both recurse over the children depth first.
 */
package oracle.maf.impl.amx;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import oracle.adfmf.json.JSONArray;
import oracle.adfmf.json.JSONException;
import oracle.adfmf.json.JSONObject;
import oracle.maf.api.amx.Tag;
import oracle.maf.api.amx.VisitResult;
import oracle.maf.api.amx.metadata.TagDefinition;
import oracle.maf.api.amx.taghandler.TagHandler.AMXNamespace;

/**
 * An element of a page file, with its attributes as written.
 */
public class TagImpl implements Tag<AMXNamespace> {
    TagImpl(String namespace, String name, Map<String, String> attributes, String textContent,
            List<TagImpl> children) {
        _namespace = namespace;
        _name = name;
        _attributes = attributes;
        _textContent = textContent;
        _children = children;
        // incrementAndGet starts at 1 and is atomic, so tags constructed on different threads
        // still get distinct IDs.
        _uniqueId = _NEXT_ID.incrementAndGet();
    }

    @Override
    public String getName() {
        return _name;
    }

    @Override
    public String getNamespace() {
        return _namespace;
    }

    @Override
    public String getAttribute(String name) {
        return _attributes.get(name);
    }

    @Override
    public Set<String> getAttributeNames() {
        // A read-only view of the live key set, iterated in the map's own order.
        return Collections.unmodifiableSet(_attributes.keySet());
    }

    @Override
    public String getTextContent() {
        return _textContent;
    }

    @Override
    public Stream<Tag<AMXNamespace>> getChildren() {
        // The identity map widens Stream<TagImpl> to Stream<Tag<AMXNamespace>>, which a plain
        // return cannot do because generic types are invariant.
        return _children.stream().map(child -> child);
    }

    @Override
    public boolean isFacet() {
        // A facet element in any other namespace is treated as an ordinary tag.
        return "facet".equals(_name) && "http://xmlns.oracle.com/adf/mf/amx".equals(_namespace);
    }

    @Override
    public TagDefinition getTagDefinition() {
        // Looked up on the first call only; later calls return the stored definition, including a
        // default definition for an undeclared tag.
        if (_tagDefinition == null) {
            _tagDefinition = TagDefinitionImpl.getTagDefinition(_namespace, _name);
        }
        return _tagDefinition;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Tag> Stream<T> findChildren(String namespace, String name) {
        // A null namespace or name matches anything. The cast through Stream<?> hands back
        // whatever element type the caller asks for, unchecked.
        return (Stream<T>)(Stream<?>)_children.stream().filter(child -> (namespace == null ||
                                                                          namespace.equals(child._namespace)) &&
                                                                         (name == null || name.equals(child._name)));
    }

    /**
     * @return an ID that no other tag of this JVM has
     */
    public int __getUniqueId() {
        return _uniqueId;
    }

    /**
     * @return the tag and the tags under it as JSON
     */
    public Object toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", _uniqueId);
        json.put("namespace", _namespace);
        json.put("name", _name);
        // The attributes map is serialised as given, without a copy.
        json.put("attributes", _attributes);
        JSONArray children = new JSONArray();
        for (TagImpl child : _children) {
            children.put(child.toJSON());
        }
        json.put("children", children);
        // Text is emitted only for a leaf tag whose text is not all whitespace, and then it is
        // emitted untrimmed. For example, a leaf with the text "  hi " emits "  hi ", while "   "
        // emits nothing. A tag with children omits text, because its text content would repeat its
        // children's text.
        if (_children.isEmpty() && !_textContent.trim().isEmpty()) {
            json.put("text", _textContent);
        }
        return json;
    }

    /**
     * Visits the tags under this tag, depth first.
     *
     * @return true if the callback completed the visit
     */
    public boolean visit(Tag.VisitCallback callback) {
        // The callback never sees this tag itself, only its descendants. ACCEPT descends into the
        // child. COMPLETE, whether here or from deeper down, stops the whole walk and returns true
        // up every level. Any other result moves on to the next sibling without descending.
        for (TagImpl child : _children) {
            VisitResult result = callback.visit(child);
            if (result == VisitResult.COMPLETE || (result == VisitResult.ACCEPT && child.visit(callback))) {
                return true;
            }
        }
        return false;
    }

    private final String _namespace;
    private final String _name;
    private final Map<String, String> _attributes;
    private final String _textContent;
    private final List<TagImpl> _children;
    private final int _uniqueId;
    private TagDefinition _tagDefinition;

    private static final AtomicInteger _NEXT_ID = new AtomicInteger();
}
