/*
 * Manages list view nodes: it turns selected and initial-scroll row keys into stamp keys, grows
 * maxRows on range-change (load more) events and stamps children for the newly loaded rows. It
 * keeps two listeners, one on the data control for selection changes and one on the collection
 * model for hasMoreKeys, stored as hidden node attributes. Initialization registers them, and
 * nodeRemoved, or a first initialization of an unrendered node, unregisters them. A per-node
 * client state held by the view records maxRows so a list can restore how many rows it had loaded.
 */
package oracle.maf.impl.amx.taghandler;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.el.ValueExpression;

import oracle.adfmf.amx.event.AMXEvent;
import oracle.adfmf.amx.event.RangeChangeEvent;
import oracle.adfmf.amx.event.SelectionEvent;
import oracle.adfmf.bindings.dbf.AmxCollectionModel;
import oracle.adfmf.bindings.dbf.AmxTreeBinding;
import oracle.adfmf.bindings.event.SelectedRowKeysChangeEvent;
import oracle.adfmf.bindings.event.SelectedRowKeysSelectionListener;
import oracle.adfmf.bindings.iterator.BasicIterator;
import oracle.adfmf.framework.model.MafElContext;
import oracle.adfmf.java.beans.PropertyChangeEvent;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.ProviderChangeEvent;
import oracle.maf.api.amx.Node;
import oracle.maf.api.amx.UtilityFactory;
import oracle.maf.api.amx.View;
import oracle.maf.api.amx.metadata.CollectionDefinition;
import oracle.maf.api.amx.taghandler.StampingUITagHandler;
import oracle.maf.impl.amx.SafeDbfReference;
import oracle.maf.impl.amx.ViewImpl;

public class ListViewTagHandler extends StampingUITagHandler {

	@Override
	public boolean shouldSerializeAttribute(Node node, String name) {
		// The listener attributes hold Java listener objects, so they are kept out of
		// serialization.
		return !_SELECTION_LISTENER_ATTRIBUTE.equals(name) && !_HAS_MORE_KEYS_LISTENER_ATTRIBUTE.equals(name)
				&& super.shouldSerializeAttribute(node, name);
	}

	@Override
	protected void initializeAttributes(Node node, boolean firstInitialization) {
		super.initializeAttributes(node, firstInitialization);
		if (node.isRendered()) {
			// If the fetchSize is not set, it defaults to -1.
			Integer fetchSize = getAttributeAsInteger(node, "fetchSize");
			if (fetchSize == null) {
				fetchSize = -1;
			}
			node.setAttribute("fetchSize", fetchSize);

			// The state is only read here, not created, so a list that never loaded more rows
			// keeps its own maxRows.
			ClientState clientState = _getClientState(node, false);
			if (clientState != null) {
				String preserveState = (String) node.getAttribute("preserveState");
				// Any preserveState other than "none", including no value at all, lets the saved
				// maxRows replace the evaluated one.
				if (!"none".equals(preserveState)) {
					node.setAttribute("maxRows", clientState.getMaxRows());
				}
			}

			_initializeRowKeys(node, "selectedRowKeys");
			_initializeRowKeys(node, "initialScrollRowKeys");
			_listenForSelectionChanges(node);
			_listenForHasMoreKeysChanges(node);
		} else if (firstInitialization) {
			_removeSelectionListener(node);
			_removeHasMoreKeysListener(node);
		}
	}

	@Override
	public void attributesAffected(Node node, Map<String, Object> attributeNames, List<ProviderChangeEvent> changes) {
		super.attributesAffected(node, attributeNames, changes);

		// A change of "rendered" also re-converts both key lists, since initializeAttributes only
		// converts them for rendered nodes.
		if (attributeNames.containsKey("selectedRowKeys") || attributeNames.containsKey("rendered")) {
			_initializeRowKeys(node, "selectedRowKeys");
		}
		if (attributeNames.containsKey("initialScrollRowKeys") || attributeNames.containsKey("rendered")) {
			_initializeRowKeys(node, "initialScrollRowKeys");
		}
		// A refreshed value may be a different collection model, so the hasMoreKeys listener is
		// moved to it.
		if (isCollectionRefresh("value", attributeNames.keySet(), changes)) {
			_listenForHasMoreKeysChanges(node);
		}
		if (attributeNames.containsKey("maxRows")) {
			// The client state is created here if needed, so the new maxRows can be restored
			// later.
			_getClientState(node, true).setMaxRows(getAttributeAsInteger(node, "maxRows"));
		}
		// Each list item computes its divider only when it is initialized, so the children are
		// rebuilt to regroup them.
		if (attributeNames.containsKey("dividerAttribute") || attributeNames.containsKey("dividerMode")) {
			rebuildChildren(node);
		}
	}

	@Override
	public String handleAmxEvent(Node node, String eventTarget, Object eventParams, String eventType, AMXEvent amxEvent) {
		// The selection is stored before the superclass handles the event, and the range change is
		// processed after it.
		if (amxEvent instanceof SelectionEvent) {
			_handleSelectionEvent(node, (SelectionEvent) amxEvent);
		}

		String outcome = super.handleAmxEvent(node, eventTarget, eventParams, eventType, amxEvent);

		if (amxEvent instanceof RangeChangeEvent) {
			_handleRangeChangeEvent(node, (RangeChangeEvent) amxEvent);
		}

		return outcome;
	}

	@Override
	public void nodeRemoved(Node node) {
		super.nodeRemoved(node);

		_removeSelectionListener(node);
		_removeHasMoreKeysListener(node);
	}

	/**
	 * Converts the row keys stored in the given attribute (selectedRowKeys, initialScrollRowKeys) to stamp keys.
	 */
	private static void _initializeRowKeys(Node node, String attrName) {
		Object rowKeys = node.getAttribute(attrName);
		if (rowKeys != null) {
			node.setAttribute(attrName, _toStampKeys(node, rowKeys));
		}
	}

	/**
	 * Strings stay as they are after splitting: "a, b ,c" and "a b  c" both give {"a","b","c"}.
	 * Numbers, iterables and arrays are converted through the view's stamp keys, and a value of
	 * any other type gives an empty array.
	 */
	private static Object[] _toStampKeys(Node node, Object keyList) {
		if (keyList == null) {
			return null;
		} else if (keyList instanceof String) {
			// If a comma is in the keyList, the keys are separated by commas,
			// otherwise the keys are separated by spaces
			return ((((String) keyList).contains(",")) ? ((String) keyList)
					.split("\\s*,\\s*") : ((String) keyList).split("\\s+"));
		}

		ArrayList<Object> keys = new ArrayList<Object>();
		if (keyList instanceof Number) {
			keys.add(ViewImpl.getInstance(node.getFeatureId()).getStampKey(keyList));
		} else if (keyList instanceof Iterable) {
			View view = UtilityFactory.getInstance().getView(node.getFeatureId());
			for (Object obj : (Iterable<?>) keyList) {
				keys.add(view.getStampKey(obj));
			}
		} else if (keyList != null && keyList.getClass().isArray()) {
			View view = UtilityFactory.getInstance().getView(node.getFeatureId());
			int length = Array.getLength(keyList);
			for (int i = 0; i < length; i++) {
				keys.add(view.getStampKey(Array.get(keyList, i)));
			}
		}

		return keys.toArray(new Object[keys.size()]);
	}

	/**
	 * Returns null when the view holds no state for the node and create is false.
	 */
	private ClientState _getClientState(Node node, boolean create) {
		ViewImpl view = ViewImpl.getInstance(node.getFeatureId());
		ClientState state = (ClientState) view.getClientState(node);
		if (create && state == null) {
			state = new ClientState();
			view.setClientState(node, state);
		}

		return state;
	}

	private void _handleRangeChangeEvent(Node node, RangeChangeEvent rangeChangeEvent) {
		// An event fetch size of 0 means the node's own fetchSize is used, which is -1 (fetch all)
		// when unset.
		final int fetchSize = rangeChangeEvent.getFetchSize() == 0 ? ((Integer) node.getAttribute("fetchSize"))
				: rangeChangeEvent.getFetchSize();

		final CollectionDefinition collectionDefinition = getAttributeAsCollection(node, "value");
		AmxCollectionModel collModel;
		Object value = node.getAttribute("value");
		// The stamp count is taken before anything changes, so the queued runnable can stamp only
		// rows beyond it.
		int previousStampCount = getNumberOfStampedKeys(node);
		Object lastLoadedKey;
		if (rangeChangeEvent.getLastLoadedRowKey() == null) {
			lastLoadedKey = getLastProcessedKey(node);
		} else {
			lastLoadedKey = ViewImpl.getInstance(node.getFeatureId()).getKey(rangeChangeEvent.getLastLoadedRowKey());
		}

		int lastLoadedIdx = getIndexFromRowKey(lastLoadedKey, value);
		final int currentMaxRows = (Integer) node.getAttribute("maxRows");
		final boolean fetchAll = fetchSize == -1;
		boolean hasMoreKeys = false;
		final int newMaxRows;
		if (currentMaxRows == -1 || fetchAll) {
			// If max rows is set to -1, all data is already loaded; a fetch size of -1 loads all
			// the rest. Setting to -1 here to short-circuit later checks.
			newMaxRows = -1;
		} else {
			// For example, currentMaxRows 25 and fetchSize 25 give newMaxRows 50. If the last
			// loaded index is 24, then 24 + 25 >= 25, so the block below runs.
			newMaxRows = currentMaxRows + fetchSize;
		}

		// Save the new maxRows on the client state so that it can be persisted if necessary
		_getClientState(node, true).setMaxRows(newMaxRows);

		// lastLoadedIdx+fetchSize >= currentMaxRows will return true if we just loaded the last set of rows. It could
		// also return true if no new rows were loaded, but other nodes have already loaded all the data.
		if (lastLoadedIdx + fetchSize >= currentMaxRows || fetchAll) {
			// This may replace the value attribute with the collection model and reattach the
			// hasMoreKeys listener.
			collModel = _getAsCollectionModel(node);
			_updateMaxRows(node, newMaxRows);

			if (collModel != null) {
				BasicIterator iter = collModel.getAmxTreeBinding().getIterator();
				hasMoreKeys = collModel.getHasMoreKeys();

				// The iterator is positioned at the last loaded row, or at the first row when none
				// is known, before the deferred stamping reads the keys.
				if (lastLoadedKey == null) {
					iter.first();
				} else {
					iter.getSetAt(lastLoadedKey, false);
				}
			}

			final String nodeId = node.getId();
			final String featureId = node.getFeatureId();
			final boolean finalHasMoreKeys = hasMoreKeys;
			// Stamping is deferred to a queued runnable. It only runs while the view still maps
			// the node id to this same node, so a removed or replaced list is skipped.
			queueRunnable(featureId, new Runnable() {
				public void run() {
					if (ViewImpl.getInstance(featureId).getNodeById(nodeId) == node) {
						AmxCollectionModel amxCollectionModel = _getAsCollectionModel(node);
						final Object collection;
						if (amxCollectionModel == null) {
							collection = node.getAttribute("value");
						} else {
							collection = amxCollectionModel;
							// hasMoreKeys may have changed since the range event was handled, so
							// the value is marked changed for the client to see it.
							if (finalHasMoreKeys != amxCollectionModel.getHasMoreKeys()) {
								node.markAttributeAsChanged("value");
							}
						}
						int maxRows = getAttributeAsInteger(node, "maxRows");
						Object[] newKeys = getKeys(maxRows, collection);
						// A negative maxRows stamps every key. For example, with 60 keys, maxRows
						// 50 and 25 keys stamped before, keys 25 to 49 are stamped.
						int newStampCount = maxRows < 0 ? newKeys.length : Math.min(newKeys.length, maxRows);
						if (newStampCount > previousStampCount) {
							// no iterator passed in here - rows were fetched earlier so position already is set.
							Set<Object> loadedKeys = new HashSet<Object>(newStampCount - previousStampCount, 1);
							for (int i = previousStampCount; i < newStampCount; i++) {
								loadedKeys.add(newKeys[i]);
							}
							// create the stamped children for the newly loaded keys.
							createStampedChildren(node, loadedKeys, collectionDefinition, Collections.emptySet(), null);
							// Mark value as changed so that the new content is picked up
							node.markAttributeAsChanged("value");
						}
					}
				}
			});
		}
	}

	private void _updateMaxRows(Node node, int newMaxRows) {
		// A writable maxRows expression gets the new value in the model and is then evaluated
		// again into the node. A missing or read-only expression only sets the node attribute.
		ValueExpression expr = node.getAttributeExpression("maxRows");
		MafElContext elCtx = getElContext();
		if (expr == null || expr.isReadOnly(elCtx)) {
			node.setAttribute("maxRows", newMaxRows);
		} else {
			expr.setValue(elCtx, newMaxRows);
			node.initializeAttribute(elCtx, "maxRows");
		}
	}

	private void _handleSelectionEvent(Node node, SelectionEvent event) {
		String[] keys = event.getSelectedRowKeys();
		node.setAttribute("selectedRowKeys", keys);
		if (keys != null) {
			// The node keeps the stamp keys; the expression gets a copy with the model keys.
			keys = keys.clone();
			ViewImpl view = ViewImpl.getInstance(node.getFeatureId());
			for (int i = 0; i < keys.length; i++) {
				// Each key is replaced by its view key as a string, so an unknown key
				// becomes "null".
				keys[i] = Objects.toString(view.getKey(keys[i]));
			}
		}

		ValueExpression selectedRowKeysExpression = node.getAttributeExpression("selectedRowKeys");
		// When keys is null, the expression is set to null.
		if (selectedRowKeysExpression != null) {
			selectedRowKeysExpression.setValue(getElContext(), keys);
		}
	}

	private void _listenForSelectionChanges(Node node) {
		// Removes any earlier listener first, so a list initialized again never has two registered.
		_removeSelectionListener(node);
		AmxCollectionModel collModel = _getAsCollectionModel(node);
		if (collModel != null) {
			// A model without a tree binding or iterator gets no selection listener.
			BasicIterator iterator = _getIterator(collModel);
			if (iterator != null) {
				SelectedKeysListener listener =
						new SelectedKeysListener(node, collModel, iterator.getId());
				listener.addSelectionListener(iterator);
				node.setAttribute(_SELECTION_LISTENER_ATTRIBUTE, listener);
			}
		}
	}

	private void _listenForHasMoreKeysChanges(Node node) {
		_removeHasMoreKeysListener(node);

		// The model is read directly; going through _getAsCollectionModel here would re-enter this
		// method before the value attribute is replaced.
		AmxCollectionModel amxCollectionModel = getValueAsCollectionModel(node.getAttribute("value"));
		if (amxCollectionModel != null) {
			HasMoreKeysListener listener = new HasMoreKeysListener(node, amxCollectionModel);
			node.setAttribute(_HAS_MORE_KEYS_LISTENER_ATTRIBUTE, listener);
			amxCollectionModel.addPropertyChangeListener(listener);
		}
	}

	private AmxCollectionModel _getAsCollectionModel(Node node) {
		Object value = node.getAttribute("value");
		AmxCollectionModel amxCollectionModel = getValueAsCollectionModel(value);
		// The value attribute is replaced with the model only when it was a different object, so
		// later reads get the model directly. A value that cannot be turned into a model gives
		// null.
		if (value != amxCollectionModel && amxCollectionModel != null) {
			_listenForHasMoreKeysChanges(node);
			node.setAttribute("value", amxCollectionModel);
		}
		return amxCollectionModel;
	}

	private static BasicIterator _getIterator(AmxCollectionModel collModel) {
		if (collModel != null) {
			AmxTreeBinding treeBinding = collModel.getAmxTreeBinding();
			if (treeBinding != null) {
				return treeBinding.getIterator();
			}
		}

		return null;
	}

	/**
	 * Keys from the data control are stored and then converted to stamp keys, as during
	 * initialization.
	 */
	private static void _selectedRowKeysChanged(Node node, SelectedRowKeysChangeEvent event) {
		node.setAttribute("selectedRowKeys", event.getSelectedKeys());
		_initializeRowKeys(node, "selectedRowKeys");
	}

	private void _removeSelectionListener(Node node) {
		SelectedKeysListener listener = (SelectedKeysListener) node.getAttribute(_SELECTION_LISTENER_ATTRIBUTE);
		if (listener != null) {
			listener.removeListener();
			node.setAttribute(_SELECTION_LISTENER_ATTRIBUTE, null);
		}
	}

	private void _removeHasMoreKeysListener(Node node) {
		HasMoreKeysListener listener = (HasMoreKeysListener) node.getAttribute(_HAS_MORE_KEYS_LISTENER_ATTRIBUTE);
		if (listener != null) {
			listener.removeListener();
			node.setAttribute(_HAS_MORE_KEYS_LISTENER_ATTRIBUTE, null);
		}
	}

	private static final String _SELECTION_LISTENER_ATTRIBUTE = "_selectedKeysListener";
	private static final String _HAS_MORE_KEYS_LISTENER_ATTRIBUTE = "_hasMoreKeysListener";

	/**
	 * Kept by the view per node; maxRows is 0 until set.
	 */
	private static class ClientState {

		public void setMaxRows(int maxRows) {
			_maxRows = maxRows;
		}

		public int getMaxRows() {
			return _maxRows;
		}

		private int _maxRows;
	}

	/**
	 * The node is held weakly. If it has been collected, the next selection event unregisters the
	 * listener. The class is static, so it holds no reference to the handler.
	 */
	private static class SelectedKeysListener implements SelectedRowKeysSelectionListener {

		private SelectedKeysListener(Node node, AmxCollectionModel model, String iteratorId) {
			_nodeReference = new WeakReference<Node>(node);
			_modelReference = new SafeDbfReference<AmxCollectionModel>(model);
			_iteratorId = iteratorId;
		}

		public void selectionChange(SelectedRowKeysChangeEvent evt) {
			Node node = _nodeReference.get();
			if (node != null) {
				_selectedRowKeysChanged(node, evt);
			} else {
				removeListener();
			}
		}

		/**
		 * The iterator id saved at construction is used to unregister. Both references are then
		 * cleared, so a second call finds no model and does nothing.
		 */
		public void removeListener() {
			AmxCollectionModel model = _modelReference.get();
			if (model != null) {
				BasicIterator iterator = _getIterator(model);
				if (iterator != null) {
					iterator.getDataControl().removeSelectionListener(_iteratorId, SelectedKeysListener.this);
				}
			}
			_modelReference.clear();
			_nodeReference.clear();
		}

		public void addSelectionListener(BasicIterator iter) {
			iter.getDataControl().addSelectionListener(iter.getId(), SelectedKeysListener.this);
		}

		private final WeakReference<Node> _nodeReference;
		private final String _iteratorId;
		private final SafeDbfReference<AmxCollectionModel> _modelReference;
	}

	/**
	 * Marks the node's value changed only for hasMoreKeys events from the model it was created
	 * for. The node and model are held weakly, and a collected node unregisters the listener on
	 * the next event.
	 */
	private class HasMoreKeysListener implements PropertyChangeListener {

		private HasMoreKeysListener(Node node, AmxCollectionModel collModel) {
			_nodeRef = new WeakReference<Node>(node);
			_collectionModelRef = new WeakReference<AmxCollectionModel>(collModel);
		}

		public void propertyChange(PropertyChangeEvent event) {
			AmxCollectionModel collModel = _collectionModelRef.get();
			Node node = _nodeRef.get();
			if (node == null) {
				removeListener();
			} else if (collModel == event.getSource() && "hasMoreKeys".equals(event.getPropertyName())) {
				node.markAttributeAsChanged("value");
			}
		}

		public void removeListener() {
			// If the model has already been collected, there is nothing to unregister from.
			AmxCollectionModel collModel = _collectionModelRef.get();
			if (collModel != null) {
				collModel.removePropertyChangeListener(HasMoreKeysListener.this);
			}
		}

		private final WeakReference<Node> _nodeRef;
		private final WeakReference<AmxCollectionModel> _collectionModelRef;
	}

}
