package com.ibm.rational.test.lt.core.moeb.crossplugin;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * Finds the implementation of a service interface that a plug-in provides: the first provider
 * registered for it at the point {@code com.ibm.rational.test.lt.core.moeb.crossPluginService}
 * (element {@code service}, attributes {@code interface}: the interface's name, {@code class}:
 * an {@link ICrossPluginServiceProvider}).
 */
public final class CrossPluginServiceResolver {

	public static final String EXTENSION_POINT = "com.ibm.rational.test.lt.core.moeb.crossPluginService"; //$NON-NLS-1$

	private CrossPluginServiceResolver() {
	}

	/**
	 * @return the implementation of the service, or null when none is registered or it can't be made
	 */
	public static <T> T getServiceImplementation(Class<T> serviceInterface, Object... parameters) {
		if (Platform.getExtensionRegistry() == null) {
			return null;
		}
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT)) {
			if (serviceInterface.getName().equals(element.getAttribute("interface"))) { //$NON-NLS-1$
				try {
					ICrossPluginServiceProvider<?> provider = (ICrossPluginServiceProvider<?>) element.createExecutableExtension("class"); //$NON-NLS-1$
					return serviceInterface.cast(provider.getServiceImplementation(parameters));
				} catch (CoreException e) {
					Platform.getLog(CrossPluginServiceResolver.class).log(e.getStatus());
				}
			}
		}
		return null;
	}
}
