/*
 * Stand-in for the Android SDK's adb and its server (host programs: adb and the devices behind it
 * can't be had here). Run as the `adb` executable (stubs/src/main/sdk/platform-tools/adb), it
 * answers the commands that the device controller (165) sends: start-server starts the stand-in
 * server on 127.0.0.1 at ANDROID_ADB_SERVER_PORT (5037 by default), which speaks adb's host protocol
 * for host:track-devices (4 hex digits of length, then "serial\tstate" lines) and keeps the devices'
 * state; the other commands are passed to it. Its devices are emulated ones, named by
 * ADB_STAND_IN_DEVICES (comma separated; "emulator-5554" by default), each with its installed
 * packages, its port forwards (a listener on 127.0.0.1 whose connections end at once: no program
 * of the device listens) and its log. `install` reads an application's package and version with
 * Debian's aapt (dump badging).
 */
package adb;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Adb {

	static int port() {
		String port = System.getenv("ANDROID_ADB_SERVER_PORT");
		return port == null ? 5037 : Integer.parseInt(port);
	}

	public static void main(String[] args) throws Exception {
		if (args.length == 1 && args[0].equals("fork-server")) {
			new Server().serve(port());
			return;
		}
		if (args.length > 0 && args[0].equals("start-server")) {
			if (!isRunning()) {
				String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
				new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), Adb.class.getName(), "fork-server")
						.redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD).start();
				for (int i = 0; i < 100 && !isRunning(); i++) {
					Thread.sleep(100);
				}
				System.err.println(isRunning() ? "* daemon started successfully" : "* failed to start daemon");
				System.exit(isRunning() ? 0 : 1);
			}
			return;
		}
		if (!isRunning()) {
			if (args.length > 0 && args[0].equals("kill-server")) {
				return;
			}
			System.err.println("error: cannot connect to daemon at tcp:" + port());
			System.exit(1);
		}
		try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port())) {
			send(socket.getOutputStream(), "stand-in:" + String.join("\0", args));
			DataInputStream in = new DataInputStream(socket.getInputStream());
			int exitCode = in.readInt();
			System.out.print(readText(in));
			System.err.print(readText(in));
			System.exit(exitCode);
		}
	}

	static boolean isRunning() {
		try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port())) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	static void send(OutputStream out, String request) throws IOException {
		byte[] bytes = request.getBytes(StandardCharsets.UTF_8);
		out.write(String.format("%04x", bytes.length).getBytes(StandardCharsets.UTF_8));
		out.write(bytes);
		out.flush();
	}

	static String readText(DataInputStream in) throws IOException {
		byte[] bytes = new byte[in.readInt()];
		in.readFully(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	/** An emulated device. */
	static class Device {
		final String serial;
		final Map<String, Integer> packages = new TreeMap<>();
		final Map<String, ServerSocket> forwards = new TreeMap<>();
		final StringBuilder log = new StringBuilder();

		Device(String serial) {
			this.serial = serial;
		}

		void log(String tag, String message) {
			log.append(new SimpleDateFormat("MM-dd HH:mm:ss.SSS").format(new Date())).append("  1000  1000 I ")
					.append(tag).append(": ").append(message).append('\n');
		}
	}

	/** The server: the devices' state, the trackers, the commands. */
	static class Server {
		final Map<String, Device> devices = new TreeMap<>();
		final List<Socket> trackers = new CopyOnWriteArrayList<>();
		ServerSocket serverSocket;

		void serve(int port) throws IOException {
			String names = System.getenv("ADB_STAND_IN_DEVICES");
			for (String serial : (names == null ? "emulator-5554" : names).split(",")) {
				if (!serial.isBlank()) {
					devices.put(serial.trim(), new Device(serial.trim()));
				}
			}
			serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
			while (!serverSocket.isClosed()) {
				Socket socket;
				try {
					socket = serverSocket.accept();
				} catch (IOException e) {
					break;
				}
				Thread thread = new Thread(() -> handle(socket));
				thread.setDaemon(true);
				thread.start();
			}
			System.exit(0);
		}

		String deviceList() {
			StringBuilder list = new StringBuilder();
			synchronized (devices) {
				for (Device device : devices.values()) {
					// Every device is listed in the state "device"; adb can also report states
					// such as offline or unauthorized, which never occur here.
					list.append(device.serial).append('\t').append("device").append('\n');
				}
			}
			return list.toString();
		}

		void handle(Socket socket) {
			try {
				InputStream in = socket.getInputStream();
				byte[] length = in.readNBytes(4);
				if (length.length < 4) {
					socket.close();
					return;
				}
				byte[] request = in.readNBytes(Integer.parseInt(new String(length, StandardCharsets.UTF_8), 16));
				String text = new String(request, StandardCharsets.UTF_8);
				OutputStream out = socket.getOutputStream();
				if (text.equals("host:track-devices")) {
					out.write("OKAY".getBytes(StandardCharsets.UTF_8));
					send(out, deviceList());
					trackers.add(socket);
				} else if (text.equals("host:kill")) {
					out.write("OKAY".getBytes(StandardCharsets.UTF_8));
					kill();
				} else if (text.startsWith("stand-in:")) {
					String[] args = text.substring(9).split("\0", -1);
					StringBuilder stdout = new StringBuilder(), stderr = new StringBuilder();
					int exitCode = command(new ArrayList<>(Arrays.asList(args)), stdout, stderr);
					DataOutputStream data = new DataOutputStream(out);
					data.writeInt(exitCode);
					for (StringBuilder stream : Arrays.asList(stdout, stderr)) {
						byte[] bytes = stream.toString().getBytes(StandardCharsets.UTF_8);
						data.writeInt(bytes.length);
						data.write(bytes);
					}
					data.flush();
					socket.close();
					if (args[0].equals("kill-server")) {
						kill();
					}
				} else {
					out.write("FAIL".getBytes(StandardCharsets.UTF_8));
					send(out, "unknown host service");
					socket.close();
				}
			} catch (IOException | RuntimeException e) {
				try {
					socket.close();
				} catch (IOException e1) {
					// gone
				}
			}
		}

		void kill() throws IOException {
			for (Socket tracker : trackers) {
				tracker.close();
			}
			serverSocket.close();
		}

		int command(List<String> args, StringBuilder out, StringBuilder err) {
			Device device = null;
			if (args.size() > 1 && args.get(0).equals("-s")) {
				synchronized (devices) {
					device = devices.get(args.get(1));
				}
				if (device == null) {
					err.append("error: device '").append(args.get(1)).append("' not found\n");
					return 1;
				}
				args = args.subList(2, args.size());
			} else if (args.isEmpty() || !Arrays.asList("devices", "kill-server").contains(args.get(0))) {
				synchronized (devices) {
					if (devices.size() != 1) {
						err.append(devices.isEmpty() ? "error: no devices/emulators found\n" : "error: more than one device/emulator\n");
						return 1;
					}
					device = devices.values().iterator().next();
				}
			}
			String command = args.isEmpty() ? "" : args.get(0);
			switch (command) {
			case "devices":
				out.append("List of devices attached\n").append(deviceList()).append('\n');
				return 0;
			case "kill-server":
				return 0;
			case "shell":
				return shell(device, args.subList(1, args.size()), out, err);
			case "install":
				return install(device, args.subList(1, args.size()), out, err);
			case "logcat":
				if (args.contains("-d")) {
					out.append(device.log);
					return 0;
				}
				err.append("adb stand-in: logcat only dumps (-d)\n");
				return 1;
			case "forward":
				if (args.size() == 3 && args.get(1).equals("--remove")) {
					ServerSocket listener = device.forwards.remove(args.get(2));
					if (listener == null) {
						err.append("adb: error: listener '").append(args.get(2)).append("' not found\n");
						return 1;
					}
					close(listener);
					return 0;
				}
				// Only tcp-to-tcp forwards are taken, where adb also forwards to other kinds of
				// socket, such as localabstract.
				if (args.size() == 3 && args.get(1).startsWith("tcp:") && args.get(2).startsWith("tcp:")) {
					return forward(device, args.get(1), err);
				}
				err.append("adb: usage: forward LOCAL REMOTE\n");
				return 1;
			default:
				err.append("adb: unknown command ").append(command).append('\n');
				return 1;
			}
		}

		/**
		 * Listens on the local port; each connection goes to the device's port, where no program of
		 * the emulated device listens: it is closed at once, as adb closes it then.
		 */
		int forward(Device device, String local, StringBuilder err) {
			try {
				ServerSocket listener = new ServerSocket(Integer.parseInt(local.substring(4)), 50, InetAddress.getLoopbackAddress());
				close(device.forwards.put(local, listener));
				Thread thread = new Thread(() -> {
					while (!listener.isClosed()) {
						try {
							listener.accept().close();
						} catch (IOException e) {
							// removed
						}
					}
				});
				thread.setDaemon(true);
				thread.start();
				return 0;
			} catch (IOException | NumberFormatException e) {
				err.append("adb: error: cannot bind listener: ").append(e.getMessage()).append('\n');
				return 1;
			}
		}

		static void close(ServerSocket listener) {
			if (listener != null) {
				try {
					listener.close();
				} catch (IOException e) {
					// closed
				}
			}
		}

		int shell(Device device, List<String> args, StringBuilder out, StringBuilder err) {
			String line = String.join(" ", args);
			if (line.equals("getprop")) {
				// These properties are fixed, with the serial as the model, where a device gives
				// its own full property list.
				out.append("[ro.build.version.release]: [15]\n[ro.product.brand]: [generic]\n")
						.append("[ro.product.manufacturer]: [adb stand-in]\n[ro.product.model]: [").append(device.serial).append("]\n");
				return 0;
			}
			if (args.size() >= 3 && args.get(0).equals("pm") && args.get(1).equals("list") && args.get(2).equals("packages")) {
				for (String name : device.packages.keySet()) {
					if (args.size() == 3 || name.contains(args.get(3))) {
						out.append("package:").append(name).append('\n');
					}
				}
				return 0;
			}
			if (args.size() == 3 && args.get(0).equals("dumpsys") && args.get(1).equals("package")) {
				Integer versionCode = device.packages.get(args.get(2));
				if (versionCode != null) {
					// minSdk and targetSdk are fixed values, not read from the installed package.
					out.append("Packages:\n  Package [").append(args.get(2)).append("]\n    versionCode=").append(versionCode)
							.append(" minSdk=8 targetSdk=35\n");
				}
				return 0;
			}
			if (args.size() >= 4 && args.get(0).equals("am") && args.get(1).equals("start")) {
				int n = args.indexOf("-n");
				String component = n >= 0 && n + 1 < args.size() ? args.get(n + 1) : "";
				String packageName = component.contains("/") ? component.substring(0, component.indexOf('/')) : component;
				// Only the package before the slash is checked, not the activity class that a
				// device's activity manager would look for.
				if (!device.packages.containsKey(packageName)) {
					err.append("Error: Activity class {").append(component).append("} does not exist.\n");
					return 1;
				}
				out.append("Starting: Intent { cmp=").append(component).append(" }\nStatus: ok\nActivity: ").append(component)
						.append("\nComplete\n");
				device.log("ActivityManager", "START " + line);
				return 0;
			}
			// Every other shell command fails with 127, where a device's shell would run it.
			err.append("/system/bin/sh: ").append(args.isEmpty() ? "" : args.get(0)).append(": inaccessible or not found\n");
			return 127;
		}

		int install(Device device, List<String> args, StringBuilder out, StringBuilder err) {
			boolean reinstall = args.contains("-r");
			String path = args.isEmpty() ? "" : args.get(args.size() - 1);
			if (!new File(path).isFile()) {
				err.append("adb: failed to stat ").append(path).append(": No such file or directory\n");
				return 1;
			}
			StringBuilder badging = new StringBuilder();
			try {
				Process aapt = new ProcessBuilder("aapt", "dump", "badging", path).redirectErrorStream(true).start();
				badging.append(new String(aapt.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
				if (aapt.waitFor() != 0) {
					badging.setLength(0);
				}
			} catch (IOException | InterruptedException e) {
				badging.setLength(0);
			}
			Matcher matcher = Pattern.compile("package: name='([^']+)' versionCode='(\\d*)'").matcher(badging);
			if (!matcher.find()) {
				out.append("Failure [INSTALL_PARSE_FAILED_NOT_APK]\n");
				return 1;
			}
			if (device.packages.containsKey(matcher.group(1)) && !reinstall) {
				out.append("Failure [INSTALL_FAILED_ALREADY_EXISTS]\n");
				return 1;
			}
			device.packages.put(matcher.group(1), matcher.group(2).isEmpty() ? 0 : Integer.parseInt(matcher.group(2)));
			device.log("PackageManager", "installed " + matcher.group(1));
			out.append("Performing Streamed Install\nSuccess\n");
			return 0;
		}
	}
}
