// Stand-in for the team server (a host program) whose servlet pieces 360 holds: the reader of one
// extension point of the platform's extension registry, which, once initialized, makes a descriptor
// of each configuration element (in the registry's order) when it is made; an element whose
// descriptor fails is logged and left out.
package com.ibm.team.repository.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.RegistryFactory;

public abstract class ExtensionRegistryReader<D> {

	private final List<D> descriptors = new ArrayList<D>();

	protected ExtensionRegistryReader(String pluginId, String extensionPointId) {
		initialize();
		for (IConfigurationElement element : RegistryFactory.getRegistry().getConfigurationElementsFor(pluginId, extensionPointId)) {
			try {
				descriptors.add(handleExtensionAdded(element));
			} catch (Exception e) {
				logException(e);
			}
		}
	}

	protected void initialize() {
	}

	public synchronized List<D> getDescriptors() {
		return new ArrayList<D>(descriptors);
	}

	protected abstract D handleExtensionAdded(IConfigurationElement element) throws Exception;

	protected abstract void handleExtensionRemoved(IConfigurationElement element, D descriptor) throws Exception;

	protected void logException(Throwable exception) {
		Logger.getLogger(getClass().getName()).log(Level.SEVERE, exception.getMessage(), exception);
	}

	/** @return the initial capacity of a hash map that holds the given count without growing */
	protected static int estimateHashedCollectionSize(int count) {
		return (int) (count / 0.75f) + 1;
	}
}
