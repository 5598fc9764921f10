/*
 * Parses a page file with a namespace-aware DOM parser and turns its element tree into a tree of
 * TagImpl objects, recursing through _createTag from the document element down. getAmxPage returns
 * null instead of throwing when the path is not a regular file or when parsing fails, and logs the
 * failure as a warning.
 */
package oracle.maf.impl.amx;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;

/**
 * Reads AMX pages into tags.
 */
public final class PageFactory {
    private PageFactory() {
    }

    /**
     * @param viewId the path of the page file
     * @return the top tag of the page, or null when the file is missing or cannot be read
     */
    public static TagImpl getAmxPage(String viewId) {
        File file = new File(viewId);
        // isFile is false both for a path that does not exist and for a directory, so either case
        // returns null before any parsing.
        if (!file.isFile()) {
            return null;
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Namespace awareness gives elements and attributes a namespace URI and local name,
            // which TagImpl and the tag library lookup are keyed on.
            factory.setNamespaceAware(true);
            return _createTag(factory.newDocumentBuilder().parse(file).getDocumentElement());
        }
        catch (Exception e) {
            // Parser setup errors, I/O errors and malformed XML all end here.
            Trace.log(Utility.AMXLogger, Level.WARNING, PageFactory.class, "getAmxPage", e);
            return null;
        }
    }

    /**
     * Builds the element's children first, recursively and in document order, then wraps them in
     * the element's own tag.
     */
    private static TagImpl _createTag(Element element) {
        Map<String, String> attributes = new LinkedHashMap<>();
        NamedNodeMap attributeNodes = element.getAttributes();
        for (int i = 0; i < attributeNodes.getLength(); i++) {
            Attr attribute = (Attr)attributeNodes.item(i);
            // Namespace declarations such as xmlns and xmlns:amx are in the xmlns namespace, so
            // they are dropped and only real attributes remain.
            if (!XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(attribute.getNamespaceURI())) {
                // Keyed by local name, so a prefix is lost, and of two attributes with the same
                // local name the later one wins; the qualified name is used when no local name
                // exists.
                attributes.put(attribute.getLocalName() == null ? attribute.getName() : attribute.getLocalName(),
                               attribute.getValue());
            }
        }

        List<TagImpl> children = new ArrayList<>();
        NodeList childNodes = element.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            // Text, comment and processing-instruction nodes are skipped here.
            if (childNodes.item(i) instanceof Element) {
                children.add(_createTag((Element)childNodes.item(i)));
            }
        }

        // getTextContent joins the text of all descendants, including text inside child elements.
        return new TagImpl(element.getNamespaceURI(), element.getLocalName(), attributes, element.getTextContent(),
                           children);
    }
}
