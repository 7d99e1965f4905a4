package com.ibm.rational.test.mobile.android.platform;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ibm.rational.test.lt.core.moeb.crossplugin.CrossPluginServiceResolver;
import com.ibm.rational.test.lt.core.moeb.crossplugin.IUsbControllerLauncher;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The USB controller's launcher, which the mobile UI asks through the core's cross plug-in
 * services: registered by the Android plug-in; a service that no plug-in provides is none.
 */
@Tag("eclipse")
class UsbControllerLauncherProviderTest {

	@Test
	void theLauncherIsFoundAndNothingRunsYet() {
		IUsbControllerLauncher launcher = CrossPluginServiceResolver.getServiceImplementation(IUsbControllerLauncher.class);
		assertNotNull(launcher);
		assertFalse(launcher.isRunning());
		assertNull(CrossPluginServiceResolver.getServiceImplementation(Runnable.class));
	}
}
