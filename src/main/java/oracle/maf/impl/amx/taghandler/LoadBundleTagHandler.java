/*
 * Loads a resource bundle whenever a loadBundle node's attributes are initialized, using the
 * node's basename and var attributes, and recognizes that tag by name in the AMX namespace.
 */
package oracle.maf.impl.amx.taghandler;

import oracle.adfmf.framework.api.Model;
import oracle.maf.api.amx.Node;
import oracle.maf.api.amx.Tag;
import oracle.maf.api.amx.taghandler.GenericTagHandler;

public class LoadBundleTagHandler extends GenericTagHandler {
	@Override
	protected void initializeAttributes(Node node) {
		super.initializeAttributes(node);
		Model.loadBundle((String) node.getAttribute("basename"), (String) node.getAttribute("var"));
	}

	static boolean __isLoadBundleTag(Tag tag) {
		return _TAG_NAME.equals(tag.getName()) && "http://xmlns.oracle.com/adf/mf/amx".equals(tag.getNamespace());
	}

	private static final String _TAG_NAME = "loadBundle";
}
