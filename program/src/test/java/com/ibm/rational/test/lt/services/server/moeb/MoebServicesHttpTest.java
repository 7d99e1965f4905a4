/*
 * Launches the headless server as its own Equinox JVM from target/eclipse, with its configuration,
 * workspace and temp folder under a fresh temp directory, and a MoeskBackend on a free port. The
 * tests then call its services over HTTP, mostly through the client classes on one logged-in
 * connection. start() polls the landing page until it answers 200, so every test can assume the
 * server is up; stop() ends the process, the back end and the temp tree. All tests share the
 * server and back end, so state that one test leaves, such as the device it registers, stays for
 * the others. step, block and report build a zipped unified report for the report test.
 */
package com.ibm.rational.test.lt.services.server.moeb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.core.moeb.model.transfer.applications.ApplicationAbstract;
import com.ibm.rational.test.lt.core.moeb.model.transfer.buildchain.ApplicationUploadResult;
import com.ibm.rational.test.lt.core.moeb.model.transfer.buildchain.BuildProgress;
import com.ibm.rational.test.lt.core.moeb.model.transfer.devices.DeviceDetails;
import com.ibm.rational.test.lt.core.moeb.model.transfer.recording.RecordingLogUploadResult;
import com.ibm.rational.test.lt.core.moeb.model.transfer.report.ReportEvents;
import com.ibm.rational.test.lt.core.moeb.model.transfer.status.StatusLevel;
import com.ibm.rational.test.lt.core.moeb.model.transfer.status.StatusMessage;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent.TestLogStatus;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvents;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.BrowserDimension;
import com.ibm.rational.test.lt.core.moeb.model.transfer.utils.AbstractPageResponse;
import com.ibm.rational.test.lt.core.moeb.model.transfer.utils.RegisterResponse;
import com.ibm.rational.test.lt.core.moeb.services.FileUpload;
import com.ibm.rational.test.lt.core.moeb.services.applications.IApplicationService;
import com.ibm.rational.test.lt.core.moeb.services.buildchain.ApplicationFileKind;
import com.ibm.rational.test.lt.core.moeb.services.devices.IDeviceService;
import com.ibm.rational.test.lt.core.moeb.services.transfer.json.JSONUtils;
import com.ibm.rational.test.lt.moesk.backend.MoeskBackend;
import com.ibm.rational.test.lt.moesk.device.MoebDevice;
import com.ibm.rational.test.lt.report.moeb.logger.persistance.PersistanceManager;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.MoebJsonConverter;
import com.ibm.rational.test.lt.services.client.moeb.MoebServiceConnection;
import com.ibm.rational.test.lt.services.client.moeb.applications.ApplicationsClient;
import com.ibm.rational.test.lt.services.client.moeb.buildchain.BuildChainClient;
import com.ibm.rational.test.lt.services.client.moeb.devices.DevicesClient;
import com.ibm.rational.test.lt.services.client.moeb.help.HelpClient;
import com.ibm.rational.test.lt.webui.buildchain.WebUIBuildChain;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The mobile and web UI services on the headless server (target/eclipse/server, its own Equinox
 * process on a free port), asked by the services' client; the applications are kept by the back
 * end's stand-in on this host.
 */
public class MoebServicesHttpTest {
	/**
	 * Root of everything the server and the tests write; stop() deletes it.
	 */
	public static Path tmp;
	private static Process server;
	private static MoeskBackend backend;
	/**
	 * Base address of the server, ending in "/", so service paths are appended to it.
	 */
	public static String url;
	private static MoebServiceConnection connection;

	@BeforeAll
	public static void start() throws Exception {
		// The basedir property defaults to ".", so the test also runs from the project folder
		// without it.
		Path eclipse = Paths.get(System.getProperty("basedir", "."), "target", "eclipse").toAbsolutePath();
		// Fails early, naming the folder, when the server configuration has not been built.
		assertTrue(Files.isDirectory(eclipse.resolve("server")), "no server configuration in " + eclipse);
		tmp = Files.createTempDirectory("moebsvc");
		Path configuration = Files.createDirectories(tmp.resolve("configuration"));
		// The server gets its own configuration folder under tmp, holding a copy of config.ini and
		// the recorder preferences written below.
		Files.copy(eclipse.resolve("server/config.ini"), configuration.resolve("config.ini"));
		// the recorded browser's window, as the web UI recorder keeps it in the configuration's preferences
		Files.writeString(Files.createDirectories(configuration.resolve(".settings")).resolve("com.ibm.rational.test.rtw.webgui.recorder.prefs"),
				"BROWSER_POSITION_X=10\nBROWSER_POSITION_Y=20\nBROWSER_WIDTH=1024\nBROWSER_HEIGHT=768\n");
		int port;
		// Binding port 0 yields a free port, which is released again before the server binds it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		// Port 0 lets the back end pick its own port, which is passed to the server through
		// moeskBackendPort.
		backend = new MoeskBackend(0);
		Path osgi;
		// The first org.eclipse.osgi jar whose version starts with a digit; next() throws
		// NoSuchElementException if there is none.
		try (DirectoryStream<Path> jars = Files.newDirectoryStream(eclipse.resolve("plugins"), "org.eclipse.osgi-[0-9]*.jar")) {
			osgi = jars.iterator().next();
		}
		// Runs the current JRE's java with osgi.noShutdown set, so the framework keeps running
		// after it starts. The server's port and back end port go in as system properties. Its
		// output and errors go into tmp/out.log, which the start-up assertion shows.
		server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-Dosgi.install.area=" + eclipse, "-Dosgi.noShutdown=true", "-DrptServerPort=" + port,
				"-DmoeskBackendPort=" + backend.getPort(), "-Djava.io.tmpdir=" + Files.createDirectories(tmp.resolve("tmp")),
				"-jar", osgi.toString(), "-configuration", configuration.toString(), "-data", tmp.resolve("workspace").toString())
				.redirectErrorStream(true).redirectOutput(tmp.resolve("out.log").toFile()).start();
		url = "http://127.0.0.1:" + port + "/";
		// Polls every 250 ms for up to 120000 ms; status() gives -1 while the port refuses
		// connections. The assertion fails if the process exits or the time runs out, and builds
		// its message, with the log, only then.
		for (long end = System.currentTimeMillis() + 120_000; status("mobile/landingpage/index.html") != 200; Thread.sleep(250))
			assertTrue(server.isAlive() && System.currentTimeMillis() < end, () -> "the server did not start: " + log());
		connection = new MoebServiceConnection(url);
		// Logs in once with no credentials; every client in the tests uses this connection.
		connection.login(null, null);
	}

	/**
	 * Gives the response code, or -1 when the request fails with an IOException, e.g. before the
	 * server listens.
	 */
	private static int status(String path) {
		try {
			return ((HttpURLConnection) new URL(url + path).openConnection()).getResponseCode();
		} catch (IOException e) {
			return -1;
		}
	}

	/**
	 * Used only in failure messages, so a read error is returned as text rather than thrown.
	 */
	private static String log() {
		try {
			return Files.readString(tmp.resolve("out.log"));
		} catch (IOException e) {
			return e.toString();
		}
	}

	@AfterAll
	public static void stop() throws Exception {
		if (server != null) {
			// Asks the process to end, waits up to 20 seconds, then kills it and waits for it to
			// exit.
			server.destroy();
			if (!server.waitFor(20, TimeUnit.SECONDS))
				server.destroyForcibly().waitFor();
		}
		if (backend != null)
			backend.stop();
		// Reverse order puts files before the folders that hold them, so each folder is empty when
		// its turn to be deleted comes; failed deletes are ignored.
		try (Stream<Path> files = Files.walk(tmp)) {
			files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
		}
	}

	/**
	 * openStream throws an IOException on an error status, so get() is for paths that must answer
	 * with a success code.
	 */
	private static String get(String path) throws IOException {
		try (var in = new URL(url + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	void theServicesAreListedAndTheLandingPageAnswers() throws Exception {
		assertTrue(connection.isLoggedIn());
		String services = get("moeb/services");
		assertTrue(services.contains("/moeb/service/com.ibm.rational.test.lt.core.moeb.services.applications.IApplicationService"), services);
		assertTrue(services.contains("/moeb/service/com.ibm.rational.test.lt.core.moeb.services.buildchain.IBuildChainService"), services);
		assertTrue(get("mobile/landingpage/index.html").contains("id=\"main\""));
		assertEquals(404, status("mobile/landingpage/other.html"));
		// The help address is the landing page with a fragment, e.g. "Main page" on iOS gives
		// #ios_main.
		assertEquals(url + "mobile/landingpage/index.html#ios_main",
				new HelpClient(connection).getTopicAddress("Main page", "iOS"));
	}

	@Test
	void theWebUiServiceGivesTheRecordedBrowsersWindow() throws Exception {
		// Must give back the 10, 20, 1024 and 768 that start() wrote into the recorder
		// preferences.
		BrowserDimension window = JSONUtils.fromJson(get("moeb/service/com.ibm.rational.test.lt.core.moeb.services.webgui.IWebGuiService/?action=getBrowserDimension"), BrowserDimension.class);
		assertEquals(10, window.x);
		assertEquals(20, window.y);
		assertEquals(1024, window.width);
		assertEquals(768, window.height);
	}

	@Test
	void anUploadedApplicationIsBuiltAndListedBack() throws Exception {
		File wui = tmp.resolve("shop.wui").toFile();
		WebUIBuildChain.WebUIData data = new WebUIBuildChain.WebUIData("https://", "shop.example", "store");
		data.name = "The shop";
		assertTrue(WebUIBuildChain.saveDataFile(wui, data));
		FileUpload upload = new FileUpload();
		upload.file = wui;
		upload.mimeType = "application/octet-stream";
		BuildChainClient buildChain = new BuildChainClient(connection);
		ApplicationUploadResult result = buildChain.uploadFile(upload, "Our shop");
		assertNull(result.errorMessage, result.errorMessage);
		String uid = result.applicationAbstract.uid;
		// Starts from progress 0 and passes back the last progress on each poll, every 200 ms, for
		// up to 20000 ms while the status stays Processing.
		BuildProgress progress = buildChain.getBuildProgress(uid, 0);
		for (long end = System.currentTimeMillis() + 20_000; progress.status == ApplicationAbstract.Status.Processing; Thread.sleep(200)) {
			assertTrue(System.currentTimeMillis() < end, "the build did not end");
			progress = buildChain.getBuildProgress(uid, progress.progress);
		}
		assertEquals(ApplicationAbstract.Status.Available, progress.status, progress.message);
		assertNull(buildChain.getApplicationFile(uid, ApplicationFileKind.TestPackage)); // a web application has none

		ApplicationsClient applications = new ApplicationsClient(connection);
		IApplicationService.GetApplicationListArgs query = new IApplicationService.GetApplicationListArgs();
		query.query = "ALL";
		AbstractPageResponse<ApplicationAbstract> list = applications.getApplicationList(query);
		// Exactly one application, so no other test may leave one in the back end.
		assertEquals(1, list.total_filtered);
		assertEquals(uid, list.page[0].uid);
		assertEquals(ApplicationAbstract.Status.Available, list.page[0].status); // the back end keeps no status
		assertEquals("Our shop", applications.getApplicationDetails(uid).description);

		// Deleting removes the application from the back end, and the next listing counts 0.
		StatusMessage deleted = applications.deleteApplication(uid);
		assertEquals(StatusLevel.Ok, deleted.level);
		assertEquals(0, applications.getApplicationList(query).total_filtered);
	}

	@Test
	void aDeviceRegistersAndUploadsItsRecording() throws Exception {
		MoebDevice device = new MoebDevice(url, "device-1", "Phone");
		// Registration answers JSON, and this device is not limited to web UI.
		RegisterResponse registered = JSONUtils.fromJson(device.register(), RegisterResponse.class);
		assertEquals(false, registered.isWebUiOnly);
		DevicesClient devices = new DevicesClient(connection);
		IDeviceService.GetDeviceListArgs all = new IDeviceService.GetDeviceListArgs();
		all.query = "ALL";
		AbstractPageResponse<DeviceDetails> list = devices.getDeviceList(all);
		assertEquals("Phone", list.page[0].description);
		// Only the "ALL" query is answered; "SOME" fails as a bad answer.
		all.query = "SOME";
		assertEquals(MoebServiceConnection.ExceptionReason.BAD_ANSWER,
				assertThrows(MoebServiceConnection.MoebServerException.class, () -> devices.getDeviceList(all)).getReason());

		File recording = tmp.resolve("recording.zip").toFile();
		Files.writeString(recording.toPath(), "actions");
		// The upload answer is JSON that parses as a RecordingLogUploadResult naming rec-1, the
		// registered device and the file name.
		RecordingLogUploadResult uploaded = (RecordingLogUploadResult) JSONUtils.fromJson(device.uploadRecording(recording, "app-1", "rec-1"));
		assertNull(uploaded.errorMessage, uploaded.errorMessage);
		assertEquals("rec-1", uploaded.recording.recording_uid);
		assertEquals("Phone", uploaded.recording.device_details.description);
		assertEquals("recording.zip", uploaded.recording.file_names[0]);
		assertEquals(StatusLevel.Error, devices.deleteDevice("device-1").level); // it is connected
	}

	@Test
	void theTestScriptsServiceListsNoScriptAndRefusesAnUnknownOne() throws Exception {
		String service = "moeb/service/com.ibm.rational.test.lt.core.moeb.services.testscripts.ITestScriptService/";
		// No script exists, so the list counts 0. Details of an unknown uid and a "SOME" query
		// give 500, and an unknown action gives 400.
		assertTrue(get(service + "?action=list&query=ALL").contains("\"total_filtered\":0"));
		assertEquals(500, status(service + "?action=details&uid=no-such-script"));
		assertEquals(500, status(service + "?action=list&query=SOME"));
		assertEquals(400, status(service + "?action=unknown"));
	}

	@Test
	void thePlaybackServiceAnswersADeviceThatAsksForATest() throws Exception {
		String service = "moeb/service/com.ibm.rational.test.lt.core.moeb.services.playback.IPlaybackService/";
		// An unknown application has no test suites and answers an empty array; an unknown device
		// and an unknown test answer 404.
		assertEquals("[]", get(service + "?action=getTestSuites&autuid=no-such-application&deviceuid=device-1"));
		assertEquals(404, status(service + "?action=gatherTestToPlayback&deviceuid=no-such-device&blindmode=true"));
		assertEquals(404, status(service + "?action=getTestSuiteToStart&testuid=/shop/none.testsuite&deviceuid=device-1&playbackuid=p1"));
	}

	@Test
	void theJarDownloadServiceBuildsTheUsbControllersJar() throws Exception {
		String service = "moeb/service/com.ibm.rational.test.lt.core.moeb.services.jardownload.IJarDownloadService/?action=getJar&jar=";
		Path jar = tmp.resolve("UsbController.jar");
		// The jar name goes on the end of the query, and the jar is saved under tmp.
		try (var in = new URL(url + service + "UsbController.jar").openStream()) {
			Files.copy(in, jar);
		}
		try (JarFile file = new JarFile(jar.toFile())) {
			// The jar must start the USB controller UI and hold that class.
			assertEquals("com.ibm.rational.test.mobile.android.adb.ui.UsbControllerUI", file.getManifest().getMainAttributes().getValue("Main-Class"));
			assertTrue(file.getEntry("com/ibm/rational/test/mobile/android/adb/ui/UsbControllerUI.class") != null);
		}
		assertEquals(404, status(service + "none.jar"));
	}

	@Test
	void anUnknownApplicationIsRefused() throws Exception {
		ApplicationsClient applications = new ApplicationsClient(connection);
		MoebServiceConnection.MoebServerException e = assertThrows(MoebServiceConnection.MoebServerException.class,
				() -> applications.getApplicationAbstract("no-such-application"));
		// An unknown uid fails as an address not found, while deleting it still answers Ok with an
		// APS1001I message.
		assertEquals(MoebServiceConnection.ExceptionReason.BAD_ANSWER_ADDRESS_NOT_FOUND, e.getReason());
		StatusMessage deleted = applications.deleteApplication("no-such-application");
		assertEquals(StatusLevel.Ok, deleted.level);
		assertTrue(deleted.localized_string.startsWith("APS1001I"), deleted.localized_string);
	}

	/**
	 * Each step lasts 100 ms, and its description doubles as its step uid; e.g. start 1000 gives
	 * 1000 to 1100.
	 */
	public static DeviceTestLogEvent step(String description, TestLogStatus status, long start) {
		DeviceTestLogEvent event = new DeviceTestLogEvent();
		event.description = description;
		event.teststep_uid = description;
		event.status = status;
		event.timestamp = start;
		event.endTimestamp = start + 100;
		return event;
	}

	/** The results that a device logged for a test: its steps and verdict. */
	public static ReportEvents block(String test, TestLogStatus verdict, DeviceTestLogEvent... steps) {
		DeviceTestLogEvents played = new DeviceTestLogEvents();
		played.events = steps;
		ReportEvents block = new ReportEvents();
		block.testUid = "/shop/" + test + ".testsuite";
		block.testUUID = test;
		block.deviceUid = "Chrome [headless] (120, x64), Linux, builder (127.0.0.1), R1";
		block.localTestStatus = verdict;
		block.events = new DeviceTestLogEvents[] { played };
		return block;
	}

	/** A report file (in tmp) of the devices' log, holding the unified report that the converter makes of it. */
	public static Path report(String name, ReportEvents... blocks) throws Exception {
		Path log = tmp.resolve("logevents.json");
		Files.writeString(log, JSONUtils.toJson(blocks));
		Files.writeString(tmp.resolve("logevents_app.json"), "[]");
		Path report = tmp.resolve(name);
		try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(report))) {
			zip.putNextEntry(new ZipEntry("logevents_unifiedreport.json"));
			zip.write(PersistanceManager.getMapper().writeValueAsBytes(MoebJsonConverter.buildUnifiedReportJson(log.toString())));
		}
		return report;
	}

	@Test
	void theUnifiedReportServiceGivesTheStepsOfAReportWithTheirVerdicts() throws Exception {
		// The steps start at 1000 and 1100, so the first ends just as the second begins; the
		// test's verdict is FAILURE.
		Path report = report("Buy.xmoebreport", block("Buy", TestLogStatus.FAILURE, step("Click the Buy button", TestLogStatus.SUCCESS, 1000),
				step("Verify the total is 12", TestLogStatus.FAILURE, 1100)));
		String service = "moeb/service/com.ibm.rational.test.lt.core.moeb.services.reports.IUnifiedReportService/?action=browseUnifiedReport&inplugin=false&path=";
		String json = get(service + URLEncoder.encode(report.toString(), StandardCharsets.UTF_8));
		// The flag (?s) lets .* cross line breaks; the steps must appear in order, each followed
		// by its verdict, pass then fail.
		assertTrue(json.matches("(?s).*Click the Buy button.*pass.*Verify the total is 12.*fail.*"), json);
		// A report path with no file answers 500.
		assertEquals(500, status(service + URLEncoder.encode(tmp.resolve("none.xmoebreport").toString(), StandardCharsets.UTF_8)));
	}
}
