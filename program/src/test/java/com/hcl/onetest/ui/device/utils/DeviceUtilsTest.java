package com.hcl.onetest.ui.device.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The mobile application recording wizard's devices: those that the Android SDK of the mobile
 * preferences lists as ready, an emulator apart from a device, each with its Android version.
 */
@Tag("eclipse")
class DeviceUtilsTest {

	@Test
	void theReadyDevicesOfTheAndroidSdkAreListed() throws Exception {
		Path sdk = Files.createTempDirectory("android-sdk"); //$NON-NLS-1$
		Path adb = Files.createDirectories(sdk.resolve("platform-tools")).resolve("adb"); //$NON-NLS-1$ //$NON-NLS-2$
		// the SDK's adb: two devices ready, one offline; each device's Android version
		Files.writeString(adb, "#!/bin/sh\n" //$NON-NLS-1$
				+ "if [ \"$1\" = devices ]; then\n" //$NON-NLS-1$
				+ "  echo 'List of devices attached'\n" //$NON-NLS-1$
				+ "  echo 'emulator-5554          device product:sdk_gphone model:Pixel_5 device:redfin transport_id:1'\n" //$NON-NLS-1$
				+ "  echo 'R58M20ABCDE            offline transport_id:3'\n" //$NON-NLS-1$
				+ "  echo 'R3CN90XYZ              device usb:1-1 product:o1s model:SM_G991B device:o1s transport_id:2'\n" //$NON-NLS-1$
				+ "else\n" //$NON-NLS-1$
				+ "  case \"$2\" in emulator-5554) echo 13;; *) echo 14;; esac\n" //$NON-NLS-1$
				+ "fi\n"); //$NON-NLS-1$
		adb.toFile().setExecutable(true);
		IEclipsePreferences moeb = InstanceScope.INSTANCE.getNode("com.ibm.rational.test.lt.models.behavior.moeb"); //$NON-NLS-1$
		moeb.put("android.sdk.install.dir", sdk.toString()); //$NON-NLS-1$
		try {
			List<DeviceDetails> devices = DeviceUtils.getAndroidDevices().getDevices();
			assertEquals(List.of("Emulator:Pixel_5 emulator-5554 android 13", "Android:SM_G991B R3CN90XYZ android 14"), //$NON-NLS-1$ //$NON-NLS-2$
					devices.stream().map(d -> d.getType() + ":" + d.getDevicename() + " " + d.getDeviceid() + " " + d.getPlatformname() + " " + d.getVersion()).toList()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		} finally {
			moeb.remove("android.sdk.install.dir"); //$NON-NLS-1$
			for (File f : new File[] { adb.toFile(), adb.getParent().toFile(), sdk.toFile() })
				f.delete();
		}
	}
}
