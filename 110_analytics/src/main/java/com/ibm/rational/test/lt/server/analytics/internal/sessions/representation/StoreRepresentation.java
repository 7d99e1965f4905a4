/*
 * Builds presenters that serialize a paced statistics store as a tree of nodes: the store, its
 * counter folders, its counters and its time reference. getPresenter builds a
 * PacedStoreTreePresenter only for an IPacedStatsStore. It wires in the store, folder and counter
 * presenters supplied by a subclass, and binds the counter presenter to that store's data so each
 * counter can read its values. The store presenters write observation counts, then the root
 * folder's attributes, then the time reference, then the root's contents. Folder presenters list
 * their contents either as name keys or as full nested nodes. Counter presenters emit either all
 * of a counter's values or the value at one fixed index.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.representation;

import com.hcl.test.serialization.presentation.INodePresenter;
import com.hcl.test.serialization.presentation.IPresentationNode;
import com.hcl.test.serialization.presentation.IPresenter;
import com.hcl.test.serialization.presentation.ITreePresenter;
import com.hcl.test.serialization.presentation.PresentationException;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.session.query.TimeReferenceRepresentation;
import com.ibm.rational.test.lt.execution.stats.core.session.query.ValuesPresenter;
import com.ibm.rational.test.lt.execution.stats.store.IPacedData;
import com.ibm.rational.test.lt.execution.stats.store.IPacedStatsStore;
import com.ibm.rational.test.lt.execution.stats.store.time.IPaceTimeReference;
import com.ibm.rational.test.lt.execution.stats.store.tree.ICounter;
import com.ibm.rational.test.lt.execution.stats.store.tree.ICounterFolder;
import com.ibm.rational.test.lt.execution.stats.store.value.Value;
import com.ibm.rational.test.lt.execution.stats.util.ClosableIterator;

public abstract class StoreRepresentation implements ITreePresenter {
	
	protected abstract INodePresenter createStorePresenter();
	
	protected abstract INodePresenter createFolderPresenter();
	
	/**
	 * Receives the data of the store being presented, so every counter node reads its values from
	 * that same store.
	 */
	protected abstract INodePresenter createCounterPresenter(IPacedData data);
	
	@Override
	public IPresenter getPresenter(Object obj) {
		if(obj instanceof IPacedStatsStore) {
			return new PacedStoreTreePresenter(
					createStorePresenter(),
					createFolderPresenter(),
					createCounterPresenter(((IPacedStatsStore)obj).getData()));
		}
		// Any object other than a paced store gets a null presenter.
		return null;
	}
	
	protected static class PacedStoreTreePresenter extends ValuesPresenter {
		public PacedStoreTreePresenter(INodePresenter store, INodePresenter folder, INodePresenter counter) {
			// The argument matches the four types registered below.
			super(4);
			register(IPacedStatsStore.class, store);
			register(ICounterFolder.class, folder);
			register(ICounter.class, counter);
			// The time reference always uses the fixed TimeReferenceRepresentation, whatever the
			// subclass supplies for the other three types.
			register(IPaceTimeReference.class, new TimeReferenceRepresentation());
		}
	}
	
	protected static class StorePresenter extends CounterFolderFullRepresentation {
		
		
		@Override
		public String getType(Object obj) {
			return "Store";
		}
		
		@Override
		public void present(Object obj, IPresentationNode node) throws PresentationException {
			final IPacedStatsStore store = (IPacedStatsStore) obj;
			final IPacedData data = store.getData();
			// Counting with true includes the mutable observations and counting with false leaves
			// them out, so the difference is the mutable tail: 120 total and 100 immutable gives
			// size 120 and mutable 20.
			final long totalCount = data.getObservationsCount(true);
			final long unmutableCount = data.getObservationsCount(false);
			node.addAttribute("size", totalCount);
			node.addAttribute("mutable", totalCount - unmutableCount);
			final ICounterFolder root = store.getTree().getRoot();
			// The root folder is merged into the store node instead of getting its own node; with
			// the inherited empty hook this adds nothing.
			presentAttributes(root, node);
			// The time reference is written between the root's attributes and its contents, and
			// the registered TimeReferenceRepresentation renders it.
			node.addChild("timeReference", data.getTimeReference());
			presentChildren(root, node);
		}
	}
	
	protected static class StorePresenterWithName extends CounterFolderFullRepresentationWithName {
		
		@Override
		public String getType(Object obj) {
			return "Store";
		}
		
		@Override
		public void present(Object obj, IPresentationNode node) throws PresentationException {
			final IPacedStatsStore store = (IPacedStatsStore) obj;
			final IPacedData data = store.getData();
			final long totalCount = data.getObservationsCount(true);
			node.addAttribute("size", totalCount);
			// The mutable count is written only for a live store, so a finished store carries just
			// size and live=false.
			final boolean live = store.isLive();
			if(live) {
				final long unmutableCount = data.getObservationsCount(false);
				node.addAttribute("mutable", totalCount - unmutableCount);
			}
			node.addAttribute("live", live);
			final ICounterFolder root = store.getTree().getRoot();
			presentAttributes(root, node);
			node.addChild("timeReference", data.getTimeReference());
			presentChildren(root, node);
		}
	}
	
	protected static class CounterFolderFullRepresentation implements INodePresenter {
		
		@Override
		public String getType(Object obj) {
			return "Folder";
		}
		
		@Override
		public void present(Object obj, IPresentationNode node) {
			final ICounterFolder folder = (ICounterFolder) obj;
			presentAttributes(folder, node);
			presentChildren(folder, node);
		}
		
		/**
		 * Hook with an empty body, so a plain folder node carries only its child keys.
		 */
		protected void presentAttributes(final ICounterFolder folder, IPresentationNode node) {}
		
		/**
		 * Children and counters are written as keys produced by CounterTreeElementNameProvider,
		 * not as nested nodes, so the output stops at this folder.
		 */
		protected void presentChildren(final ICounterFolder folder, IPresentationNode node) {
			final CounterTreeElementNameProvider nameProvider = new CounterTreeElementNameProvider();
			node.addChildMapItemKeys("children", folder.getChildren(), nameProvider);
			node.addChildMapItemKeys("counters", folder.getCounters(), nameProvider);
		}
	}
	
	protected static class CounterFolderFullRepresentationWithName extends CounterFolderFullRepresentation {
		
		@Override
		protected void presentAttributes(final ICounterFolder folder, IPresentationNode node) {
			node.addAttribute("name", folder.getName());
		}
		
		@Override
		protected void presentChildren(final ICounterFolder folder, IPresentationNode node) {
			// Here each child folder and counter becomes a full node rendered by its registered
			// presenter, so presenting the root recurses through the whole tree.
			node.addChildList("children", folder.getChildren());
			node.addChildList("counters", folder.getCounters());
		}
	}
	
	protected static abstract class AbstractCounterPresenter implements INodePresenter {
		
		/**
		 * One data handle serves every counter in the tree; values are looked up per counter from
		 * it.
		 */
		protected final IPacedData data;
		
		public AbstractCounterPresenter(final IPacedData data) {
			this.data = data;
		}
		
		@Override
		public String getType(Object obj) {
			return "Counter";
		}
	}
	
	protected static class CounterValuesPresenter extends AbstractCounterPresenter {
		
		public CounterValuesPresenter(final IPacedData data) {
			super(data);
		}
		
		@Override
		public void present(Object obj, IPresentationNode node) throws PresentationException {
			final ICounter counter = (ICounter) obj;
			try {
				// The range runs from index 0 to the total count including mutable observations,
				// so values that may still change are read as well.
				final ClosableIterator<? extends Value> it = data.getValues(counter, 0, data.getObservationsCount(true));
				try {
					node.addChildList("values", it);
				} finally {
					// The iterator is closed even when addChildList throws; a PersistenceException
					// from reading is rethrown as a PresentationException.
					it.close();
				}
			} catch (PersistenceException e) {
				throw new PresentationException(e);
			}
		}
	}
	
	protected static class CounterValuesPresenterWithName extends CounterValuesPresenter {
		
		public CounterValuesPresenterWithName(final IPacedData data) {
			super(data);
		}
		
		@Override
		public void present(Object obj, IPresentationNode node) throws PresentationException {
			final ICounter counter = (ICounter) obj;
			node.addAttribute("name", counter.getName());
			super.present(obj, node);
		}
	}
	
	protected static class CounterValuePresenter extends AbstractCounterPresenter {

		/**
		 * The same index is read for every counter the presenter renders.
		 */
		private final long valueIndex;
		
		public CounterValuePresenter(final IPacedData data, final long valueIndex) {
			super(data);
			this.valueIndex = valueIndex;
		}
		
		@Override
		public void present(Object obj, IPresentationNode node) throws PresentationException {
			final ICounter counter = (ICounter) obj;
			try {
				// The child is named "last" whatever index was given.
				node.addChild("last", data.getValue(counter, this.valueIndex));
			} catch (PersistenceException e){
				throw new PresentationException(e);
			}
		}
	}

	protected static class CounterValuePresenterWithName extends CounterValuePresenter {
		
		public CounterValuePresenterWithName(final IPacedData data, final long valueIndex) {
			super(data, valueIndex);
		}

		@Override
		public void present(Object obj, IPresentationNode node) throws PresentationException {
			final ICounter counter = (ICounter) obj;
			node.addAttribute("name", counter.getName());
			super.present(obj, node);
		}
	}
}
