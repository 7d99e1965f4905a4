/*
 * Drives the Android device controller and its adb helpers against the adb found under SDK, with
 * each test on a newly found free port so that adb servers from different tests keep apart.
 * Controller tests set up the singleton AdbController and attach a Listener that queues tracking
 * and feedback messages. They start the controller, then read the queues in the order the
 * controller emits them. Other tests call AdbProcessExec directly, speak the bridge protocol over
 * sockets, or run the tray UI class in a child JVM and check its output and exit code.
 */
package com.ibm.rational.test.mobile.android.adb.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.core.moeb.bridge.MoebBridgeUtils;
import com.ibm.rational.test.lt.core.moeb.utils.ProcessExec.ProcessException;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IUSBDeviceStateListener;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UsbDevice;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The device controller against the adb stand-in (stubs/src/main/sdk/platform-tools/adb and its
 * server on 127.0.0.1): a device found, its client installed and launched; a command that the
 * client sends through the bridge run by adb.
 */
class AdbControllerTest {

	/**
	 * Resolves to basedir/../stubs/src/main/sdk, made absolute and normalized, with basedir
	 * defaulting to the working directory. For example, basedir=/work/program gives
	 * /work/stubs/src/main/sdk.
	 */
	private static final Path SDK = Paths.get(System.getProperty("basedir", "."), "..", "stubs", "src", "main", "sdk").toAbsolutePath().normalize();

	/** Records what the controller tells; answers yes to each question. */
	static class Listener implements IUSBDeviceStateListener {
		/**
		 * Blocking queues let the test thread wait for messages that the controller's threads add;
		 * ready is copy-on-write for the same cross-thread use.
		 */
		final BlockingQueue<String> tracking = new LinkedBlockingQueue<>();
		final List<UsbDevice> ready = new CopyOnWriteArrayList<>();
		final BlockingQueue<String> feedback = new LinkedBlockingQueue<>();

		public void onTrackingStatusChanged(boolean on, String message) {
			// Each status is recorded as "true: message" or "false: message", which the tests
			// match with startsWith.
			tracking.add(on + ": " + message);
		}

		public void onDeviceReady(UsbDevice usbDevice) {
			ready.add(usbDevice);
		}

		public void onDeviceChanged(UsbDevice usbDevice) {
		}

		public void onDeviceRemoved(UsbDevice usbDevice) {
		}

		public IUSBEndUserInteraction getEndUserInteraction(UsbDevice usbDevice) {
			return new IUSBEndUserInteraction() {
				public void provideFeedback(UsbDevice device, FeedbackLevel level, String message, String explanation) {
					// Recorded as "LEVEL: message", with " / explanation" appended when there is
					// one. For example: "INFO: Arm emulator (Android 15) / The mobile client is
					// installed."
					feedback.add(level + ": " + message + (explanation != null ? " / " + explanation : ""));
				}

				public boolean askYesNoQuestionOrApplyEndUserPref(UsbDevice device, String key, String message, String explanation) {
					// Answering yes lets the controller go on to install the client with no one
					// present.
					return true;
				}
			};
		}

		String next(BlockingQueue<String> queue) throws InterruptedException {
			// Waits up to 30 seconds for the next message and fails if none comes, so a controller
			// that stays silent does not hang the test.
			String next = queue.poll(30, TimeUnit.SECONDS);
			assertTrue(next != null, "nothing more came");
			return next;
		}
	}

	private static int freePort() throws Exception {
		// Binding port 0 lets the system pick a free port; the socket is closed and only the
		// number is returned.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/**
	 * Packages a minimal apk with aapt and gives it to the controller. It checks the feedback
	 * sequence of the missing-client warning, the install and the launch, then asks adb directly
	 * whether the package is installed and whether logcat shows the launch.
	 */
	@Test
	void findsInstallsAndLaunchesTheClient() throws Exception {
		Path dir = Files.createTempDirectory("adb");
		// The manifest carries the client's package name, which the later isPackageInstalled call
		// and the logcat check look for.
		Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
				+ " package=\"com.ibm.rational.test.mobile.android.client.ui\" android:versionCode=\"8710\"><application/></manifest>");
		Path apk = dir.resolve("client.apk");
		// aapt packages the manifest against the framework resources into client.apk; a non-zero
		// exit fails the test before the controller starts.
		assertEquals(0, new ProcessBuilder("aapt", "package", "-M", dir.resolve("AndroidManifest.xml").toString(), "-I",
				"/usr/share/android-framework-res/framework-res.apk", "-F", apk.toString()).inheritIO().start().waitFor());
		int port = freePort();
		AdbController controller = AdbController.instance();
		Listener listener = new Listener();
		controller.setAndroidSdkFolder(SDK.toString());
		controller.setAdbServerPort(port);
		controller.setClientApkFilePath(apk.toString());
		controller.setWorkbenchUrl("http://127.0.0.1:7878");
		controller.setUsbDeviceStateListener(listener);
		// Drops any status reported while the listener was attached, so the first poll reads the
		// one start() causes.
		listener.tracking.clear();
		try {
			controller.start();
			// The four feedback messages must come in this order: missing client, installing,
			// installed, launched.
			assertTrue(listener.next(listener.tracking).startsWith("true"));
			assertEquals("WARNING: The mobile client is not installed on this device. / The mobile client must be installed to test on this device.", listener.next(listener.feedback));
			assertTrue(listener.next(listener.feedback).startsWith("INFO: Installing the mobile client"));
			assertEquals("INFO: Arm emulator (Android 15) / The mobile client is installed.", listener.next(listener.feedback));
			assertEquals("FINEST: The mobile client is launched.", listener.next(listener.feedback));
			assertEquals("Arm emulator (Android 15)", listener.ready.get(0).getEndUserName());
			assertTrue(AdbProcessExec.isPackageInstalled(SDK.toString(), port, "emulator-5554", "com.ibm.rational.test.mobile.android.client.ui"));
			StringBuilder log = new StringBuilder();
			// The device log text lands in the first builder, which the next assertion searches
			// for the launch command.
			assertTrue(AdbProcessExec.saveLogcat(SDK.toString(), port, "emulator-5554", log, new StringBuilder()));
			assertTrue(log.toString().contains("START am start -W -n com.ibm.rational.test.mobile.android.client.ui/.MainActivity"), log.toString());
		} finally {
			// Stopping the controller, detaching the listener and killing this port's adb server
			// leave the singleton with no listener and no adb server running on this port.
			controller.stop();
			controller.setUsbDeviceStateListener(null);
			AdbProcessExec.killAdbServer(SDK.toString(), port);
		}
	}

	@Test
	void refusesWhatAdbRefuses() throws Exception {
		int port = freePort();
		AdbProcessExec.startAdbServer(SDK.toString(), port);
		try {
			ProcessException unknown = assertThrows(ProcessException.class,
					() -> AdbProcessExec.isPackageInstalled(SDK.toString(), port, "emulator-1", "any"));
			assertTrue(unknown.getMessage().contains("error: device 'emulator-1' not found"), unknown.getMessage());
			StringBuilder stderr = new StringBuilder();
			// Port 1 was never forwarded, so adb answers that listener tcp:1 is not found.
			assertFalse(AdbProcessExec.forwardRemove(SDK.toString(), port, "emulator-5554", 1, stderr));
			assertTrue(stderr.toString().contains("listener 'tcp:1' not found"), stderr.toString());
		} finally {
			AdbProcessExec.killAdbServer(SDK.toString(), port);
		}
		// no adb in the SDK folder: the controller reports that it can't start the server
		AdbController controller = AdbController.instance();
		Listener listener = new Listener();
		// A new empty temp directory holds no adb, so the controller cannot start a server.
		controller.setAndroidSdkFolder(Files.createTempDirectory("sdk").toString());
		controller.setUsbDeviceStateListener(listener);
		controller.start();
		// poll does not wait, so this reads only what start() has already reported, keeping the
		// last status. An empty queue leaves status null and the check fails.
		String status = listener.tracking.poll();
		while (!listener.tracking.isEmpty()) {
			status = listener.tracking.poll();
		}
		assertTrue(status.startsWith("false: The adb server could not be started: ") && status.contains("adb does not exist"), status);
		controller.setUsbDeviceStateListener(null);
	}

	@Test
	void theClientOnTheDeviceHasAnAdbCommandRunThroughTheBridge() throws Exception {
		int port = freePort();
		AdbController.instance().setAndroidSdkFolder(SDK.toString());
		AdbController.instance().setAdbServerPort(port);
		AdbProcessExec.startAdbServer(SDK.toString(), port);
		// the client's end of the forwarded port
		try (ServerSocket device = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			device.setSoTimeout(30_000);
			// Constructing the stream makes it connect to the given port; the object is not kept.
			new AdbHostCommandStream("emulator-5554", device.getLocalPort(), null);
			try (Socket stream = device.accept()) {
				InputStream in = stream.getInputStream();
				// The first message is the magic, command 0 and the device serial.
				assertTrue(MoebBridgeUtils.readMagic(in));
				assertEquals(0, MoebBridgeUtils.readCommand(in));
				assertEquals("emulator-5554", MoebBridgeUtils.readString(in));
				OutputStream out = stream.getOutputStream();
				MoebBridgeUtils.writeMagic(out);
				MoebBridgeUtils.writeCommand(out, 3);
				MoebBridgeUtils.writeInt(out, 42);
				MoebBridgeUtils.writeStringArray(out, new String[] { "shell", "getprop" });
				// The result arrives on a new connection to the same listening socket. It echoes
				// command 3 and 42, then a true flag and two strings: the first holds getprop's
				// output, the second is empty.
				try (Socket answer = device.accept()) {
					InputStream result = answer.getInputStream();
					assertTrue(MoebBridgeUtils.readMagic(result));
					assertEquals(3, MoebBridgeUtils.readCommand(result));
					assertEquals(42, MoebBridgeUtils.readInt(result));
					assertTrue(MoebBridgeUtils.readBoolean(result));
					String[] output = MoebBridgeUtils.readStringArray(result);
					assertTrue(output[0].contains("[ro.product.model]: [emulator-5554]"), output[0]);
					assertEquals("", output[1]);
				}
			}
		} finally {
			AdbProcessExec.killAdbServer(SDK.toString(), port);
		}
	}

	@Test
	void theTrayControllerRefusesACommandLineWithoutTheSdkFolder() throws Exception {
		Process tray = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), "com.ibm.rational.test.mobile.android.adb.ui.UsbControllerUI", "-w",
				"http://127.0.0.1:7878", "-x").redirectErrorStream(true).start();
		// readAllBytes returns once the child closes its output; waitFor then yields the exit
		// code.
		String output = new String(tray.getInputStream().readAllBytes());
		assertEquals(1, tray.waitFor());
		assertTrue(output.contains("Unknown command line parameter: -x") && output.contains("The Android SDK folder is missing.")
				&& output.contains("Usage: UsbControllerUI -a <Android SDK folder>"), output);
	}

	@Test
	void aDeviceLogThatCannotBeWrittenIsNotToldSaved() throws Exception {
		int port = freePort();
		AdbController controller = AdbController.instance();
		Listener listener = new Listener();
		controller.setAndroidSdkFolder(SDK.toString());
		controller.setAdbServerPort(port);
		controller.setUsbDeviceStateListener(listener);
		listener.tracking.clear();
		try {
			controller.start();
			assertTrue(listener.next(listener.tracking).startsWith("true"));
			// Waits up to 300 × 100 ms = 30 s for a ready device; if none comes, ready.get(0)
			// below throws.
			for (int i = 0; i < 300 && listener.ready.isEmpty(); i++)
				Thread.sleep(100);
			// The folder "no folder" is never created, so writing logcat.txt there fails with "No
			// such file or directory".
			File to = new File(Files.createTempDirectory("logcat").toFile(), "no folder/logcat.txt");
			controller.saveLogcat(listener.ready.get(0), to);
			String told;
			// Skips install and launch feedback until the message about the device log, each wait
			// bounded by next's 30 seconds.
			do {
				told = listener.next(listener.feedback);
			} while (!told.contains("The device log"));
			assertEquals("ERROR: Arm emulator (Android 15) / The device log could not be saved in " + to.getAbsolutePath() + ": "
					+ to.getAbsolutePath() + " (No such file or directory)", told);
		} finally {
			controller.stop();
			controller.setUsbDeviceStateListener(null);
			AdbProcessExec.killAdbServer(SDK.toString(), port);
		}
	}

	@Test
	void theTrayControllerStartedByTheWorkbenchEndsQuietlyWithoutASystemTray() throws Exception {
		Process tray = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-Djava.awt.headless=true",
				"-cp", System.getProperty("java.class.path"), "com.ibm.rational.test.mobile.android.adb.ui.UsbControllerUI", "-a", SDK.toString(),
				"-w", "http://127.0.0.1:7878", "-p", "Test Workbench", "-logDir", Files.createTempDirectory("usb").toString())
				.redirectErrorStream(true).start();
		// The child's stdin is closed at once, so it gets no input.
		tray.getOutputStream().close();
		String output = new String(tray.getInputStream().readAllBytes());
		assertEquals(0, tray.waitFor(), output);
	}
}
