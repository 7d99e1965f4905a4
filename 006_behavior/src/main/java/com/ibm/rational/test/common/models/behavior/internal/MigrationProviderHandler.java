package com.ibm.rational.test.common.models.behavior.internal;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * Reads the migration providers that extensions register for a test type and a feature.
 */
public class MigrationProviderHandler {

	public static final String EXTENSION_POINT = "com.ibm.rational.test.common.models.behavior.migrationProvider"; //$NON-NLS-1$

	/** @return the providers registered for the test type and the feature; none outside the platform */
	public static List<CBAssetMigrationProvider> getProviders(String testType, String featureId) {
		List<CBAssetMigrationProvider> providers = new ArrayList<CBAssetMigrationProvider>();
		if (Platform.getExtensionRegistry() == null)
			return providers;
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT)) {
			String type = e.getAttribute("testType"); //$NON-NLS-1$
			String feature = e.getAttribute("feature"); //$NON-NLS-1$
			if ((type == null || type.equals(testType)) && (feature == null || feature.equals(featureId))) {
				try {
					providers.add((CBAssetMigrationProvider) e.createExecutableExtension("class")); //$NON-NLS-1$
				} catch (CoreException ex) {
					Platform.getLog(MigrationProviderHandler.class).log(ex.getStatus());
				}
			}
		}
		return providers;
	}
}
