/*
 * Derives a divider label for each list item from its enclosing list view's settings and stores it
 * on the item as a hidden attribute. During attribute initialization it builds an EL expression
 * from the list view's var and dividerAttribute, evaluates it into a full value, and reduces that
 * value to the divider string, either the whole value or, in "firstLetter" mode, one grouping
 * letter. When the full value later changes so that the derived divider differs, the item is
 * removed and recreated under the same parent, so it lands in the right group.
 */
package oracle.maf.impl.amx.taghandler;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;

import javax.el.PropertyNotFoundException;
import javax.el.ValueExpression;

import oracle.adfmf.framework.EmbeddedFeatureContextManager;
import oracle.adfmf.framework.model.MafElContext;
import oracle.adfmf.java.beans.ProviderChangeEvent;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;
import oracle.maf.api.amx.MessageUtils;
import oracle.maf.api.amx.Node;
import oracle.maf.api.amx.NodeFactory;
import oracle.maf.api.amx.taghandler.UITagHandler;

public class ListItemTagHandler extends UITagHandler {

	@Override
	public boolean shouldSerializeAttribute(Node node, String name) {
		// The full divider value stays on the server side and only the reduced _dividerValue is
		// serialized with the item.
		return !_FULL_DIVIDER_ATTRIBUTE_VALUE.equals(name)
				&& super.shouldSerializeAttribute(node, name);
	}

	@Override
	protected void initializeAttributes(Node node) {
		super.initializeAttributes(node);

		// An item outside any listView gets no divider handling at all, not even removal of an old
		// value.
		Node listView = _getListViewNode(node);
		if (listView != null) {
			_setDividerAttributeValue(listView, node);
		}
	}

	@Override
	public void attributesAffected(Node node, Map<String, Object> attributeNames, List<ProviderChangeEvent> changes) {
		super.attributesAffected(node, attributeNames, changes);

		// The divider attribute itself is not rewritten here; recreating the node runs
		// initializeAttributes again, which computes and sets the new divider.
		if (attributeNames.containsKey(_FULL_DIVIDER_ATTRIBUTE_VALUE)) {
			String oldDividerValue = (String) node.getAttribute(_DIVIDER_ATTRIBUTE_VALUE);
			String newFullDividerValue = (String) node.getAttribute(_FULL_DIVIDER_ATTRIBUTE_VALUE);
			String newDividerValue = _getDividerValue(_getListViewNode(node), newFullDividerValue);
			if (!Objects.equals(oldDividerValue, newDividerValue)) {
				Node oldParent = node.getParent();
				// Identity fields are read from the removed node after remove(), so the new node
				// keeps the same parent, rendering parent, facet, tag, key, feature and EL
				// variables.
				node.remove();
				NodeFactory.getInstance().createNode(oldParent, node.getRenderingParent(), node.getFacetName(),
						node.getTag(), node.getKey(), node.getFeatureId(), node.getElVariableMap());
			}
		}
	}

	private void _setDividerAttributeValue(Node listView, Node node) {
		// The dividerAttribute is trimmed before use, so with var "row" and dividerAttribute "
		// name " the expression is "#{row.name}"; a blank or missing setting clears the divider.
		String varName = (String) listView.getAttribute("var");
		String dividerAttributeName = (String) listView.getAttribute("dividerAttribute");
		if (dividerAttributeName != null) {
			dividerAttributeName = dividerAttributeName.trim();
		}

		if (varName != null && dividerAttributeName != null && !dividerAttributeName.isEmpty()) {
			MafElContext elContext =
					EmbeddedFeatureContextManager.getInstance().getMafELContext();
			ValueExpression expr =
					node.createValueExpression(elContext, String.format("#{%s.%s}", varName, dividerAttributeName));
			try {
				node.initializeAttribute(elContext, _FULL_DIVIDER_ATTRIBUTE_VALUE, expr);
				node.setAttribute(_DIVIDER_ATTRIBUTE_VALUE,
						_getDividerValue(listView, node.getAttribute(_FULL_DIVIDER_ATTRIBUTE_VALUE)));
			} catch (PropertyNotFoundException e) {
				// The flag lives on the list view, so a bad dividerAttribute raises the severe
				// message only once per list, however many items fail; later failures are not
				// logged either.
				if (!Boolean.TRUE.equals(listView.getAttribute(_INVALID_DIVIDER_ATTR_ERROR_SHOWN))) {
					MessageUtils.sendMessage(MessageUtils.Severity.SEVERE,
							Utility.getResourceString("oracle.adfmf.resource.AMXInfoBundle", "ADF-MF-40051",
									new Object[] { dividerAttributeName }));
					listView.setAttribute(_INVALID_DIVIDER_ATTR_ERROR_SHOWN, Boolean.TRUE);
					Trace.log(Utility.AMXLogger, Level.FINE, ListItemTagHandler.class,
							"_setDividerAttributeValue", e);
				}
			}
		} else {
			// With no var or no usable dividerAttribute, any divider left from an earlier
			// initialization is removed.
			node.removeAttributeValue(_DIVIDER_ATTRIBUTE_VALUE);
		}
	}

	private String _getDividerValue(Node listView, Object value) {
		// In any mode other than "firstLetter", the full value is used as a string, and null stays
		// null. An empty value, having no first letter, stays empty.
		if (value != null && !value.toString().isEmpty() && "firstLetter".equals(listView.getAttribute("dividerMode"))) {
			char letter = Character.toUpperCase(value.toString().charAt(0));
			// Characters found in the index string are their own divider, so a value "apple" gives
			// "A".
			int index = _INDEX_STRING.indexOf(letter);
			if (index > -1) {
				return Character.toString(letter);
			}
			// In the accent map, entries are separated by '|', and the matched character is mapped
			// to the first character of its entry. The loop walks back until the next step would
			// reach a '|', keeping the last character read, so in a segment "|Xyz" matching 'z'
			// yields 'X'. A match at index 0 is not used, and anything found in neither string
			// gets the shared "other" divider.
			index = _ACCENT_MAP.indexOf(letter);
			if (index > 0) {
				while (_ACCENT_MAP.charAt(index) != '|' && _ACCENT_MAP.charAt(--index) != '|') {
					letter = _ACCENT_MAP.charAt(index);
				}
				return Character.toString(letter);
			}
			return _OTHER_LETTER_CHAR;
		}
		return value == null ? null : value.toString();
	}

	private Node _getListViewNode(Node node) {
		return node.findAncestor("http://xmlns.oracle.com/adf/mf/amx", "listView");
	}

	private static final String _DIVIDER_ATTRIBUTE_VALUE = "_dividerValue";
	private static final String _FULL_DIVIDER_ATTRIBUTE_VALUE = "_fullDividerValue";
	private static final String _INVALID_DIVIDER_ATTR_ERROR_SHOWN = "_invalidDividerAttributeErrorShown";

	private static final String _INDEX_STRING =
			Utility.getResourceString("oracle.adfmf.resource.AMXInfoBundle", "ADF-MF-40048").toUpperCase();
	private static final String _OTHER_LETTER_CHAR =
			Utility.getResourceString("oracle.adfmf.resource.AMXInfoBundle", "ADF-MF-40050").toUpperCase();
	private static final String _ACCENT_MAP =
			Utility.getResourceString("oracle.adfmf.resource.AMXInfoBundle", "ADF-MF-40049").toUpperCase();
}
