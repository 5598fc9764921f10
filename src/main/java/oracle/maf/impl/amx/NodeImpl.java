/*
 * Holds one view node: its evaluated attribute values, the EL expressions they came from, its
 * children and its facets, and reports additions, removals and value changes to the view's changes
 * tracker. The ID is built once, on first request, from the tag and the stamp keys of the node and
 * its ancestors up to the nearest fragment. Expressions made through NodeElContext look up EL
 * variables on this node, then its parents, then the outer context. __attributesChanged evaluates
 * stored expressions again and hands values that differ to the tag handler, and
 * __getAttributesReading finds which attributes depend on a property. Once __nodeRemoved runs, the
 * node and its subtree stop reporting changes and are skipped by visits.
 */
package oracle.maf.impl.amx;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.el.ELContext;
import javax.el.ELResolver;
import javax.el.FunctionMapper;
import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.el.VariableMapper;

import oracle.adfmf.framework.EmbeddedFeatureContextManager;
import oracle.adfmf.framework.api.JSONBeanSerializationHelper;
import oracle.adfmf.framework.model.MafElContext;
import oracle.adfmf.java.beans.ProviderChangeEvent;
import oracle.adfmf.json.JSONArray;
import oracle.adfmf.json.JSONException;
import oracle.adfmf.json.JSONObject;
import oracle.maf.api.amx.Node;
import oracle.maf.api.amx.NodeVisitContext;
import oracle.maf.api.amx.Tag;
import oracle.maf.api.amx.VisitResult;
import oracle.maf.api.amx.taghandler.TagHandler;
import oracle.maf.api.amx.taghandler.TagHandler.AMXNamespace;
import oracle.maf.impl.amx.taghandler.FragmentTagHandler;

/**
 * A node of the view. Its ID is the tag's id (or one made from the tag) with the stamp keys of the
 * node and its ancestors, prefixed by the ID of the fragment that holds it.
 */
public class NodeImpl implements Node {
    /**
     * The tag handler is looked up once from the tag definition. The parent is not set here;
     * appendChild or addFacet sets it.
     */
    public NodeImpl(Tag templateTag, Object nodeKey, String facetName, String featureId,
                    Map<String, ValueExpression> locals) {
        _tag = templateTag;
        _key = nodeKey;
        _facetName = facetName;
        _featureId = featureId;
        _locals = locals;
        _tagHandler = Tag.getTagDefinition(templateTag).getTagHandler();
    }

    public void setRenderingParent(Node renderingParent) {
        _renderingParent = renderingParent;
    }

    @Override
    public String getId() {
        // The ID is cached on first call, so it reflects the parent chain and stamp keys as they
        // are at that moment.
        if (_id == null) {
            ViewImpl view = _getView();
            String tagId = _tag.getAttribute("id");
            StringBuilder id = new StringBuilder(_getIdPrefix());
            // A tag with no id attribute gets "_t" plus the tag's unique id; otherwise the id is
            // passed through the view's getStampForId.
            id.append(tagId == null ? "_t" + ((TagImpl)_tag).__getUniqueId() : view.getStampForId(tagId));

            // Keys are pushed while walking upward, so the deque yields the outermost first.
            // Example: a node with key 3 under a parent with key 1 pushes stamp(3), then stamp(1),
            // and the ID ends "__stamp(1)__stamp(3)".
            Deque<String> stamps = new ArrayDeque<>();
            // The walk stops at the first ancestor that is a fragment, whose own ID already
            // carries the outer keys; this node is included even when it is itself a fragment.
            for (Node node = this; node != null && (node == this || !FragmentTagHandler.isFragment(node.getTag()));
                 node = node.getParent()) {
                if (node.getKey() != null) {
                    stamps.push(view.getStampKey(node.getKey()));
                }
            }
            for (String stamp : stamps) {
                id.append("__").append(stamp);
            }
            _id = id.toString();
        }
        return _id;
    }

    @Override
    public Tag<AMXNamespace> getTag() {
        return _tag;
    }

    @Override
    public TagHandler getTagHandler() {
        return _tagHandler;
    }

    @Override
    public Node getParent() {
        return _parent;
    }

    @Override
    public Node getRenderingParent() {
        // Falls back to the structural parent when no rendering parent was set.
        return _renderingParent == null ? _parent : _renderingParent;
    }

    @Override
    public Object getKey() {
        return _key;
    }

    @Override
    public String getFacetName() {
        return _facetName;
    }

    @Override
    public String getFeatureId() {
        return _featureId;
    }

    @Override
    public Map<String, ValueExpression> getElVariableMap() {
        return _locals;
    }

    @Override
    public Stream<Node> getChildren(Object key) {
        // Streams over a copy, so children added or removed while the stream is consumed do not
        // disturb it; Objects.equals lets a null key select the children that were not stamped.
        return new ArrayList<Node>(_children).stream().filter(child -> Objects.equals(key, child.getKey()));
    }

    @Override
    public Stream<Node> getChildren(Object key, String namespace, String name) {
        return getChildren(key).filter(child -> _matches(child.getTag(), namespace, name));
    }

    @Override
    public Stream<Node> getFacetNodes(String facetName, Object key) {
        // An unknown facet name gives an empty stream rather than null.
        return new ArrayList<Node>(_facets.getOrDefault(facetName, new ArrayList<>())).stream()
            .filter(facet -> Objects.equals(key, facet.getKey()));
    }

    @Override
    public Node findAncestor(String namespace, String name) {
        // Starts at the parent, so this node itself never matches; a null namespace or name
        // matches any.
        for (Node node = _parent; node != null; node = node.getParent()) {
            if (_matches(node.getTag(), namespace, name)) {
                return node;
            }
        }
        return null;
    }

    @Override
    public Node findRelativeNode(String relativeId) {
        // The relative ID is resolved inside the same fragment, by giving it this node's fragment
        // prefix.
        return _getView().getNodeById(_getIdPrefix() + relativeId);
    }

    @Override
    public Object getAttribute(String name) {
        return _values.get(name);
    }

    /**
     * Stores the value; a value that changed is reported to the view's changes tracker.
     */
    @Override
    public void setAttribute(String name, Object value) {
        // Map.put returns null both for an absent key and a stored null, so the containsKey check
        // makes a first null value still count as a change.
        boolean hadValue = _values.containsKey(name);
        Object oldValue = _values.put(name, value);
        if (!hadValue || !Objects.equals(oldValue, value)) {
            markAttributeAsChanged(name);
        }
    }

    @Override
    public boolean attributeHasValue(String name) {
        return _values.containsKey(name);
    }

    @Override
    public void removeAttributeValue(String name) {
        if (_values.containsKey(name)) {
            _values.remove(name);
            markAttributeAsChanged(name);
        }
    }

    @Override
    public void markAttributeAsChanged(String name) {
        // A removed node reports nothing, and only attributes that the handler would serialize are
        // reported.
        NodeChangesTracker tracker = _removed ? null : _getTracker();
        if (tracker != null && _tagHandler.shouldSerializeAttribute(this, name)) {
            tracker.attributeValueChanged(this, name);
        }
    }

    @Override
    public boolean isRendered() {
        Object rendered = _values.get("rendered");
        // Only Boolean.FALSE or the string "false" hide the node; an absent or null value counts
        // as rendered.
        return !Boolean.FALSE.equals(rendered) && !"false".equals(rendered);
    }

    @Override
    public ValueExpression getAttributeExpression(String name) {
        return _expressions.get(name);
    }

    /**
     * Creates the expression with the EL variables of this node and its ancestors.
     */
    @Override
    public ValueExpression createValueExpression(MafElContext context, String expression) {
        // A missing tag attribute becomes an expression wrapping the null object, so callers still
        // get an expression to store and evaluate.
        if (expression == null) {
            return context.getExpressionFactory().createValueExpression(null, Object.class);
        }
        return context.getExpressionFactory().createValueExpression(new NodeElContext(context), expression,
                                                                    Object.class);
    }

    /**
     * @return the method of the attribute, taking the parameters that the tag library gives it
     */
    @Override
    public MethodExpression getMethodExpression(String name) {
        // Returns null when the tag does not set the attribute.
        String expression = _tag.getAttribute(name);
        if (expression == null) {
            return null;
        }
        return createMethodExpression(EmbeddedFeatureContextManager.getInstance().getMafELContext(), expression,
                                      Object.class,
                                      ((TagDefinitionImpl)_tag.getTagDefinition()).getParameterTypes(name));
    }

    @Override
    public MethodExpression createMethodExpression(MafElContext context, String expression,
                                                   Class<?> expectedReturnType, Class<?>[] parameterTypes) {
        return context.getExpressionFactory().createMethodExpression(new NodeElContext(context), expression,
                                                                     expectedReturnType, parameterTypes);
    }

    @Override
    public void initializeAttribute(MafElContext context, String name) {
        initializeAttribute(context, name, createValueExpression(context, _tag.getAttribute(name)));
    }

    @Override
    public void initializeAttribute(MafElContext context, String name, ValueExpression expression) {
        // The expression is stored before the value so that __attributesChanged can evaluate it
        // again later; setAttribute then reports the value if it changed.
        _expressions.put(name, expression);
        setAttribute(name, expression.getValue(context));
    }

    @Override
    public void appendChild(Node child) {
        ((NodeImpl)child)._parent = this;
        // The child's parent is set before the tracker hears of it, so the child already has its
        // parent chain then.
        _children.add(child);
        _nodeAdded(child);
    }

    @Override
    public void addFacet(Node child, String facetName) {
        ((NodeImpl)child)._parent = this;
        // Facet lists are created on first use; the LinkedHashMap keeps facet names in the order
        // they were first added.
        _facets.computeIfAbsent(facetName, name -> new ArrayList<>()).add(child);
        _nodeAdded(child);
    }

    @Override
    public void removeChildOrFacet(Node child) {
        // anyMatch stops at the first facet list that held the child. If the child was not here,
        // nothing is torn down or reported.
        if (_children.remove(child) || _facets.values().stream().anyMatch(facet -> facet.remove(child))) {
            NodeChangesTracker tracker = _getTracker();
            ((NodeImpl)child).__nodeRemoved();
            if (tracker != null) {
                tracker.nodeRemoved((NodeImpl)child);
            }
        }
    }

    @Override
    public void removeAllChildren() {
        // Iterates a fresh list of children and facets, so removing each one does not disturb the
        // loop.
        _getAllChildren().forEach(this::removeChildOrFacet);
    }

    @Override
    public void remove() {
        if (_parent != null) {
            _parent.removeChildOrFacet(this);
        }
    }

    @Override
    public <D> boolean visit(NodeVisitContext<D> visitContext, Node.VisitCallback<D> callback) {
        // A removed node and its subtree are skipped and never complete the visit.
        if (_removed) {
            return false;
        }
        // A node the context does not want visited is treated as ACCEPT, so its children are still
        // visited. COMPLETE ends the whole walk by returning true up the chain; any other result
        // skips the children.
        VisitResult result = visitContext.shouldVisit(this) ? callback.visit(visitContext, this) : VisitResult.ACCEPT;
        if (result == VisitResult.COMPLETE) {
            return true;
        }
        if (result == VisitResult.ACCEPT) {
            for (Node child : _getAllChildren()) {
                if (child.visit(visitContext, callback)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @return the node and the nodes under it as JSON, with the attributes that the tag handler
     * serializes
     */
    public Object toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", getId());
        json.put("tag", ((TagImpl)_tag).__getUniqueId());

        JSONObject attributes = new JSONObject();
        for (String name : new ArrayList<>(_values.keySet())) {
            // The handler decides which attributes go out and supplies the value to serialize,
            // which need not be the stored one.
            if (_tagHandler.shouldSerializeAttribute(this, name)) {
                attributes.put(name, _toJSON(_tagHandler.getAttributeValueToSerialize(this, name)));
            }
        }
        json.put("attributes", attributes);

        JSONArray children = new JSONArray();
        for (Node child : _children) {
            children.put(((NodeImpl)child).toJSON());
        }
        json.put("children", children);

        // The "facets" key is written only when the node has at least one facet.
        if (!_facets.isEmpty()) {
            JSONObject facets = new JSONObject();
            for (Map.Entry<String, List<Node>> facet : _facets.entrySet()) {
                JSONArray facetNodes = new JSONArray();
                for (Node facetNode : facet.getValue()) {
                    facetNodes.put(((NodeImpl)facetNode).toJSON());
                }
                facets.put(facet.getKey(), facetNodes);
            }
            json.put("facets", facets);
        }
        return json;
    }

    /**
     * Tears down the node and the nodes under it: their tag handlers are told, and the view
     * forgets them.
     */
    void __nodeRemoved() {
        // The flag makes repeat calls do nothing and is set before the children go, so attribute
        // changes made during teardown are not reported. Children are torn down before this node's
        // handler and the view are told.
        if (!_removed) {
            _removed = true;
            for (Node child : _getAllChildren()) {
                ((NodeImpl)child).__nodeRemoved();
            }
            _tagHandler.nodeRemoved(this);
            _getView().nodeRemoved(this);
        }
    }

    /**
     * Evaluates the affected attributes again and hands those whose values changed, with the
     * collection changes, to the tag handler.
     */
    void __attributesChanged(Set<String> affectedAttributes, List<ProviderChangeEvent> providerChanges) {
        MafElContext context = EmbeddedFeatureContextManager.getInstance().getMafELContext();
        Map<String, Object> changedAttributes = new HashMap<>();
        // Only attributes that have a stored expression are evaluated again. Each new value is
        // compared with the stored one, which is not updated here.
        for (String name : affectedAttributes) {
            ValueExpression expression = _expressions.get(name);
            if (expression != null) {
                Object value = expression.getValue(context);
                if (!_values.containsKey(name) || !Objects.equals(value, _values.get(name))) {
                    changedAttributes.put(name, value);
                }
            }
        }
        // The handler is not called when no value differs and there are no provider changes.
        if (!changedAttributes.isEmpty() || !providerChanges.isEmpty()) {
            _tagHandler.attributesAffected(this, changedAttributes, providerChanges);
        }
    }

    /**
     * @return the attributes whose expressions read the named property, directly or through any
     * number of EL variables of this node and its rendering ancestors
     */
    Set<String> __getAttributesReading(String propertyName) {
        // Repeats until a pass adds no name. Example: property "name"; a variable "row" whose
        // expression reads "name" is added on the first pass; a variable "label" reading "row" is
        // added on the second; the third adds nothing and the loop ends.
        Set<String> names = new HashSet<>(Collections.singleton(propertyName));
        for (int count = 0; count != names.size(); ) {
            count = names.size();
            Pattern property = _readingPattern(names);
            // Follows rendering parents, unlike NodeElContext, which follows structural parents.
            for (Node node = this; node != null; node = node.getRenderingParent()) {
                if (node.getElVariableMap() != null) {
                    node.getElVariableMap().forEach((variable, expression) -> {
                        if (_reads(expression, property)) {
                            names.add(variable);
                        }
                    });
                }
            }
        }
        // names always holds at least the property, so the pattern never has empty alternatives.
        Pattern anyName = _readingPattern(names);
        Set<String> attributes = new HashSet<>();
        _expressions.forEach((name, expression) -> {
            if (_reads(expression, anyName)) {
                attributes.add(name);
            }
        });
        return attributes;
    }

    /**
     * @return a pattern that finds any of the names as a whole identifier
     */
    private static Pattern _readingPattern(Set<String> names) {
        StringBuilder alternatives = new StringBuilder();
        for (String name : names) {
            alternatives.append(alternatives.length() == 0 ? "" : "|").append(Pattern.quote(name));
        }
        // The lookarounds reject a neighbouring word character or "$", so "name" matches in
        // "row.name" but not in "username" or "name2". Pattern.quote keeps names literal.
        return Pattern.compile("(?<![\\w$])(?:" + alternatives + ")(?![\\w$])");
    }

    private static boolean _reads(ValueExpression expression, Pattern names) {
        // Literal text holds no EL, so it never reads a property.
        return !expression.isLiteralText() && names.matcher(expression.getExpressionString()).find();
    }

    private List<Node> _getAllChildren() {
        List<Node> all = new ArrayList<>(_children);
        // Children come first, then the facets in facet-name order; toJSON and visit both rely on
        // this order.
        _facets.values().forEach(all::addAll);
        return all;
    }

    /**
     * @return the ID of the fragment that holds this node and a colon, or nothing
     */
    private String _getIdPrefix() {
        // The fragment's own ID already holds its enclosing fragment's prefix, so nested fragments
        // give prefixes such as "outer:inner:".
        for (Node node = _parent; node != null; node = node.getParent()) {
            if (FragmentTagHandler.isFragment(node.getTag())) {
                return node.getId() + ":";
            }
        }
        return "";
    }

    private void _nodeAdded(Node child) {
        NodeChangesTracker tracker = _getTracker();
        if (tracker != null) {
            tracker.nodeAdded((NodeImpl)child);
        }
    }

    private ViewImpl _getView() {
        // Can be null when the feature has no view; _getTracker allows for that.
        return ViewImpl.getInstance(_featureId);
    }

    private NodeChangesTracker _getTracker() {
        ViewImpl view = _getView();
        // A null tracker makes every change report a no-op.
        return view == null ? null : view.__getNodeChangesTracker();
    }

    private static boolean _matches(Tag<?> tag, String namespace, String name) {
        return (namespace == null || namespace.equals(tag.getNamespace())) && (name == null || name.equals(tag.getName()));
    }

    private static Object _toJSON(Object value) throws JSONException {
        try {
            return JSONBeanSerializationHelper.toJSON(value);
        }
        catch (JSONException e) {
            throw e;
        }
        catch (Exception e) {
            throw new JSONException(e);
        }
    }

    private final Tag<AMXNamespace> _tag;
    private final Object _key;
    private final String _facetName;
    private final String _featureId;
    private final Map<String, ValueExpression> _locals;
    private final TagHandler _tagHandler;
    /**
     * Set once by getId and never cleared.
     */
    private String _id;
    private Node _parent;
    private Node _renderingParent;
    /**
     * Set once by __nodeRemoved and never cleared.
     */
    private boolean _removed;
    private final List<Node> _children = new ArrayList<>();
    private final Map<String, List<Node>> _facets = new LinkedHashMap<>();
    /**
     * Insertion-ordered, so serialized attributes come out in the order they were first set.
     */
    private final Map<String, Object> _values = new LinkedHashMap<>();
    /**
     * Holds only attributes set through initializeAttribute; those set directly with setAttribute
     * are never evaluated again.
     */
    private final Map<String, ValueExpression> _expressions = new HashMap<>();

    /**
     * Creates expressions that see the EL variables of this node and its ancestors.
     */
    private final class NodeElContext extends ELContext {
        /**
         * The resolver and function mapper are delegated unchanged; only the variable mapper sees
         * the node's EL variables.
         */
        private NodeElContext(ELContext context) {
            _context = context;
        }

        @Override
        public ELResolver getELResolver() {
            return _context.getELResolver();
        }

        @Override
        public FunctionMapper getFunctionMapper() {
            return _context.getFunctionMapper();
        }

        @Override
        public VariableMapper getVariableMapper() {
            return new VariableMapper() {
                @Override
                public ValueExpression resolveVariable(String variable) {
                    // The nearest node wins, so an inner variable shadows an outer one of the same
                    // name; containsKey lets a variable mapped to null shadow too.
                    for (Node node = NodeImpl.this; node != null; node = node.getParent()) {
                        Map<String, ValueExpression> locals = node.getElVariableMap();
                        if (locals != null && locals.containsKey(variable)) {
                            return locals.get(variable);
                        }
                    }
                    // Variables not found on any node fall through to the outer context.
                    return _context.getVariableMapper().resolveVariable(variable);
                }

                @Override
                public ValueExpression setVariable(String variable, ValueExpression expression) {
                    // New variables go to the outer context, not to any node's map.
                    return _context.getVariableMapper().setVariable(variable, expression);
                }
            };
        }

        private final ELContext _context;
    }
}
