package com.hcl.onetest.ui.device.utils;

import com.ibm.rational.test.lt.models.behavior.moeb.utils.BuildChainConfigurationManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The mobile devices connected to this machine: the Android ones as the Android SDK's adb lists
 * them (the SDK of the mobile preferences, else adb on the path), the iOS ones as libimobiledevice
 * lists them. A tool that is missing lists none.
 */
public class DeviceUtils {

	private static final String ANDROID = "Android"; //$NON-NLS-1$
	private static final String IOS = "iOS"; //$NON-NLS-1$

	/** The lines that a command prints, none when it can't run or doesn't end within 10 seconds. */
	static List<String> run(String... command) {
		List<String> lines = new ArrayList<String>();
		try {
			Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
			List<String> read = new ArrayList<String>();
			boolean[] failed = new boolean[1];
			Thread reader = new Thread(() -> {
				try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
					for (String line = r.readLine(); line != null; line = r.readLine())
						read.add(line.trim());
				} catch (IOException e) {
					failed[0] = true;
				}
			});
			reader.setDaemon(true);
			long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
			reader.start();
			if (!p.waitFor(10, TimeUnit.SECONDS)) {
				p.destroyForcibly();
				lines.clear();
			} else {
				reader.join(Math.max(1, TimeUnit.NANOSECONDS.toMillis(deadline - System.nanoTime())));
				// a reader that has ended has handed over all it wrote, with no lock
				if (!reader.isAlive() && !failed[0])
					lines.addAll(read);
			}
		} catch (IOException e) {
			lines.clear();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			lines.clear();
		}
		return lines;
	}

	private static String adb() {
		String sdk = BuildChainConfigurationManager.getInstance().getAndroidSdkInstallDirPreference();
		if (sdk != null && !sdk.isEmpty()) {
			File adb = new File(sdk, "platform-tools" + File.separator + "adb"); //$NON-NLS-1$ //$NON-NLS-2$
			if (adb.canExecute())
				return adb.getPath();
		}
		return "adb"; //$NON-NLS-1$
	}

	private static String first(List<String> lines) {
		return lines.isEmpty() ? "" : lines.get(0); //$NON-NLS-1$
	}

	/** The Android devices and emulators that adb lists as ready ("device"), with their model and Android version. */
	public static DeviceList getAndroidDevices() {
		String adb = adb();
		List<DeviceDetails> devices = new ArrayList<DeviceDetails>();
		for (String line : run(adb, "devices", "-l")) { //$NON-NLS-1$ //$NON-NLS-2$
			String[] words = line.split("\\s+"); //$NON-NLS-1$
			if (words.length < 2 || !"device".equals(words[1])) //$NON-NLS-1$
				continue;
			String serial = words[0];
			String model = serial;
			for (String w : words)
				if (w.startsWith("model:")) //$NON-NLS-1$
					model = w.substring("model:".length()); //$NON-NLS-1$
			String version = first(run(adb, "-s", serial, "shell", "getprop", "ro.build.version.release")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			devices.add(new DeviceDetails(serial.startsWith("emulator-") ? "Emulator" : ANDROID, model, serial, "android", version)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return new DeviceList(devices);
	}

	/** The iOS devices that libimobiledevice lists, with their name and iOS version. */
	public static DeviceList getiOSDevices() {
		List<DeviceDetails> devices = new ArrayList<DeviceDetails>();
		for (String udid : run("idevice_id", "-l")) { //$NON-NLS-1$ //$NON-NLS-2$
			if (udid.isEmpty())
				continue;
			String name = first(run("ideviceinfo", "-u", udid, "-k", "DeviceName")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			String version = first(run("ideviceinfo", "-u", udid, "-k", "ProductVersion")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			devices.add(new DeviceDetails(IOS, name.isEmpty() ? udid : name, udid, "ios", version)); //$NON-NLS-1$
		}
		return new DeviceList(devices);
	}
}
