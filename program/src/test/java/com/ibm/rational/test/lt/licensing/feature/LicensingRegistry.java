/*
 * Creates or reuses the default Eclipse extension registry, and adds the licensing plug-in's
 * plugin.xml and the test's contributions.xml to it once per JVM. Any test class may therefore
 * call install, in any order.
 */
package com.ibm.rational.test.lt.licensing.feature;

import java.io.FileInputStream;
import java.io.InputStream;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;

/**
 * An extension registry outside the workbench: the licensing plug-in's plugin.xml and the test's
 * contributions to its extension points.
 */
class LicensingRegistry {

	static synchronized void install() throws Exception {
		IExtensionRegistry registry = RegistryFactory.getRegistry();
		// With no default registry, a new one is created and made the default through a provider,
		// so later getRegistry calls return it.
		if (registry == null) {
			registry = RegistryFactory.createRegistry(null, new Object(), null);
			IExtensionRegistry installed = registry;
			RegistryFactory.setDefaultRegistryProvider(() -> installed);
		}
		// The licensing feature point being present means both files were already added, so
		// repeated calls add nothing twice.
		if (registry.getExtensionPoint("com.ibm.rational.test.lt.licensing.feature") != null) {
			return;
		}
		// This path is relative to the working directory, so tests must run from a module beside
		// 002_licensing.
		try (InputStream plugin = new FileInputStream("../002_licensing/src/main/resources/plugin.xml");
				InputStream contributions = LicensingRegistry.class.getResourceAsStream("/licensing/contributions.xml")) {
			registry.addContribution(plugin, ContributorFactorySimple.createContributor("com.ibm.rational.test.lt.licensing"),
					false, "plugin.xml", null, null);
			registry.addContribution(contributions, ContributorFactorySimple.createContributor("licensing.test"),
					false, "contributions.xml", null, null);
		}
	}
}
