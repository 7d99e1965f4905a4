/*
 * Checks the browser clients of the recorder core without running a real browser. browser writes a
 * bash script and sets it as the browser's location in the preference store. record binds one
 * client to one proxy recorder and waits until the client process ends. The test then reads what
 * the script left in its folder (args, prefs, response) and the recorded packets. Tests that need
 * a browser profile point user.home at a temporary folder only around record, and restore it in a
 * finally block. Other tests check the extension registry, the decorator that copies Firefox proxy
 * settings into a recorder configuration, and the page name annotation.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderClientBindingConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderExtensionRegistry;
import com.ibm.rational.test.lt.recorder.core.io.IPacketInputStream;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.ClientState;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.recorder.http.common.ui.browser.Browser;
import com.ibm.rational.test.lt.recorder.http.common.ui.browser.IBrowserConstants;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.decorators.config.UseBrowserSettingsRecorderConfigDecorator;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils.PageNameAnnotationDetailsControl;
import com.ibm.rational.test.lt.recorder.proxy.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxyReceivePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxySendPacket;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.preference.IPreferenceStore;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The browser clients as the recorder core starts them, with the proxy recorders: no browser runs
 * here, so each browser is a script, set as the browser's location in the preferences, that shows
 * what the client gave it (command line, profile) and visits a local server through the proxy that
 * it was pointed at.
 */
@Tag("eclipse")
class BrowserClientsTest {

	/**
	 * Recorder type ids of the proxy plug-in's HTTP and SOCKS recorders, used in the bindings and
	 * registry checks.
	 */
	static final String HTTP_PROXY = "com.ibm.rational.test.lt.recorder.proxy.httpProxy";
	static final String SOCKS_PROXY = "com.ibm.rational.test.lt.recorder.proxy.socksProxy";

	static IProject project;
	static HttpServer server;
	/**
	 * Startup page handed to every browser client, on the loopback server.
	 */
	static String page;

	@BeforeAll
	static void setUp() throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("browser-recordings");
		if (!project.exists())
			project.create(null);
		project.open(null);
		// Port 0 picks a free loopback port; a backlog of 0 leaves the system default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/hello", x -> {
			byte[] body = "hello from the server".getBytes(StandardCharsets.UTF_8);
			// The length is sent up front, so the body goes out with a Content-Length matching its
			// bytes.
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		server.start();
		page = "http://127.0.0.1:" + server.getAddress().getPort() + "/hello";
	}

	@AfterAll
	static void tearDown() {
		server.stop(0);
	}

	static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
		// Waits at most about one minute (600 polls of 100 ms), then asserts with the given
		// message.
		for (int i = 0; i < 600 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(condition.getAsBoolean(), what);
	}

	/**
	 * A browser: a bash script in its own folder, set as the browser's location; it writes its
	 * arguments to "args", runs the given lines ($proxy: the recorder's port, to find by them), then
	 * asks the startup page ($url, the argument that is an http URL) through that proxy and writes
	 * the answer to "response".
	 */
	static Path browser(String name, String findProxyPort) throws Exception {
		Path dir = Files.createTempDirectory(name);
		Path script = dir.resolve("browser");
		Files.writeString(script, "#!/bin/bash\ncd \"$(dirname \"$0\")\"\necho \"$@\" > args\n" + findProxyPort + "\n"
				+ "for a in \"$@\"; do case $a in http://*) url=$a;; esac; done; hostport=${url#http://}; hostport=${hostport%%/*}\n"
				+ "exec 3<>/dev/tcp/127.0.0.1/$proxy\n"
				+ "printf 'GET %s HTTP/1.1\\r\\nHost: %s\\r\\nConnection: close\\r\\n\\r\\n' \"$url\" \"$hostport\" >&3\n"
				+ "timeout 20 cat <&3 > response\n");
		// The client can only launch the script if it is executable.
		script.toFile().setExecutable(true);
		IPreferenceStore store = RecorderHttpCommonUiPlugin.getDefault().getPreferenceStore();
		// The keys are built from the name, such as overrideAutoFirefoxApplicationPath, so the
		// name must match the browser's preference key.
		store.setValue("overrideAuto" + name + "ApplicationPath", true);
		store.setValue("manual" + name + "ApplicationPath", script.toString());
		return dir;
	}

	/** Records the client through the proxy recorder until the client ends; answers the session. */
	static IRecordingSession record(String name, ClientConfiguration client, String recorderType) throws Exception {
		RecordingSessionConfiguration config = new RecordingSessionConfiguration();
		config.setString(RecordingSessionConfiguration.REC_SESSION_PATH, project.getFile(name).getFullPath().toString());
		RecorderConfiguration recorder = new RecorderConfiguration(recorderType);
		// The startup page is set on the client before the session exists, so the client passes it
		// to the script.
		client.setString(IBrowserConstants.browserStartupPage, page);
		config.getRecorderConfigurations().add(recorder);
		config.getClientConfigurations().add(client);
		// Binds the single client to the single recorder, so the browser is pointed at that
		// recorder's proxy.
		config.getRecorderClientBindings().add(new RecorderClientBindingConfiguration(client, recorder));
		IRecordingSession session = RecorderCore.INSTANCE.createRecordingSession(config);
		session.start();
		// The session is only stopped once the script has exited, so the whole exchange has passed
		// through the proxy first.
		waitFor(() -> session.getClients().get(0).getState() == ClientState.TERMINATED, "the browser ended");
		session.stop();
		waitFor(() -> session.getState() == RecordingSessionState.TERMINATED, "terminated");
		return session;
	}

	/** The classes of the proxy recorder's packets that the recording holds. */
	static List<Class<?>> proxyPackets(IRecordingSession session) throws Exception {
		List<Class<?>> ret = new ArrayList<>();
		IPacketInputStream in = RecorderCore.INSTANCE.loadRecordingSession(session.getPersistenceFile()).getContent();
		try {
			// Adds one entry for each interface a packet implements, so the list holds one class
			// per send or receive packet, repeats included.
			for (IRecorderPacket p = in.readPacket(); p != null; p = in.readPacket())
				for (Class<?> c : List.of(IProxySendPacket.class, IProxyReceivePacket.class))
					if (c.isInstance(p))
						ret.add(c);
		} finally {
			in.close();
		}
		return ret;
	}

	@Test
	void browsersAreClientsOfTheRecorderCoreBoundToTheProxyRecorders() throws CoreException {
		IRecorderExtensionRegistry registry = RecorderCore.INSTANCE.getExtensionRegistry();
		for (Browser b : Browser.values()) {
			assertTrue(registry.isClientExist(b.getClientId()), b.getClientId());
			assertTrue(registry.getRecorderIds(b.getClientId()).containsAll(List.of(HTTP_PROXY, SOCKS_PROXY)), b.getClientId());
			// The label's & mnemonic marker is removed before it is compared with the browser's
			// user string.
			assertEquals(b.getUserString(), RecorderUi.getClientTypeLabel(b.getClientId()).replace("&", ""));
		}
		// the client that upgraded recordings name
		assertTrue(registry.hasClientRecorderBinding(RecorderHttpCommonUiPlugin.IE_CLIENT_ID, HTTP_PROXY));
	}

	@Test
	void firefoxRecordsOnItsProfileWhichTheProxyIsWrittenToAndWhichIsRestoredAfter() throws Exception {
		String home = System.getProperty("user.home");
		Path newHome = Files.createTempDirectory("home");
		Path profile = Files.createDirectories(newHome.resolve(".mozilla/firefox/rec"));
		// The profiles.ini under the temporary home lists one profile "rec" with a path relative
		// to the firefox folder.
		Files.writeString(newHome.resolve(".mozilla/firefox/profiles.ini"), "[Profile0]\nName=rec\nIsRelative=1\nPath=rec\n");
		String prefs = "user_pref(\"browser.startup.homepage\", \"about:home\");\n";
		Files.writeString(profile.resolve("prefs.js"), prefs);
		// The third argument is the profile folder, so the script copies prefs.js as it is during
		// recording. sed takes the port from the network.proxy.http_port entry, written there
		// without a space after the comma.
		Path firefox = browser("Firefox", "cp \"$3/prefs.js\" prefs; proxy=$(sed -n 's/.*network.proxy.http_port\",\\([0-9]*\\).*/\\1/p' prefs)");
		ClientConfiguration client = new ClientConfiguration(RecorderHttpCommonUiPlugin.FIREFOX_CLIENT_ID);
		client.setString(IBrowserConstants.activeBrowserProfile, "rec");
		IRecordingSession session;
		// The client finds profiles under user.home, so the temporary home holds only for the
		// recording.
		System.setProperty("user.home", newHome.toString());
		try {
			session = record("firefox.recsession", client, HTTP_PROXY);
		} finally {
			System.setProperty("user.home", home);
		}
		assertEquals("-no-remote -profile " + profile + " " + page, Files.readString(firefox.resolve("args")).trim());
		String during = Files.readString(firefox.resolve("prefs"));
		// During recording the profile sets a manual proxy (type 1) and turns updates off.
		assertTrue(during.contains("user_pref(\"network.proxy.type\", 1);") && during.contains("user_pref(\"app.update.enabled\",false);"), during);
		assertTrue(Files.readString(firefox.resolve("response")).endsWith("hello from the server"));
		assertTrue(proxyPackets(session).containsAll(List.of(IProxySendPacket.class, IProxyReceivePacket.class)));
		// the profile's preferences are given back
		assertEquals(prefs, Files.readString(profile.resolve("prefs.js")));
	}

	@Test
	void chromeIsGivenTheProxyOnItsCommandLine() throws Exception {
		// The second argument has the form --proxy-server=localhost:NNNN; ${2##*:} keeps what
		// follows the last colon.
		Path chrome = browser("Chrome", "proxy=${2##*:}");
		IRecordingSession session = record("chrome.recsession", new ClientConfiguration(Browser.GoogleChrome.getClientId()), HTTP_PROXY);
		String[] args = Files.readString(chrome.resolve("args")).trim().split(" ");
		// Chrome gets the page first and the proxy option second.
		assertEquals(page, args[0]);
		assertTrue(args[1].matches("--proxy-server=localhost:\\d+"), args[1]);
		assertTrue(Files.readString(chrome.resolve("response")).endsWith("hello from the server"));
		assertTrue(proxyPackets(session).contains(IProxySendPacket.class));
	}

	@Test
	void operaPreferencesPointAtTheRecorderWhileItRecordsAndAreRestoredAfter() throws Exception {
		String home = System.getProperty("user.home");
		Path newHome = Files.createTempDirectory("home");
		// Opera's preferences live in .opera/operaprefs.ini under the home folder.
		Path prefs = Files.createDirectories(newHome.resolve(".opera")).resolve("operaprefs.ini");
		Files.writeString(prefs, "[Proxy]\nUse HTTP=0\n");
		// The script copies the preferences while Opera "runs" and takes the port from the line
		// HTTP server=localhost:NNNN.
		Path opera = browser("Opera", "cp " + prefs + " prefs; proxy=$(sed -n 's/^HTTP server=localhost:\\([0-9]*\\)/\\1/p' prefs)");
		System.setProperty("user.home", newHome.toString());
		try {
			record("opera.recsession", new ClientConfiguration(Browser.NetscapeOpera.getClientId()), HTTP_PROXY);
		} finally {
			System.setProperty("user.home", home);
		}
		assertTrue(Files.readString(opera.resolve("prefs")).contains("Use HTTP=1"));
		assertTrue(Files.readString(opera.resolve("response")).endsWith("hello from the server"));
		// After the recording the file is back to its first content, HTTP proxy off.
		assertEquals("[Proxy]\nUse HTTP=0\n", Files.readString(prefs));
	}

	@Test
	void aBrowserThatAlreadyRunsIsNotStarted() throws Exception {
		// a process named as Chrome's
		Path dir = Files.createTempDirectory("running");
		// A copy of sleep named chrome gives a running process with Chrome's name for 60 seconds.
		Path chrome = Files.copy(Path.of("/bin/sleep"), dir.resolve("chrome"));
		Process running = new ProcessBuilder(chrome.toString(), "60").start();
		try {
			Path browser = browser("Chrome", "proxy=${2##*:}");
			CoreException e = assertThrows(CoreException.class,
					() -> record("running.recsession", new ClientConfiguration(Browser.GoogleChrome.getClientId()), HTTP_PROXY));
			assertTrue(e.getMessage().endsWith("The browser is already running. Close it before recording."), e.getMessage());
			// No args file means the script was never launched.
			assertFalse(Files.exists(browser.resolve("args")));
		} finally {
			// The sleeping process is ended even when an assertion fails.
			running.destroy();
		}
	}

	@Test
	void theBrowserProxySettingsAreTheRecordersWhenItUsesThemAndAutoDetectionIsRefused() throws Exception {
		// Registers a script so that Firefox counts as installed; the decorator only reads the
		// profile, so the script's own lines are empty.
		browser("Firefox", ""); // an installed Firefox
		String home = System.getProperty("user.home");
		Path newHome = Files.createTempDirectory("home");
		Path profile = Files.createDirectories(newHome.resolve(".mozilla/firefox/p"));
		Files.writeString(newHome.resolve(".mozilla/firefox/profiles.ini"), "[Profile0]\nName=p\nIsRelative=1\nPath=p\n");
		RecorderConfiguration manual = new RecorderConfiguration(HTTP_PROXY);
		RecorderConfiguration pac = new RecorderConfiguration(HTTP_PROXY);
		RecorderConfiguration auto = new RecorderConfiguration(HTTP_PROXY);
		IStatus manualStatus, pacStatus, autoStatus;
		System.setProperty("user.home", newHome.toString());
		try {
			// Each call rewrites prefs.js of profile "p" before decorating, so each configuration
			// sees only its own preferences.
			manualStatus = decorate(manual, profile, "user_pref(\"network.proxy.type\", 1);\nuser_pref(\"network.proxy.http\", \"upstream.test\");\n"
					+ "user_pref(\"network.proxy.http_port\", 3128);\nuser_pref(\"network.proxy.no_proxies_on\", \"localhost, .internal.test\");\n");
			pacStatus = decorate(pac, profile, "user_pref(\"network.proxy.type\", 2);\nuser_pref(\"network.proxy.autoconfig_url\", \"http://wpad.test/proxy.pac\");\n");
			autoStatus = decorate(auto, profile, "user_pref(\"network.proxy.type\", 4);\n");
		} finally {
			System.setProperty("user.home", home);
		}
		assertTrue(manualStatus.isOK());
		// Once the browser's settings are copied in, the option that asked for them is cleared.
		assertEquals(null, manual.getString(IProxyOptionDefinitions.useBrowserSettings));
		assertEquals("upstream.test", manual.getString(IProxyOptionDefinitions.inPlaceHttpProxyHost));
		assertEquals(3128, manual.getInteger(IProxyOptionDefinitions.inPlaceHttpProxyPort, 0));
		// The Firefox list "localhost, .internal.test" is split at ", " into separate entries.
		assertEquals(List.of("localhost", ".internal.test"), manual.getList(IProxyOptionDefinitions.nonProxyHostList));
		assertTrue(pacStatus.isOK());
		assertEquals("http://wpad.test/proxy.pac", pac.getString(IProxyOptionDefinitions.pacScriptUrl));
		// Type 4, automatic detection, cannot be turned into recorder settings, so the decorator
		// answers an error status.
		assertEquals(IStatus.ERROR, autoStatus.getSeverity());
	}

	/** Decorates a configuration of the proxy recorder that takes the settings of Firefox profile "p". */
	static IStatus decorate(RecorderConfiguration config, Path profile, String prefs) throws Exception {
		Files.writeString(profile.resolve("prefs.js"), prefs);
		// The option names the browser whose settings to copy; the profile name picks its folder
		// from profiles.ini.
		config.setEnum(IProxyOptionDefinitions.useBrowserSettings, Browser.MozillaFirefox);
		config.setString(IBrowserConstants.activeBrowserProfile, "p");
		return new UseBrowserSettingsRecorderConfigDecorator().decorate(config);
	}

	@Test
	void thePageNameThatABrowserAddOnSendsIsRecordedAndLabelled() throws Exception {
		RecordingSessionConfiguration config = new RecordingSessionConfiguration();
		config.setString(RecordingSessionConfiguration.REC_SESSION_PATH, project.getFile("pagename.recsession").getFullPath().toString());
		RecorderConfiguration annotations = new RecorderConfiguration(RecorderCore.ANNOTATION_RECORDER_TYPE);
		// The annotation recorder is run alone with its server on, so that a client can send it
		// annotations over a socket.
		annotations.setBoolean(RecorderCore.ANNOTATION_SERVER_ENABLED, true);
		config.getRecorderConfigurations().add(annotations);
		IRecordingSession session = RecorderCore.INSTANCE.createRecordingSession(config);
		session.start();
		waitFor(() -> session.getState() == RecordingSessionState.RUNNING, "running");
		// The recorder publishes the port its annotation server listens on.
		int port = (Integer) session.getRecorders().get(0).getProperty(RecorderCore.ANNOTATION_SERVER_PORT);
		try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
			socket.getOutputStream().write(6); // the code of page names
			// The name follows the code byte; the socket is closed when the try block ends.
			socket.getOutputStream().write("Home page".getBytes(StandardCharsets.UTF_8));
		}
		// One annotation is expected before the session is stopped.
		waitFor(() -> session.getAnnotationCount() == 1, "page name captured");
		session.stop();
		waitFor(() -> session.getState() == RecordingSessionState.TERMINATED, "terminated");
		RecorderAnnotation annotation = RecorderCore.INSTANCE.loadRecordingSession(session.getPersistenceFile()).getAnnotationPackets()
				.get(0).getAnnotation();
		assertEquals("com.ibm.rational.test.lt.recorder.http.common.ui.pageName", annotation.getType());
		// The label provider for the page name type shows the name that was sent.
		assertEquals("Home page", RecorderUi.INSTANCE.getExtensionRegistry().getAnnotationLabelProvider(annotation.getType()).getText(annotation));
		assertInstanceOf(PageNameAnnotationDetailsControl.class, RecorderUi.INSTANCE.getExtensionRegistry().getAnnotationDetailsControl(annotation.getType()));
		// the recorder control view offers to set page names when a proxy recorder records
		String action = "com.ibm.rational.test.lt.recorder.http.common.ui.pageNameAction";
		List<String> firefox = List.of(RecorderHttpCommonUiPlugin.FIREFOX_CLIENT_ID);
		assertTrue(RecorderUi.INSTANCE.getExtensionRegistry().getAnnotationActions(List.of(HTTP_PROXY), firefox).contains(action));
		assertFalse(RecorderUi.INSTANCE.getExtensionRegistry().getAnnotationActions(List.of(RecorderCore.ANNOTATION_RECORDER_TYPE), firefox).contains(action));
	}
}
