/*
 * Validates input components. validate runs only when the tag definition names an attribute to
 * validate: it checks the required rule and then writes the node's current value back through its
 * value expression when that expression is writable, turning any exception into an AdfException.
 * validateRequired throws a message that is prefixed with the label when one is set.
 */
package oracle.maf.impl.amx.taghandler;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Objects;

import javax.el.ValueExpression;

import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.framework.model.MafElContext;
import oracle.adfmf.util.Utility;
import oracle.maf.api.amx.Node;
import oracle.maf.api.amx.taghandler.UITagHandler;
import oracle.maf.impl.amx.AmxUtils;

public class InputTagHandler extends UITagHandler {

    @Override
    public void validate(Node node) throws AdfException {
        if (node.getTag().getTagDefinition().getAttributeToValidate() != null) {
            ValueExpression valueExpr = node.getAttributeExpression("value");
            MafElContext elContext = getElContext();

            validateRequired(node);
            // Read-only expressions, such as AttributeValueExpression, are skipped, so their
            // setValue is never called.
            if (valueExpr != null && !valueExpr.isReadOnly(elContext)) {
                Object value = node.getAttribute("value");
                try {
                    // The value read from the node is written back through its own expression, and
                    // any exception from that write is rethrown as an AdfException.
                    valueExpr.setValue(elContext, value);
                } catch (Exception e) {
                    throw Utility.getOrCreateAdfException(e);
                }
            }

        }
    }

    protected void validateRequired(Node node) throws AdfException {
        // A missing or non-boolean required value falls back to false, and only an exact TRUE
        // enforces the check.
        if (Objects.equals(AmxUtils.asBoolean(node.getAttribute("required"), false), Boolean.TRUE)) {
            Object value = node.getAttribute("value");
            if (!_isValueSet(value)) {
                throw new AdfException(getRequiredValidationMessage(node), "ERROR");
            }
        }
    }

    /**
     * With the label "Name", the message becomes "Name: " followed by the bundle text; the builder
     * is sized for that exact length.
     */
    protected String getRequiredValidationMessage(Node node) {
        String label = (String)node.getAttribute("label");
        String resourceString = Utility.getResourceString("oracle.adfmf.resource.AMXInfoBundle",
                                                          "ADF-MF-40029");
        return label == null ?
               resourceString :
               new StringBuilder(label.length() + 2 + resourceString.length())
                           .append(label).append(": ").append(resourceString)
                           .toString();
    }

    /**
     * Unset means null, text that is empty, a zero-length array or a collection with no elements;
     * for example, "" and new int[0] are unset, while 0 and " " count as set.
     */
    private boolean _isValueSet(Object value) {
        return (value != null) &&
               !String.valueOf(value).isEmpty() &&
               !(value.getClass().isArray() && Array.getLength(value) == 0) &&
               !(value instanceof Collection && !((Collection)value).stream().findFirst().isPresent());
    }
}
