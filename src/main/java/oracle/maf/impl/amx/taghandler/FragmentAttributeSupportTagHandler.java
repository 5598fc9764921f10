/*
 * Builds the map of EL value expressions that a fragment call passes into the fragment's content.
 * createValueExpressionAttributeMap reads the attributes declared in the fragment definition, then
 * walks the call tag's amx attribute children and turns each declared one into an expression,
 * wrapped with the declared default when there is one. Declared attributes that the call omits
 * then get their default expression or a null expression. An undeclared attribute, or a required
 * attribute that is absent or evaluates to null, sends a SEVERE message and sets the fragment
 * node's rendered attribute to false, and later steps check isRendered before going on.
 */
package oracle.maf.impl.amx.taghandler;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.el.ELContext;
import javax.el.PropertyNotWritableException;
import javax.el.ValueExpression;

import oracle.adfmf.framework.EmbeddedFeatureContextManager;
import oracle.adfmf.framework.model.MafElContext;
import oracle.adfmf.locks.GlobalLocks;
import oracle.adfmf.util.Utility;
import oracle.maf.api.amx.MessageUtils;
import oracle.maf.api.amx.Node;
import oracle.maf.api.amx.Tag;
import oracle.maf.api.amx.taghandler.UITagHandler;

public abstract class FragmentAttributeSupportTagHandler extends UITagHandler {

    /* package */ static final String __FRAGMENT_NS = "http://xmlns.oracle.com/adf/mf/amx/fragment";

    protected FragmentAttributeSupportTagHandler() {
    }

    protected Map<String, ValueExpression> createValueExpressionAttributeMap(Node fragmentNode,
                                                                             Tag fragmentCallTag,
                                                                             Tag fragmentDefinition) {
        // Keyed by attribute name; the map is handed back to the caller, which passes it on when
        // the content is created.
        Map<String, ValueExpression> attributeMap = new HashMap<>();
        MafElContext elContext = EmbeddedFeatureContextManager.getInstance().getMafELContext();
        // Names the call supplied and the definition declares; the second pass skips these so a
        // supplied value is never replaced by its default.
        Set<String> currentAttributeNames = new HashSet<>();
        Map<String, AttributeDefinition> attributeDefinitions = _getAttributeDefinitions(fragmentDefinition);

        fragmentCallTag.findChildren("http://xmlns.oracle.com/adf/mf/amx", "attribute")
        .forEach(attributeTag -> {
                    String name = attributeTag.getAttribute("name");

                    AttributeDefinition attributeDef = attributeDefinitions.get(name);
                    // The loop goes on after a failure, so every undeclared name on the call gets
                    // its own message and none of them gets a map entry.
                    if (attributeDef == null) {
                        MessageUtils.sendMessage(MessageUtils.Severity.SEVERE, __getErrorMessage("ADF-MF-15020", name));
                        fragmentNode.setAttribute("rendered", false);
                    } else {
                        // Recorded before the required check runs, so a required value that fails
                        // here is not retried with its default in the second pass.
                        currentAttributeNames.add(name);
                        _createValueExpression(elContext, fragmentNode, attributeTag, attributeMap, name, attributeDef);
                    }
                });

        // Process any remaining default values and validate that required attributes have a non-null value
        // Note: Don't do the following if the fragment node is not going to be rendered
        if (fragmentNode.isRendered()) {
            // Every declared attribute the call left out ends up with an entry or a failure, and a
            // failure hides the node for the later passes.
            for (AttributeDefinition attributeDef : attributeDefinitions.values()) {
                String name = attributeDef.getName();
                if (!currentAttributeNames.contains(name)) {
                    _createValueExpressionForMissingAttribute(elContext, fragmentNode, name, attributeDef, attributeMap);
                }
            }
        }
        // Entries are missing for names that failed; callers must check isRendered before they use
        // the map.
        return attributeMap;
    }

    /**
     * Returns the trimmed text of the first matching child, or null when there is none; for
     * example, a required child holding " true " gives "true".
     */
    protected static String getTextContent(Tag tag, String namespace, String name) {
        Optional<Tag> namedTag = tag.findChildren(namespace, name).findFirst();
        return namedTag.isPresent() ? namedTag.get().getTextContent().trim() : null;
    }

    /**
     * Looks the key up in the AMX error bundle and fills in params, here the attribute or facet
     * name.
     */
    protected String __getErrorMessage(String key, Object... params) {
        return Utility.getResourceString("oracle.adfmf.resource.AMXErrorBundle",
                                         key,
                                         params);
    }

    /**
     * Each declared attribute becomes one AttributeDefinition keyed by its attribute-name text; if
     * a name is declared twice, the later declaration replaces the earlier one.
     */
    private Map<String, AttributeDefinition> _getAttributeDefinitions(Tag fragmentDefinition) {
        Map<String, AttributeDefinition> attributeDefinitions = new HashMap<>();

        fragmentDefinition.findChildren(__FRAGMENT_NS, "attribute")
                .forEach((t) -> {
                    String name = getTextContent(t, __FRAGMENT_NS,  "attribute-name");
                    String defaultValue = getTextContent(t, __FRAGMENT_NS,  "default-value");
                    String requiredStr = getTextContent(t, __FRAGMENT_NS, "required");
                    // A missing required element means optional, and Boolean.parseBoolean ignores
                    // case, so "TRUE" is required while "yes" is not.
                    boolean required = requiredStr == null ? false : Boolean.parseBoolean(requiredStr);
                    attributeDefinitions.put(name, new AttributeDefinition(name, defaultValue, required));
                });
        return attributeDefinitions;
    }

    /**
     * Calculates the attribute expression which is to be set as the value for an attribute which was not set on the
     * fragment call.
     */
    private void _createValueExpressionForMissingAttribute(MafElContext elContext,
                                                           Node fragmentNode,
                                                           String name,
                                                           AttributeDefinition attributeDef,
                                                           Map<String, ValueExpression> attributeMap) {


        // Three outcomes follow: required with no default hides the node and adds no entry;
        // optional with no default adds a null literal expression; with a default, that expression
        // is added, and for a required attribute only when it evaluates to non-null.
        String defaultValue = attributeDef.getDefaultValue();
        boolean required = attributeDef.isRequired();
        if (defaultValue == null) {
            if (required) {
                MessageUtils.sendMessage(MessageUtils.Severity.SEVERE, __getErrorMessage("ADF-MF-15022", name));
                fragmentNode.setAttribute("rendered", false);
            } else {
                // Nothing specified, not required. Use a null expression.
                attributeMap.put(name, elContext.getExpressionFactory().createValueExpression(null, Object.class));
            }
        } else {
            // The default text is parsed as EL in the fragment node's context, so it may be a
            // literal or an expression.
            ValueExpression defaultValueExpression = fragmentNode.createValueExpression(elContext, defaultValue);
            if (!required || _checkRequiredAttributeIsNonNull(elContext, fragmentNode, name, defaultValueExpression)) {
                attributeMap.put(name, defaultValueExpression);
            }
        }
    }

    /**
     * Reports an error and hides the fragment node when a required attribute's value expression evaluates to null.
     *
     * @return true if the value is non-null
     */
    private boolean _checkRequiredAttributeIsNonNull(MafElContext elContext,
                                                     Node fragmentNode,
                                                     String name,
                                                     ValueExpression expr) {
        // The expression is read under the named global lock, and the finally releases it even
        // when getValue throws; the exception then reaches the caller.
        Object value;
        GlobalLocks.getLock("ELandDCEGlobalLock");
        try {
            value = expr.getValue(elContext);
        } finally {
            GlobalLocks.releaseLock("ELandDCEGlobalLock");
        }
        // Only null fails the check; an empty string or empty collection passes.
        if (value == null) {
            MessageUtils.sendMessage(MessageUtils.Severity.SEVERE, __getErrorMessage("ADF-MF-15022", name));
            fragmentNode.setAttribute("rendered", false);
            return false;
        }
        return true;
    }

    private void _createValueExpression(MafElContext elContext,
                                        Node fragmentNode,
                                        Tag attributeTag,
                                        Map<String, ValueExpression> attributeMap,
                                        String name,
                                        AttributeDefinition attributeDef) {
        String defaultValue = attributeDef.getDefaultValue();
        String valueExpr = attributeTag.getAttribute("value");
        // The call's value attribute is parsed as EL in the fragment node's context.
        ValueExpression valueExpression = fragmentNode.createValueExpression(elContext, valueExpr);
        // With a default, reads fall back to the default whenever the call's value is null; the
        // required check below sees this combined value, so a null call value with a non-null
        // default passes.
        if (defaultValue != null) {
            valueExpression = new AttributeValueExpression(valueExpression,
                                                           fragmentNode.createValueExpression(elContext, defaultValue));
        }
        // Optional attributes skip evaluation here; a required one is evaluated once now to check
        // it.
        if (!attributeDef.isRequired() ||
            _checkRequiredAttributeIsNonNull(elContext, fragmentNode, name, valueExpression)) {
            attributeMap.put(name, valueExpression);
        }
    }

    // An attribute declared in the fragment definition
    private static class AttributeDefinition {
        /**
         * One declared attribute: a null default means none was declared, and the name may be null
         * if the attribute-name element is missing.
         */
        private AttributeDefinition(String name, String defaultValue, boolean required) {
            _name = name;
            _defaultValue = defaultValue;
            _required = required;
        }

        public String getName() {
            return _name;
        }

        public String getDefaultValue() {
            return _defaultValue;
        }

        public boolean isRequired() {
            return _required;
        }

        private final String _name;
        private final String _defaultValue;
        private final boolean _required;

    }

    /**
     * A ValueExpression which delegates reads to the valueExpression, unless it is null, then it delegates to the
     * default valueExpression. This is used to implement default values for fragment attributes.
     */
    private static class AttributeValueExpression extends ValueExpression {

        /**
         * Both parts are kept and read on every call, so the fallback is decided per read and not
         * fixed when the wrapper is built.
         */
        private AttributeValueExpression(ValueExpression valueExpression,
                                         ValueExpression defaultValueExpression) {
            _attributeValueExpression = valueExpression;
            _defaultValueExpression = defaultValueExpression;
        }

        @Override
        public Class getExpectedType() {
            // Taken from the call's expression only; the default's expected type is not consulted.
            return _attributeValueExpression.getExpectedType();
        }

        @Override
        public Class getType(ELContext context) {
            // Falls back like getValue: the default's type is used only when the call's expression
            // reports a null type.
            Class<?> type = _attributeValueExpression.getType(context);
            if (type == null) {
                type = _defaultValueExpression.getType(context);
            }
            return type;
        }

        @Override
        public Object getValue(ELContext context) {
            // For example, if the call's expression yields null and the default is "5", the result
            // is the default's value; a non-null call value, even an empty string, is returned as
            // is.
            Object value = _attributeValueExpression.getValue(context);
            if (value == null) {
                value = _defaultValueExpression.getValue(context);
            }
            return value;
        }

        /**
         * Always returns true; the value cannot be written through this expression.
         *
         * @return true always.
         */
        @Override
        public boolean isReadOnly(ELContext elContext) {
            return true;
        }

        @Override
        public void setValue(ELContext context, Object value) {
            // Matches isReadOnly: writes are refused, so code that checks isReadOnly first never
            // reaches this.
            throw new PropertyNotWritableException();
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof AttributeValueExpression) {
                AttributeValueExpression other = (AttributeValueExpression) obj;
                // Both parts must match; two wrappers over the same call expression with different
                // defaults are not equal.
                return this._attributeValueExpression.equals(other._attributeValueExpression) &&
                       this._defaultValueExpression.equals(other._defaultValueExpression);
            }
            return false;
        }

        @Override
        public String getExpressionString() {
            // Reports only the call's expression text, so the default is not visible through this
            // string.
            return _attributeValueExpression.getExpressionString();
        }

        @Override
        public int hashCode() {
            // Combines both parts the same way equals compares them, so equal wrappers share a
            // hash code.
            return (_attributeValueExpression.hashCode() * 31) + _defaultValueExpression.hashCode();
        }

        @Override
        public boolean isLiteralText() {
            return _attributeValueExpression.isLiteralText();
        }

        private final ValueExpression _defaultValueExpression;
        private final ValueExpression _attributeValueExpression;

        private static final long serialVersionUID = 1L;
    }
}
