package com.ibm.rational.test.lt.models.demandload;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;

/**
 * Starts the plug-ins that the models read by the test log viewer and the results depend on: those
 * that contribute load time consumers and precomputed traversals to the demand load resources, so
 * that they are ready before a model is loaded.
 */
public class TestLogViewerDependencyLoader {
	private static final String[] POINTS = { "LoadTimeEObjectConsumer", "PreComputedTraversal" }; //$NON-NLS-1$ //$NON-NLS-2$

	public void load() {
		for (String point : POINTS) {
			for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(DemandLoadResourcePlugin.PLUGIN_ID, point)) {
				Bundle bundle = Platform.getBundle(element.getContributor().getName());
				if (bundle != null && bundle.getState() != Bundle.ACTIVE) {
					try {
						bundle.start(Bundle.START_TRANSIENT);
					} catch (BundleException e) {
						Platform.getLog(TestLogViewerDependencyLoader.class).error(e.getMessage(), e);
					}
				}
			}
		}
	}
}
