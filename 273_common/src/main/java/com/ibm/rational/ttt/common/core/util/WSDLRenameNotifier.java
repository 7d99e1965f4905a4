package com.ibm.rational.ttt.common.core.util;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IResourceProxy;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

public class WSDLRenameNotifier {

	private static WSDLRenameNotifier instance = null;
	/**
	 * The list is static, so it is shared by all instances.
	 */
	private static ArrayList<IWSDLRenameListener> listeners;
	private static boolean extensionListenersLoaded = false;
	
	
	/**
	 * Lazy creation without locking; two threads may each build an instance.
	 */
	public static WSDLRenameNotifier getInstance() {
		
		if (instance == null)
			instance = new WSDLRenameNotifier();
		return instance;
	}

	public void add(IWSDLRenameListener listener) {

		if (listeners == null)
			listeners = new ArrayList<IWSDLRenameListener>();
		listeners.add(listener);
	}

	public void remove(IWSDLRenameListener listener) {

		if (listeners == null)
			return;
		listeners.remove(listener);
	}

	public void notifyListener(IResourceProxy proxy, String oldPath) {

		// Extension listeners load on the first notification.
		if (!extensionListenersLoaded)
			createListener();
			
		// A listener that adds or removes listeners during this loop makes the iterator throw.
		Iterator<IWSDLRenameListener> it = listeners.iterator();
		while (it.hasNext()) {
			IWSDLRenameListener listener = it.next();
			listener.proxyRenamed(proxy, oldPath);
		}
	}
	
	private void createListener() {
		extensionListenersLoaded = true;
		if (listeners == null)
			listeners = new ArrayList<IWSDLRenameListener>();
		try {
			// Throws when the platform is absent; the outer catch then leaves the list empty.
			Class.forName("org.eclipse.core.runtime.Platform");
			IExtensionPoint point = Platform.getExtensionRegistry().getExtensionPoint(
					"com.ibm.rational.ttt.common.core", "WSDLRenameListener");
			IExtension[] extensions = point.getExtensions();
			IConfigurationElement[] elements;
			// Every extension is read; a missing point ends up in the silent outer catch.
			for (int j = 0; j < extensions.length; j++) {
				elements = extensions[j].getConfigurationElements();
				for (int i = 0; i < elements.length; i++) {
					try {
						// A class that fails to load is logged; the remaining ones are still read.
						IWSDLRenameListener oneListener = (IWSDLRenameListener) elements[i].createExecutableExtension("class" );
						add(oneListener);
					} catch (Throwable e) {
						LoggingUtil.INSTANCE.error(getInstance().getClass(), e);
					} // (end try-catch)
				}
			}
		} catch (Throwable e) {
			// NOT TO ASSUME THAT THIS IS AN ERROR ; It is just the fact
			// we are executing the plugin without platform.
		} // (end try-catch)
	}
}
