package oracle.maf.impl.amx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.adfmf.framework.EmbeddedFeatureContext;
import oracle.adfmf.framework.api.JSONSerializable;
import oracle.adfmf.java.beans.PropertyChangeEvent;
import oracle.adfmf.java.beans.ProviderChangeEvent;
import oracle.adfmf.json.JSONObject;
import oracle.maf.api.amx.Node;
import oracle.maf.api.amx.Tag;
import oracle.maf.api.amx.VisitResult;

/**
 * Class that represents the AMX runtime model, called the view model.
 * 
 */    
public class ViewImpl implements JSONSerializable, oracle.maf.api.amx.View
{
  // mapping of key/stamp in both directions

  /**
   * Get a unique stamp for a given key, using the key directly, converting
   * a numeric key to a string, or generating a new key. 
   * 
   * @param key The key 
   * @return The stamp
   */
  public String getStampKey(Object key)
  {
    String stampKey = _keyToStamp.get(key);
    if (stampKey == null)
    {
      // A whole-valued Number becomes its decimal string, so 3 and 3.0 both map to "3", while 2.5
      // gets a generated stamp such as "_0". Any other object also gets a generated stamp.
      if (key instanceof String)
        stampKey = (String) key;
      else if ((key instanceof Number) && (Math.floor(((Number)key).doubleValue()) == ((Number)key).doubleValue()))
        // The key is a number, so just convert to a string directly if it is an integer
        stampKey = Long.toString(((Number)key).longValue());
      else
        stampKey = "_" + Integer.toString(_nextStampId++);
    
      // Both directions are recorded so getKey can turn the stamp back into the original key
      // object rather than its string form.
      _keyToStamp.put(key, stampKey);
      _stampToKey.put(stampKey, key);
    }
    return stampKey;
  }

  /**
   * Get a unique key for a given stamp.
   *  
   * @param stamp The stamp
   * @return The key
   */
  public Object getKey(String stamp)
  {
    // A stamp never produced here is returned as the key itself. A null stamp fails the instanceof
    // test and yields null.
    Object key = _stampToKey.get(stamp);
    
    // If there is not a key in our map of keys
    // to stamps for a string stamp, then the 
    // stamp directly represents the key.    
    if ((key == null) && (stamp instanceof String))
      key = stamp;
    
    return key;
  }

  /**
   * Construct the ViewImpl from the specified view ID, language, direction and current client state.
   */  
  public ViewImpl(
    String viewId,
    String lang,
    String dir,
    String featureId,
    Map<String, Object> clientStateMap)
  {
    // Capture our view ID
    _viewId = viewId;
    
    // Capture the client state as a map keyed by entity ID.    
    _clientStateMap = clientStateMap;
    
    // TODO for now we immediately accept the language
    _lang = lang;
    
    // TODO for now we immediately accept the direction
    _dir = dir;

    // Register this ViewImpl in the view scope of the feature context.
    AmxUtils.invokeWithFeatureContext(featureId, 
      (EmbeddedFeatureContext context) -> {
        // This replaces any ViewImpl already stored under the same key. It runs after all fields are
        // assigned, so lookups see a fully initialised ViewImpl.
        context.getViewScope().put(_VIEW_SCOPE_KEY, this); 
        return null;
      }
    );
  }


  public static ViewImpl getInstance(String featureId)
  {
    // The ViewImpl is looked up in the view scope of the feature context.
    return AmxUtils.invokeWithFeatureContext(featureId, 
      (EmbeddedFeatureContext context) -> {
        return (ViewImpl) context.getViewScope().get(_VIEW_SCOPE_KEY); 
      }
    );
  }
  
  public static boolean isAmxView(TagImpl tag)
  {
    // TODO perhaps matching on just "view" is sufficient?
    return ("view".equals(tag.getName()) && 
            ("http://xmlns.oracle.com/adf/mf/amx".equals(tag.getNamespace())));
  }
  
  public boolean isRightToLeft()
  {
    return "rtl".equals(_dir);
  }
  
  public boolean isLeftToRight()
  {
    // Any direction other than "rtl", including null, counts as left-to-right.
    return !"rtl".equals(_dir);
  }
  
  public String getLanguage()
  {
    return _lang;
  }
  
  /**
   * Return the ID of the view. 
   * @return the view ID
   */
  public String getViewId()
  {
    return _viewId;
  }
  
  /**
   * Return the root content node.
   * @return the root content node.
   */
  public Node getRootNode()
  {
    return _rootNode;
  }
  
  /**
   * Sets the root content node.
   * @param node the root content node.
   */
  public void setRootNode(Node node)
  {
    _rootNode = node;
    
    if (node != null)
    {
      nodeAdded(node);
    }
  }  
  
  /**
   * Gets a node by its ID, or null if it can't be found.
   * @param id the node ID.
   * @return the node or null.
   */
  public Node getNodeById(String id)
  {
    return _nodeMap.get(id);
  }

  /**
   * Called by a Node when it has been constructed, so that it can add itself
   * to the node map.
   */
  public void nodeAdded(Node node)
  {
    // A node with an id already in the map replaces the earlier node.
    _nodeMap.put(node.getId(), node);
  }
  
  /**
   * Called by a Node when it has been finalized, so that it can remove itself
   * from the node map.
   */
  public void nodeRemoved(Node node)
  {
    // Removal is by id, so it drops whichever node currently holds that id.
    _nodeMap.remove(node.getId());
  }
  
  /**
   * Gets the stored client state for the given node.
   * @param node the node.
   * @return the client state.
   */
  public Object getClientState(Node node)
  {
    return _clientStateMap.get(node.getId());
  }

  /**
   * Stores the given client state for the given node.
   * @param node the node.
   * @param value the client state.
   */  
  public Object setClientState(
    Node  node, 
    Object value)
  {
    // Returns the previous client state for the node's id, or null if there was none.
    return _clientStateMap.put(node.getId(), value);
  }

  /**
   * Explicitly tears down the view when it is no longer needed, so
   * that any associated listeners or other weak references can be deregistered. For
   * example, we remove the node changes tracker if we had previously registered one.
   */
  public void tearDown()
  {
    if (_rootNode != null)
    {
      // If there is an associated node changes tracker, then we need to unregister it
      // before the nodes are removed.
      __setNodeChangesTracker(null);
      // Notify the root node it is being removed
      ((NodeImpl) _rootNode).__nodeRemoved();
      // We can then clear the root
      setRootNode(null);
    }
  }
  
  /**
   * Returns the client view as an empty JSON object.
   */
  public Object toJSON() throws Exception
  {
    JSONObject clientView = new JSONObject();
    // TODO: emit any updates
    return clientView;
  }

  /**
   * Returns a stamp representing the specified id. If the id only contains
   * characters from [\w\.\-] it is used directly as the stamp, otherwise a
   * generated stamp of the form "_N" is used. The mapping is remembered so
   * the same id always gets the same stamp.
   * 
   * @param id eg "comp3"
   * @return stamp eg "comp3", or "_2" for an id with characters not in [\w\.\-]
   */
  public String getStampForId(String id)
  {
    if (id == null)
    {
      return id;
    }
    
    String stamp = _idToStamp.get(id);
    if (stamp == null)
    {
      Matcher matcher = _INVALID_STAMP_CHARACTERS.matcher(id);
      // Any character outside [\w.-] forces a generated stamp. For example, "a b" becomes
      // something like "_2", while "comp3" is kept as is.
      if (matcher.find())
      {
        stamp = "_" + _nextStampId++;
      }
      else
      {
        stamp = id;
      }
    
      // Remembered per id, so repeated calls return the same stamp and the counter is not advanced
      // again.
      _idToStamp.put(id, stamp);
    }
    return stamp;
  }  
  
  
  /**
   * Registers a TagImpl in the current page.
   * @param tagImpl the tag impl
   * @return true if the tag impl was registered correctly, false if already there.
   */
  public boolean registerTag(TagImpl tagImpl)
  {
    // Ensure it is not already registered and therefore has no registered descendants either
    if (_registeredTags.add(tagImpl.__getUniqueId()))
    {
      // Register all descendants now
      tagImpl.visit((Tag childTagImpl) -> {
        // REJECT skips the subtree of a child that is already registered. This relies on the rule
        // that a registered tag's descendants are registered too.
        return _registeredTags.add(((TagImpl)childTagImpl).__getUniqueId()) ?
            VisitResult.ACCEPT : VisitResult.REJECT;
      });
      return true;
    }
    return false;
  } 
  
  /**
   * Returns a TagImpl for the given view ID.
   */
  public TagImpl getTagForViewId(String viewId)
  {
    TagImpl tag = _pageCache.get(viewId);
    if (tag == null)
    {
      tag = PageFactory.getAmxPage(viewId);
        
      // Only pages whose top-level tag is not <amx:view> are cached
      if (tag != null && !isAmxView(tag))
      {
        _pageCache.put(viewId, tag);
      }
    }
    
    return tag;
  }

  /**
   * Called by the data change manager when the model changed: queues on the node changes tracker
   * the node attributes whose expressions read the changed property, or, for a collection change,
   * the change for those nodes.
   */
  public void queueModelChange(PropertyChangeEvent event)
  {
    NodeChangesTracker tracker = _nodeChangesTracker;
    if (tracker == null)
    {
      return;
    }
    for (Node node : new ArrayList<>(_nodeMap.values()))
    {
      Set<String> attributes = ((NodeImpl) node).__getAttributesReading(event.getPropertyName());
      if (!attributes.isEmpty())
      {
        if (event instanceof ProviderChangeEvent)
          tracker.queueProviderChange(node.getId(), (ProviderChangeEvent) event);
        else
          tracker.queueAttributeChanges(node.getId(), attributes);
      }
    }
  }

  NodeChangesTracker __getNodeChangesTracker()
  {
    return _nodeChangesTracker;
  }
  
  void __setNodeChangesTracker(
    NodeChangesTracker nodeChangesTracker)
  {
    _nodeChangesTracker = nodeChangesTracker;
  }
  
  public static NodeChangesTracker getNodeChangesTracker(String featureId)
  {
    ViewImpl instance = getInstance(featureId);
    // Returns null when no ViewImpl is registered for the context.
    return instance == null ? null : instance.__getNodeChangesTracker();
  }
  
  private final Map<String, String>  _idToStamp = new HashMap<>();
  private final Map<String, Object> _stampToKey = new HashMap<>();
  private final Map<Object, String>  _keyToStamp = new HashMap<>();
  private final Set<Integer>         _registeredTags = new HashSet<>();
  /**
   * Shared by getStampKey and getStampForId, so a generated "_N" stamp is handed out only once
   * across both methods.
   */
  private int                 _nextStampId = 0;

  private final String             _lang;
  
  private final String             _dir;
  
  private final Map<String, Object>  _clientStateMap;
  
  // The view ID
  private final String _viewId;
  
  // The root content node
  private Node       _rootNode;
  // The NodeChangesTracker, if any, that has been created on our node tree.
  private NodeChangesTracker _nodeChangesTracker;
  
  // Map of node ID to its corresponding node
  private final Map<String, Node>    _nodeMap = new HashMap<String, Node>();
  
  // Cache of AMX pages
  private Map<String, TagImpl> _pageCache = new HashMap<>();
  
  private static final String _VIEW_SCOPE_KEY = ViewImpl.class.getName() + ".INSTANCE";
  private final static Pattern _INVALID_STAMP_CHARACTERS = Pattern.compile("[^\\w\\.\\-]");
}
