/*
 * Runs inside a started workbench and checks that the plug-in's activator exists, that the test
 * and errors packages are registered as their very singletons under their namespace URIs, that the
 * application and device packages are registered, and that the buildChain extension point is
 * declared under the plug-in id.
 */
package com.ibm.rational.test.lt.models.behavior.moeb;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.ErrorsPackage;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage;

import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.ecore.EPackage;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/** The model's plug-in in the workbench: started, its packages registered, its extension points declared. */
@Tag("eclipse")
class MoebPluginTest {

	@Test
	void theModelsPackagesAndPointsAreRegistered() {
		assertNotNull(MobileWebBehaviorPlugin.getDefault());
		// assertSame demands the registry's entry be the singleton itself, not merely an equal
		// package.
		assertSame(TestPackage.eINSTANCE, EPackage.Registry.INSTANCE.getEPackage("http://test/1.0"));
		assertSame(ErrorsPackage.eINSTANCE, EPackage.Registry.INSTANCE.getEPackage("http://errors/1.0"));
		assertNotNull(EPackage.Registry.INSTANCE.getEPackage("http://application/1.0"));
		assertNotNull(EPackage.Registry.INSTANCE.getEPackage("http://device/1.0"));
		assertNotNull(Platform.getExtensionRegistry().getExtensionPoint(MobileWebBehaviorPlugin.PLUGIN_ID + ".buildChain"));
	}
}
