/*
 * Keeps one manager per EMF Resource, built on first request, holding Consumer objects created
 * from two extension points: general load-time consumers and precomputed-traversal providers.
 * Callers pass each EObject to handleConsumers or handleTraversalProviders, which hand it to every
 * consumer in that list whose isValid accepts it. Setup also attaches adapters that call cleanup
 * on the general consumers once the resource is no longer loaded.
 */
package com.ibm.rational.test.lt.models.demandload.precomputedtraversals;

import com.ibm.rational.test.lt.models.demandload.DemandLoadResourceExtended;
import com.ibm.rational.test.lt.models.demandload.DemandLoadResourcePlugin;
import com.ibm.rational.test.lt.models.demandload.consumer.Consumer;

import java.util.ArrayList;
import java.util.WeakHashMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

public class LoadTimeEObjectConsumerManager {
	/**
	 * Keyed weakly by resource, so an entry also goes away once its resource is collected, even
	 * without release.
	 */
	private static WeakHashMap<Resource, LoadTimeEObjectConsumerManager> instanceMap = 
		new WeakHashMap<Resource, LoadTimeEObjectConsumerManager>();
	private ArrayList<Consumer> consumerList = new ArrayList<Consumer>();
	private ArrayList<Consumer> preComputedTraversalProviders = new ArrayList<Consumer>();
	public boolean consumersInitialized = false;

	private static final String CONSUMER_EXTENSION_ID =
		"com.ibm.rational.test.lt.models.demandload.LoadTimeEObjectConsumer"; //$NON-NLS-1$
	
	public static LoadTimeEObjectConsumerManager getInstance(Resource resource)
	{
		LoadTimeEObjectConsumerManager retInstance = null;
		
		// The manager is stored before its consumers are set up, so a lookup for the same resource
		// made during initializeConsumers gets this instance rather than building another.
		if ((retInstance = instanceMap.get(resource)) == null)
		{
			instanceMap.put(resource, 
					retInstance = new LoadTimeEObjectConsumerManager());
			retInstance.initializeConsumers(resource);
		}
		return retInstance;
	}
	
	public static void release(Resource resource)
	{
		instanceMap.remove(resource);
	}
	
	public synchronized void handleConsumers(EObject obj)
	{
		// Loops over an array copy, so changes to the list, such as by cleanUp, do not disturb a
		// pass already in progress.
		for (Consumer consumer : consumerList.toArray(new Consumer[0]))
		{
			if (consumer.isValid(obj))
			{
				consumer.proccessEObject(obj);
			}
		}
	}
	
	public synchronized void handleTraversalProviders(EObject obj)
	{
		for (Consumer consumer : preComputedTraversalProviders.toArray(new Consumer[0]))
		{
			if (consumer.isValid(obj))
			{
				consumer.proccessEObject(obj);
			}
		}
	}
	
	private void initializeConsumers(Resource resource)
	{
		
		IConfigurationElement[] consumers = Platform.getExtensionRegistry().getConfigurationElementsFor(CONSUMER_EXTENSION_ID);
		
		initializeConsumers(resource, consumers, consumerList);
		//getting preComputed Traversals
		consumers = Platform.getExtensionRegistry().getConfigurationElementsFor(IPreComputedTraversalProvider.IID);
		
		initializeConsumers(resource, consumers, preComputedTraversalProviders);
		
		consumersInitialized = true;
	}

	/**
	 * Runs once per extension point, so the resource gets two ResourceAdapters; a CoreException
	 * while creating one consumer is reported and skips only that consumer.
	 */
	private void initializeConsumers(Resource resource,
			IConfigurationElement[] consumers, ArrayList<Consumer> list) {
		for (IConfigurationElement consumerDelegate : consumers)
		{
			try
			{
				Consumer newConsumer = new Consumer(consumerDelegate,resource);
				if (resource instanceof DemandLoadResourceExtended) {
					if (newConsumer.isValid ((DemandLoadResourceExtended)resource)) {
					}
				}
				list.add(newConsumer);
			}
			catch (CoreException e)
			{
				DemandLoadResourcePlugin.getDefault().reportError("Exception initializing dlr pre-pageout consumers", 69, e);
			}
		}
		resource.eAdapters().add(new ResourceAdapter(resource));
	}

	private final class ResourceAdapter implements Adapter
	{
		private final Resource resource;
		
		private ResourceAdapter(Resource resource)
		{
			this.resource = resource;
		}
		
		@Override 
		public Notifier getTarget() {
			return null;
		}
		
		@Override
		public boolean isAdapterForType(Object type) {
			return false;
		}

		@Override
		public void notifyChanged(Notification notification) {
			// Passing null asks for the raw feature ID, which for a Resource notification is
			// compared with the Resource constants.
			switch (notification.getFeatureID(null))
			{
				case Resource.RESOURCE__IS_LOADED:
					boolean isLoaded = notification.getNewBooleanValue();
					
					if (!isLoaded) {
						resource.eAdapters().remove(this);
						cleanupAdapters();
					}
					break;
				default: break;
			}
		}

		@Override 
		public void setTarget(Notifier newTarget) {
			// EMF calls setTarget when the adapter is added, so a resource that is already
			// unloaded gets its consumers cleaned up at once.
			if (!resource.isLoaded()) {
				cleanupAdapters();
			}
		}
		
		private void cleanupAdapters()
		{
			for (Consumer consumer : consumerList.toArray(new Consumer[0]))
			{
				consumer.cleanup();
			}
		}
	}
	
	/**
	 * Empties only the general list; the manager stays mapped and consumersInitialized stays true,
	 * so getInstance will not refill it.
	 */
	public void cleanUp() {
		consumerList.clear();
	}
}
