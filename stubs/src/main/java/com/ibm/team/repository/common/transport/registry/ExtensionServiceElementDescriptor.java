// Stand-in for the team server (a host program) whose servlet pieces 360 holds: an extension's
// service element, whose "class" attribute names the implementation of the service's interface.
// It is made once, when the service starts (or is first asked for), and dropped when it stops.
package com.ibm.team.repository.common.transport.registry;

import com.ibm.team.repository.common.transport.TeamServiceRegistryException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

public class ExtensionServiceElementDescriptor<T> implements IExtensionServiceElementDescriptor<T> {

	private final IConfigurationElement element;
	private final Class<T> serviceInterface;
	private T implementation;

	public ExtensionServiceElementDescriptor(IConfigurationElement element, Class<T> serviceInterface) {
		this.element = element;
		this.serviceInterface = serviceInterface;
	}

	public synchronized T getImplementation() throws TeamServiceRegistryException {
		if (implementation == null) {
			Object created;
			try {
				created = element.createExecutableExtension("class"); //$NON-NLS-1$
			} catch (CoreException e) {
				throw new TeamServiceRegistryException(e.getMessage(), e);
			}
			if (!serviceInterface.isInstance(created)) {
				throw new TeamServiceRegistryException(created.getClass().getName() + " is no " + serviceInterface.getName()); //$NON-NLS-1$
			}
			implementation = serviceInterface.cast(created);
		}
		return implementation;
	}

	public void start() throws TeamServiceRegistryException {
		getImplementation();
	}

	public synchronized void stop() {
		implementation = null;
	}
}
