/*
 * Supplies the required-field message for select components, prefixing the localized bundle text
 * with the node's label when one is set.
 */
package oracle.maf.impl.amx.taghandler;

import oracle.adfmf.util.Utility;
import oracle.maf.api.amx.Node;

public class SelectTagHandler extends InputTagHandler {
    public SelectTagHandler() {
        super();
    }

    /**
     * {@inheritDoc}
     * @param selectNode
     * @return Message presented by the default <code>requiredValidator</code>,
     * if the <code>required</code> attribute is <code>true</code>.
     */
    @Override
    protected String getRequiredValidationMessage(Node selectNode) {
        // The cast requires "label" to hold a String or null.
        String label = (String)selectNode.getAttribute("label");
        String messageSource =
            Utility.getResourceString("oracle.adfmf.resource.AMXInfoBundle", "ADF-MF-40030");
        
        // With label "Color" the result is "Color: " followed by the bundle text; the builder
        // capacity adds 2 for the colon and space.
        return label == null ? messageSource :
            new StringBuilder(label.length() + 2 + messageSource.length()).append(label).append(": ").
                append(messageSource).toString();
    }
}
