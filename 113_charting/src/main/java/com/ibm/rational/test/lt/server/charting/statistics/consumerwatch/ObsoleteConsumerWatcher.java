package com.ibm.rational.test.lt.server.charting.statistics.consumerwatch;

import com.ibm.rational.test.lt.execution.results.data.IStatModelFacade;
import com.ibm.rational.test.lt.execution.results.data.IStatModelFacadeStatusListener;
import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelFacadeInternal;
import com.ibm.rational.test.lt.server.charting.adapter.IRPTServerStatModelConsumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Background thread that, about every ten seconds, unloads consumers whose facades are all
 * inactive and whose last access is older than DATA_TIMEOUT.
 */
public class ObsoleteConsumerWatcher extends Thread{
	
	List<IRPTServerStatModelConsumer>consumerList = Collections.synchronizedList(new ArrayList<IRPTServerStatModelConsumer>());
	boolean killed = false;
	private static ObsoleteConsumerWatcher instance = null;
	
	/**
	 * This class allows consumers to be ensured that their stat model has properly finished unloading
	 * Consumers shouldn't attempt to reload their models until they retrieve a notification from this listener
	 * that the model is finished unloading.
	 */
	private final class ModelUnloadWatcher implements IStatModelFacadeStatusListener {
		/**
		 * Stays -1 until a status of 5 or 18 arrives; no other status is recorded.
		 */
		int currentStatus = -1;
		
		public void statusChanged(int newStatus) {
			switch(newStatus) {
			case 5:
				currentStatus = newStatus;
				// Only status 5 wakes a waiting killConsumer; 18 is just recorded so killConsumer
				// knows it must wait.
				synchronized(this) {
					notifyAll();
				}
				break;
			case 18:
				currentStatus = newStatus;
				break;
			default:
				break;
			}
		}
	    	
	    }
	    	
	    

	public static class UnloadSynchronizer {}
	 
	/**
	 * Per-facade locks so that multiple consumers of the same model don't unload it at the same time.
	 */
	private static Map<IStatModelFacade, UnloadSynchronizer> obsoleteUnloadSSynchronizerMap
		= Collections.synchronizedMap(new HashMap<IStatModelFacade, UnloadSynchronizer>());
	
	/**
	* Get the global consumer watcher instance.
	* @return the global instance of the consumer watcher
	*/
	public static synchronized ObsoleteConsumerWatcher getInstance() {
		// The first call creates and starts the thread; later calls return the same instance.
		if(instance == null) {
			instance = new ObsoleteConsumerWatcher();
			instance.start();
		}
		return instance;
	}
	
	public static Map<IStatModelFacade, UnloadSynchronizer> getObsoleteUnloadSSynchronizerMap() {
		return obsoleteUnloadSSynchronizerMap;
	}
	
	/**
	 * One synchronizer per facade key, so all consumers that share a facade lock on the same
	 * object.
	 */
	public static UnloadSynchronizer getUnloadSynchronizer(IStatModelFacade facade) {
		synchronized(getObsoleteUnloadSSynchronizerMap()) {
			UnloadSynchronizer ret = getObsoleteUnloadSSynchronizerMap().get(facade);
			if(ret == null) {
				getObsoleteUnloadSSynchronizerMap().put(facade, ret = new UnloadSynchronizer());
			}
			return ret;
		}
	}
	
	private ObsoleteConsumerWatcher() {
		super("Obsolete Collector Watch Thread");
	}
	
	public void run() {
		while(!killed) {
			synchronized(this) {
				try {
					// wait releases this monitor, so killConsumer can be called from other threads
					// between sweeps.
					this.wait(10000);
					clearObsoleteCollectors();
				}
				catch(Throwable t) {
					// catch all because we can't let this thread die
					t.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * This synchronized function will verify whether this consumer has timed out. If so then it will unregister all
	 * of its models and remove it from its internal list.
	 */
	synchronized void clearObsoleteCollectors() {
		// Loops over a copy because killConsumer and the catch below both remove from consumerList
		// during the loop.
		for(IRPTServerStatModelConsumer consumer: consumerList.toArray(new IRPTServerStatModelConsumer[0])) {
			boolean oneResultsActive = false;
			try {
				// Locks on the first facade's synchronizer; with an empty facade list this throws,
				// and the catch drops the consumer.
				synchronized(getUnloadSynchronizer(consumer.getFacadeList()[0])) {
					for(IStatModelFacadeInternal facade: consumer.getFacadeList()) {
						if(facade != null && facade.isActive()) {
							oneResultsActive = true;
							break;
						}
					}
					
					if(!oneResultsActive) {
						// let's see if this consumer can be cleared out of this collection
						// we will remove a collector if all of it's models have timed out
						boolean allTimedOut = true;
						// A null facade or a null last access time keeps the consumer. If the last
						// access was 60000 ms ago, the consumer is unloaded only when 60000
						// exceeds DATA_TIMEOUT.
						for(IStatModelFacadeInternal facade: consumer.getFacadeList()) {
							if(facade == null || consumer.getLastAccessTime() == null || (
									(System.currentTimeMillis() - consumer.getLastAccessTime()) <= IRPTServerStatModelConsumer.DATA_TIMEOUT)) {
								allTimedOut = false;
								break;
							}
						}
						
						if(allTimedOut) {
							killConsumer(consumer);
						}
					}
				}
			}
			catch(Throwable t) {
				// catching all because we can't let this thread die
				consumerList.remove(consumer);
			}
		}
	}

	/**
	 * Instructs the provided consumer to unload and then blocks until the model facade has finished unloading.
	 * @param consumer Consumer to remove from this collector and unload the associated model
	 * @throws InterruptedException 
	 */
	public void killConsumer(IRPTServerStatModelConsumer consumer) throws InterruptedException {
		for(IStatModelFacadeInternal facade: consumer.getFacadeList()) {
			ModelUnloadWatcher unloadWatcher = new ModelUnloadWatcher();
			// The listener is added and the unload started while holding the watcher's lock, so a
			// status 5 from another thread cannot notify before wait() begins.
			synchronized(unloadWatcher) {
				facade.addStatusListener(unloadWatcher);
				facade.removeConsumer(consumer, true, false);
				// make sure to catch the race condition where this managed counts to unload
				// actually before this thread has a chance to wait for its notification
				if(unloadWatcher.currentStatus == 18) {
					unloadWatcher.wait();
				}
			}
		}
		// Removal happens only after every facade has been handled; an InterruptedException leaves
		// the consumer in the list.
		consumerList.remove(consumer);
	}
	
	/**
	 * Registers the specified consumer with all of its model facades and adds it to the internal list maintained by this consumer watcher.
	 */
	public void registerConsumer(IRPTServerStatModelConsumer consumer) {
		consumerList.add(consumer);
		for(int index = 0; index < consumer.getFacadeList().length; index++) {
			IStatModelFacadeInternal facade = consumer.getFacadeList()[index];
			// The first facade, and any facade that is already active, is attached with true.
			facade.addConsumer(consumer, (facade.isActive() || index == 0));
		}
		// Starts the timeout clock that clearObsoleteCollectors compares against DATA_TIMEOUT.
		consumer.setLastAccessTime(System.currentTimeMillis());
	}
	
}
