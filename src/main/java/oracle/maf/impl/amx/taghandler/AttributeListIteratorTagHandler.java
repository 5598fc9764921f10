package oracle.maf.impl.amx.taghandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.el.ValueExpression;

import oracle.adfmf.framework.EmbeddedFeatureContextManager;
import oracle.adfmf.framework.model.MafElContext;
import oracle.maf.api.amx.MessageUtils;
import oracle.maf.api.amx.Node;
import oracle.maf.api.amx.Tag;

/**
 * Stamps its children once for each attributeSet child of a named attributeList. The list is found
 * on the nearest enclosing fragment or attributeListIterator. Stamping honours begin, end and step
 * and can expose varStatus.
 */
public class AttributeListIteratorTagHandler extends FragmentAttributeSupportTagHandler {
    
    /**
     * Both cache attributes hold resolved tags on the node. They are kept out of serialization by
     * shouldSerializeAttribute.
     */
    private final static String _ATTRIBUTE_LIST_TAG_ATTRIBUTE = "_attributeListTag";

    private final static String _ATTRIBUTE_LIST_DEFINITION_TAG_ATTRIBUTE = "_attributeListDefinitionTag";

    /**
     * Override to prevent the persistence of the cached attribute values.
     * {@inheritDoc}
     */
    @Override
    public boolean shouldSerializeAttribute(Node node, String attribute) {
        return super.shouldSerializeAttribute(node, attribute) && 
            !_ATTRIBUTE_LIST_TAG_ATTRIBUTE.equals(attribute) &&
            !_ATTRIBUTE_LIST_DEFINITION_TAG_ATTRIBUTE.equals(attribute);
    }

    @Override
    protected void createChildren(Node node) {
        String attributeListName = (String)node.getAttribute("name");
        Node parentNode = _findParentNode(node);
        
        // Find the attributeSet to iterate over.
        if (parentNode == null) {
            MessageUtils.sendMessage(MessageUtils.Severity.SEVERE,
                                     __getErrorMessage("ADF-MF-15016", attributeListName));                         
            node.setAttribute("rendered", false);
            return;
        }
        
        // Errors in this lookup are reported by clearing "rendered", which is why isRendered is
        // checked next.
        Tag<AMXNamespace> attributeListTag = _findAttributeListTag(node, parentNode, attributeListName);
        
        // If there was an error retrieving the attributeList tag, re-use that 
        // error and return
        if (!node.isRendered()) {
            return;
        }
        
        // This may return null. _validateAttributeListTag reports that case.
        Tag<AMXNamespace> attributeListDefinitionTag = _getAttributeListDefinitionTag(node, parentNode, attributeListName);
        
        // Validate the tag.
        if (!_validateAttributeListTag(attributeListName, attributeListTag, attributeListDefinitionTag)) {
            node.setAttribute("rendered", false);
            return;
        }
           
        MafElContext evaluationContext = 
            EmbeddedFeatureContextManager.getInstance().getMafELContext();
        List<Tag<AMXNamespace>> attributeSetTags = 
            attributeListTag.<Tag<AMXNamespace>>findChildren("http://xmlns.oracle.com/adf/mf/amx", "attributeSet").
            collect(Collectors.toList());
        
        int size = attributeSetTags.size();
        // Defaults are begin 0, end -1 (meaning "to the last item") and step 1. An attribute of an
        // unsupported type clears "rendered" and yields the default.
        int begin = _getIntegerAttribute(node, "begin", 0);
        int end = _getIntegerAttribute(node, "end", -1);
        int step = _getIntegerAttribute(node, "step", 1);

        boolean reverse = (step < 0);
        
        // One-based number of the item being stamped, exposed as varStatus.count.
        int count = 1;

        // If there was an error retrieving the begin, end, or step attribute values,
        // re-use that error and return
        if (!node.isRendered()) {
            return;
        }
        
        final List<Integer> stampKeys = new ArrayList<>();
        // Stored before the loop, so an early return leaves the indices stamped so far.
        node.setAttribute("_stampKeys", stampKeys);
        
        // Handle default values
        if (end == -1) {
            // With 4 attributeSets going forward, end becomes 3. Going in reverse, it becomes 0.
            // With none going forward, end stays -1 and nothing is stamped.
            end = reverse ? 0 : size - 1;
        } else if (!reverse && end > size - 1) {
            // An explicit end past the last attributeSet stops at the last one.
            end = size - 1;
        }
    
        // A step of 0 enters the loop once and is reported by _setupVarStatus. An explicit begin is
        // used directly as a list index, so it must lie within 0..size-1.
        for (int i = begin; (reverse && i >= end) || (!reverse && i <= end); i += step)  {
            Map<String, ValueExpression> attributeExpressions = 
                createValueExpressionAttributeMap(node, 
                                                  attributeSetTags.get(i), 
                                                  attributeListDefinitionTag);

            if (!node.isRendered()) {
                return;
            }
            
            // Set up the varStatus attribute if requested
            _setupVarStatus(evaluationContext, node, attributeExpressions, size, begin, end, i, count, step);
            
            // Return if there was an error in setting up the 
            // varStatus expression
            if (!node.isRendered()) {
                return;
            }
            
            // The stamp key is the attributeSet index i. _getAttributeSetTag maps a stamped
            // child's key back to the attributeSet at that position.
            createStampedChildren(node, 
                                  i, 
                                  true, 
                                  null, 
                                  attributeExpressions, 
                                  null);
            stampKeys.add(i);
            count++;
        }
    }

    /**
     * Accepts a String (parsed as an int) or any Number. A missing value yields the default. Any
     * other type reports ADF-MF-15001 and clears "rendered".
     */
    private int _getIntegerAttribute(Node node, 
                                     String attributeName, 
                                     int defaultValue) {
        Object value = node.getAttribute(attributeName);
        
        if (value instanceof String) {
            return Integer.parseInt((String)value);
        } else if (value instanceof Number) {
            return ((Number)value).intValue();
        } else if (value != null) {
            // If the value is neither a Number or String (and it's not null), then
            // an error is reported.
            MessageUtils.sendMessage(MessageUtils.Severity.SEVERE, 
                                     __getErrorMessage("ADF-MF-15001", attributeName));
            node.setAttribute("rendered", false);
            return defaultValue;
        }
        else {
            return defaultValue;
        }
    }
    
    /**
     * Reports a step of 0. When varStatus is set, it builds a map of begin, end, first, last,
     * index, count and step, and binds it under the varStatus name for the stamped children.
     */
    private void _setupVarStatus (
            MafElContext evaluationContext, 
            Node node, 
            Map<String, ValueExpression> attributeExpressions, 
            int size,
            int begin,
            int end,
            int index,
            int count,
            int step) {
        
        // Check for invalid values
        if (step == 0) {
            MessageUtils.sendMessage(MessageUtils.Severity.SEVERE,
                                     __getErrorMessage("ADF-MF-15018"));
            node.setAttribute("rendered", false);
            return;
        }

        String varStatus = (String)node.getAttribute("varStatus");
        if (varStatus != null) {
            // Holds seven entries. With load factor 1, the rounded-up capacity of 8 holds them
            // without resizing.
            Map<String, Object> status = new HashMap<>(7, 1);
            
            // Calculated, actual end, based on end or available attributeSet tags
            // if end wasn't specified explicitly, or is larger than largest available index
            if ((step > 0) && (end > (size - 1))) {
                end = size - 1;
            }
            
            // Calculated, actual begin
            if (begin < 0) {
                begin = 0;
            }
     
            // Align end to the last index actually reached with the given step.
            if (step > 1) {
                end -= (end-begin) % step;
            } else if (step < -1) {
                end -= (end-begin) % step;
            }
     
            status.put("begin", begin);
            status.put("end", end);
            status.put("first", index == begin);
            status.put("last", index == end);
            status.put("index", index);
            status.put("count", count);
            status.put("step", step);

            // Bound into attributeExpressions so the stamped children resolve the varStatus name
            // to this map.
            attributeExpressions.put(
                varStatus,
                    evaluationContext.getExpressionFactory().createValueExpression(status, Map.class));
        }
    }   
        
    /**
     * Walks up the ancestors to the nearest amx fragmentDef or attributeListIterator. For a
     * fragmentDef, the fragment node above it is returned. Returns null if neither is found.
     */
    private Node _findParentNode (Node node) {
        Node parentNode = node.getParent();
        
        while (parentNode != null) {
            Tag<AMXNamespace> tag = parentNode.getTag();
            if ("http://xmlns.oracle.com/adf/mf/amx".equals(tag.getNamespace())) {
                switch (tag.getName())
                {
                    case "fragmentDef":
                        // The fragmentDef node in the tree is the direct child of
                        // the fragment, so the parent of the fragmentDef is the
                        // Node of interest
                        return parentNode.getParent();
                    case "attributeListIterator":
                        return parentNode;
                }
            }
            
            parentNode = parentNode.getParent();
        }
        // If this point is reached, the target attributeSet tag wasn't found,
        // so return null.
        return null;
    }
    
    /**
     * The result is cached on the iterator node. If the matched attributeList has a "ref", the
     * lookup repeats one enclosing fragment or iterator further out, using the ref as the name.
     */
    private Tag<AMXNamespace> _findAttributeListTag(Node node, 
                                                    Node parentNode, 
                                                    String attributeListName) {
        Tag<AMXNamespace> attributeListTag = 
            (Tag<AMXNamespace>)node.getAttribute(_ATTRIBUTE_LIST_TAG_ATTRIBUTE);
        
        if (attributeListTag == null) {
            if (parentNode == null) {
                MessageUtils.sendMessage(MessageUtils.Severity.SEVERE,
                                         __getErrorMessage("ADF-MF-15016",
                                                           attributeListName));                         
                node.setAttribute("rendered", false);
                return null;
            }
            
            Tag<AMXNamespace> parentTag = null;
            
            // Inside a nested iterator, the list is searched in the attributeSet that stamped this
            // item rather than in the iterator's own tag.
            if ("attributeListIterator".equals(parentNode.getTag().
                    getName())) {
                parentTag = _getAttributeSetTag(node, parentNode);
            } else {
                parentTag = parentNode.getTag();
            }
            
            attributeListTag = 
                    _getAttributeListTag(parentTag, attributeListName);
            
            // Found a tag, but the tag says to look somewhere else for
            // the attribute list definitions, so recurse on this tag's
            // parent.
            if (attributeListTag != null) {
               String ref = attributeListTag.getAttribute("ref");

               if  (ref != null) {
                   attributeListTag = _findAttributeListTag(node, 
                                                            _findParentNode(parentNode), ref);
               }
            }
            
            node.setAttribute(_ATTRIBUTE_LIST_TAG_ATTRIBUTE, attributeListTag);
        }
        
        return attributeListTag;
    }
    
    /**
     * Returns the first amx attributeList child whose "name" matches. A null tag or no match gives
     * null.
     */
    private Tag<AMXNamespace> _getAttributeListTag(Tag<AMXNamespace> tag, 
                                                   String attributeListName) {
        if (tag != null) {
            Stream<Tag<AMXNamespace>> allChildren = tag.findChildren("http://xmlns.oracle.com/adf/mf/amx", "attributeList");
            Optional<Tag<AMXNamespace>> matchingChild =
                allChildren.filter(t -> attributeListName.equals(t.getAttribute("name"))).findFirst();
            return matchingChild.orElse(null);
        } else {
            return null;
        }
    }
        
    /**
     * Climbs to the ancestor that is a direct child of parentNode. That ancestor's key is the
     * attributeSet index it was stamped with. This requires parentNode to have cached its
     * attributeList tag already.
     */
    private Tag<AMXNamespace> _getAttributeSetTag(Node node, Node parentNode) {
    Node currentNode = node;
        
    while (currentNode != null) {
        if (currentNode.getParent() == parentNode) {
            Tag<AMXNamespace> parentAttributeListTag =
                (Tag<AMXNamespace>)parentNode.getAttribute(_ATTRIBUTE_LIST_TAG_ATTRIBUTE);
            Integer index = (Integer)currentNode.getKey();
                
            if (index != null && parentAttributeListTag != null) {
                int i = 0;
                for (Tag<AMXNamespace> tag : (Iterable<Tag<AMXNamespace>>)
                    parentAttributeListTag.<Tag<AMXNamespace>>findChildren("http://xmlns.oracle.com/adf/mf/amx", "attributeSet")::iterator) {
                    if (i++ == index) {
                        return tag;
                    }
                }
            }
        }
                
        currentNode = currentNode.getParent();
    }
                
    return null;
    }
    
    /**
     * The result is cached on the node. Inside a nested iterator it reuses the parent's cached
     * definition. Otherwise it searches the fragment tag under parentNode's fragmentDef child.
     * Each attribute-list must have a name child, since get() is called on it.
     */
    private Tag<AMXNamespace> _getAttributeListDefinitionTag(Node node, 
                                                             Node parentNode, 
                                                             String attributeListName) {
        Tag<AMXNamespace> attributeListDefinitionTag = 
            (Tag<AMXNamespace>)node.getAttribute(_ATTRIBUTE_LIST_DEFINITION_TAG_ATTRIBUTE);
        
        if (attributeListDefinitionTag == null) {
            Tag<AMXNamespace> fragmentTag = null;
            // If the node's parent is an attributeListIterator, then reuse
            // the attribute-list definition that is cached on that parent
            if ("attributeListIterator".equals(parentNode.getTag().getName())) {
                fragmentTag = (Tag<AMXNamespace>)parentNode.getAttribute(_ATTRIBUTE_LIST_DEFINITION_TAG_ATTRIBUTE);
            } else {
                Tag<AMXNamespace> fragmentDefTag = _getFragmentDefTag(parentNode);
                fragmentTag = fragmentDefTag == null ? null : 
                    fragmentDefTag.
                    findChildren("http://xmlns.oracle.com/adf/mf/amx/fragment", "fragment").findFirst().orElse(null);
            }
            
            Optional<Tag<AMXNamespace>> fragmentOptionalTag = 
                fragmentTag == null ? Optional.empty() : 
                    fragmentTag.<Tag<AMXNamespace>>findChildren ("http://xmlns.oracle.com/adf/mf/amx/fragment", "attribute-list").filter(t -> {
                        if (attributeListName.equals(t.
                                                     findChildren("http://xmlns.oracle.com/adf/mf/amx/fragment", "name").
                                                     findFirst().get().
                                                     getTextContent().
                                                     trim())) {
                            // The filter also caches the match as it is found.
                            node.setAttribute(_ATTRIBUTE_LIST_DEFINITION_TAG_ATTRIBUTE, t);
                            return true;
                        }
                        return false;
                    }).findFirst();
            
            if (fragmentOptionalTag.isPresent()) {
                attributeListDefinitionTag = fragmentOptionalTag.get();
            }
        }
        
        return attributeListDefinitionTag;
    }
    
    /**
     * Returns the tag of the first amx fragmentDef child node, or null.
     */
    private Tag<AMXNamespace> _getFragmentDefTag(Node node) {
        Optional<Node> fragmentDefNode = 
            node.getChildren(null).filter(n -> {
                Tag<AMXNamespace> tag = n.getTag();
                return "fragmentDef".equals(tag.getName()) && 
                    "http://xmlns.oracle.com/adf/mf/amx".equals(tag.getNamespace());
            }).findFirst();
        return fragmentDefNode.isPresent() ? fragmentDefNode.get().getTag() : null;
    }
    
    /**
     * A missing definition (ADF-MF-15015) is reported before a missing list (ADF-MF-15020), so
     * only the first failure is logged.
     */
    private boolean _validateAttributeListTag (String attributeListNameAttribute,
                                               Tag<AMXNamespace> attributeListTag,
                                               Tag<AMXNamespace> attributeListDefinitionTag) {
        // The attribute-list definition must exist in the fragment.
        if (attributeListDefinitionTag == null) {
            MessageUtils.sendMessage(MessageUtils.Severity.SEVERE,
                                     __getErrorMessage("ADF-MF-15015",
                                                       attributeListNameAttribute));
            return false;
        }

        // If the attributeListTag is null, the name can't be found
        if (attributeListTag == null) {
            MessageUtils.sendMessage(MessageUtils.Severity.SEVERE,
                                     __getErrorMessage("ADF-MF-15020",
                                                       attributeListNameAttribute));
            return false;
        }
        
        return true;
    }
}
