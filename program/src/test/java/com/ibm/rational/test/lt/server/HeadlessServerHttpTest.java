package com.ibm.rational.test.lt.server;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.rational.test.lt.core.comm.WorkRequest;
import com.ibm.rational.test.lt.server.fs.client.UploadManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.http.impl.client.DefaultHttpClient;
import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The headless server configuration that the build lays out (target/eclipse/server), started as
 * its own Equinox process on a free agent port; each service that the plug-ins register answers
 * at its alias.
 */
class HeadlessServerHttpTest {
	/**
	 * Holds the configuration area, workspace, temporary directory, output log and files made by
	 * tests; stop deletes all of it.
	 */
	private static Path tmp;
	private static Process server;
	/**
	 * Free port chosen in start and given to the server as rptServerPort; every request URL uses
	 * it.
	 */
	private static int port;

	@BeforeAll
	static void start() throws Exception {
		// Falls back to the current directory when no basedir property is set.
		Path eclipse = Paths.get(System.getProperty("basedir", "."), "target", "eclipse").toAbsolutePath();
		assertTrue(Files.isDirectory(eclipse.resolve("server")), "no server configuration in " + eclipse + ": the build lays it out before the tests");
		tmp = Files.createTempDirectory("headless");
		Path configuration = Files.createDirectories(tmp.resolve("configuration"));
		// A copy of config.ini is used, so the server's configuration area is inside tmp and
		// nothing is written into the installation.
		Files.copy(eclipse.resolve("server/config.ini"), configuration.resolve("config.ini"));
		// Binding port 0 lets the system pick a free port, which is released at once for the
		// server to bind.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		// the project that the recorder and test generation write into, made as the README makes it
		Process project = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"),
				MakeProject.class.getName(), eclipse.toString(), tmp.resolve("workspace").toString(), "P").inheritIO().start();
		// The && makes a timed-out process fail the assertion before exitValue is called, which
		// would throw while the process still runs.
		assertTrue(project.waitFor(120, TimeUnit.SECONDS) && project.exitValue() == 0, "the project was not made");
		// osgi.noShutdown keeps the framework running after the launcher's main returns, and
		// java.io.tmpdir points inside tmp so stop deletes the server's temporary files too.
		List<String> command = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-Dosgi.install.area=" + eclipse, "-Dosgi.noShutdown=true", "-DrptServerPort=" + port,
				"-Djava.io.tmpdir=" + Files.createDirectories(tmp.resolve("tmp")), "-jar", osgiJar(eclipse.resolve("plugins")).toString(),
				"-configuration", configuration.toString(), "-data", tmp.resolve("workspace").toString()));
		// Standard error is merged into standard output, so out.log holds everything the server
		// prints.
		ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(tmp.resolve("out.log").toFile());
		builder.environment().remove("DISPLAY"); // headless, as the README starts it
		server = builder.start();
		// Polls every 250 ms for up to 120 s; each round also checks the process is alive, so a
		// crash fails at once with the log instead of waiting out the time.
		for (long end = System.currentTimeMillis() + 120_000; !answers("/schexec/rm/gettime"); Thread.sleep(250)) {
			assertTrue(server.isAlive() && System.currentTimeMillis() < end, () -> "the server did not start: " + log());
		}
	}

	/**
	 * Makes a project (args: the installation, the workspace, the project's name) as the README does
	 * before the server starts: through the workspace's own API, in an Equinox of the installation
	 * that starts none of its plug-ins (the core plug-in's test projects are behind its licence).
	 */
	public static final class MakeProject {
		/**
		 * Takes the installation, the workspace and the project name, in that order.
		 */
		public static void main(String[] args) throws Exception {
			Path configuration = Files.createDirectories(Paths.get(args[1]).resolveSibling("project-configuration"));
			// Every "@4:start" marker is removed from the copied config.ini, so bundles listed
			// with it are installed without being started.
			Files.writeString(configuration.resolve("config.ini"), Files.readString(Paths.get(args[0], "server", "config.ini")).replace("@4:start", ""));
			// the installation's bundles are named from its plug-ins folder (the framework's, with java -jar)
			EclipseStarter.setInitialProperties(Map.of("osgi.install.area", args[0], "osgi.syspath", Paths.get(args[0], "plugins").toString(),
					"osgi.configuration.area", configuration.toString(), "osgi.instance.area", args[1]));
			// With no arguments, the framework reads only the properties set just above.
			BundleContext context = EclipseStarter.startup(new String[0], null);
			try {
				// The workspace classes live in the framework's bundles, so they are loaded
				// through the resources bundle and called by reflection; findFirst().get() throws,
				// and the process exits non-zero, when that bundle is absent.
				Bundle resources = Stream.of(context.getBundles()).filter(b -> b.getSymbolicName().equals("org.eclipse.core.resources")).findFirst().get();
				// Needed only as a parameter type, to find create, open and save by signature.
				Class<?> monitor = resources.loadClass("org.eclipse.core.runtime.IProgressMonitor");
				Object workspace = resources.loadClass("org.eclipse.core.resources.ResourcesPlugin").getMethod("getWorkspace").invoke(null);
				Object root = workspace.getClass().getMethod("getRoot").invoke(workspace);
				Object project = root.getClass().getMethod("getProject", String.class).invoke(root, args[2]);
				// The null is cast to Object so it is passed as the single monitor argument, not
				// as an empty argument array.
				project.getClass().getMethod("create", monitor).invoke(project, (Object) null);
				project.getClass().getMethod("open", monitor).invoke(project, (Object) null);
				// A full save writes the project into the workspace metadata, so the server sees
				// it when it later opens the same workspace.
				workspace.getClass().getMethod("save", boolean.class, monitor).invoke(workspace, true, null);
			} finally {
				// Shutting down in finally stops the framework whether or not the project was
				// made.
				EclipseStarter.shutdown();
			}
		}
	}

	/**
	 * Picks the framework jar by name with a version digit after the dash; iterator().next()
	 * throws when none matches, and with several, the directory listing order decides.
	 */
	private static Path osgiJar(Path plugins) throws IOException {
		try (DirectoryStream<Path> jars = Files.newDirectoryStream(plugins, "org.eclipse.osgi-[0-9]*.jar")) {
			return jars.iterator().next();
		}
	}

	/**
	 * Any IOException, such as a refused connection while the server still starts, counts as not
	 * answering.
	 */
	private static boolean answers(String path) {
		try {
			return call("GET", path, null, null).code == 200;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * A log that cannot be read gives the exception's text, so failure messages still carry
	 * something.
	 */
	private static String log() {
		try {
			return Files.readString(tmp.resolve("out.log"));
		} catch (IOException e) {
			return e.toString();
		}
	}

	@AfterAll
	static void stop() throws Exception {
		// server is null when start failed before launching it; otherwise a normal stop gets 20 s
		// before the process is killed.
		if (server != null) {
			server.destroy();
			if (!server.waitFor(20, TimeUnit.SECONDS)) {
				server.destroyForcibly().waitFor();
			}
		}
		// Reverse order puts files before the directories that hold them, so each directory is
		// empty when deleted.
		try (Stream<Path> files = Files.walk(tmp)) {
			files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
		}
	}

	/**
	 * Status code and raw body; body decodes it as UTF-8.
	 */
	record Response(int code, byte[] bytes) {
		String body() {
			return new String(bytes, StandardCharsets.UTF_8);
		}
	}

	/**
	 * Sends a request and reads the whole answer; a body and its content type are sent only when
	 * body is not null.
	 */
	private static Response call(String method, String path, String contentType, String body) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
		c.setRequestMethod(method);
		// Redirects are not followed, so a 3xx status reaches the test as it is.
		c.setInstanceFollowRedirects(false);
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", contentType);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		int code = c.getResponseCode();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Statuses from 400 up have their body on the error stream, which may be null when the
		// answer has no body.
		try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
			if (in != null) {
				in.transferTo(bytes);
			}
		}
		return new Response(code, bytes.toByteArray());
	}

	private static Response get(String path) throws IOException {
		return call("GET", path, null, null);
	}

	@Test
	void aWebClientsMessageGoesToTheServerLog() throws Exception {
		// The port in the message marks this run's line in the log.
		String message = "{\"message\":\"disk " + port + " full\"}";
		assertEquals("ok", call("POST", "/clientlog/", "application/json", message).body());
		// The server logs the message with the client's address in front; the log is polled for up
		// to 5 s since the line may appear after the answer.
		for (long end = System.currentTimeMillis() + 5000; !log().contains("127.0.0.1 : " + message); Thread.sleep(100)) {
			assertTrue(System.currentTimeMillis() < end, log());
		}
	}

	@Test
	void anAgentGetsTheWorkbenchAddedForItOnce() throws Exception {
		// The last octet is the port modulo 250: port 40123 gives 10.9.9.123.
		String agent = "/agent/whatisthybidding?canonicalHostName=agent9&ip=10.9.9." + port % 250;
		// Adds a workbench on host wb<port>.example for that agent; the agent's next request for
		// work should carry it.
		assertEquals(200, get("/agent/testwboper?oper=add&agent=10.9.9." + port % 250 + "&host=wb" + port + ".example&port=" + port).code());
		Response work = get(agent);
		assertEquals(200, work.code());
		WorkRequest request = new WorkRequest(work.body());
		assertEquals("addworkbench", request.getType());
		assertTrue(request.getDetails().contains("<host>wb" + port + ".example</host>"), request.getDetails());
		assertTrue(request.getDetails().contains("<port>" + port + "</port>"), request.getDetails());
		// Once delivered, the work request is gone, so the same question answers 404.
		assertEquals(404, get(agent).code());
		// An unknown operation is refused with 400.
		assertEquals(400, get("/agent/testwboper?oper=rename&agent=a&host=h").code());
	}

	@Test
	void agentDataIsRefusedWhileNoScheduleRuns() throws Exception {
		// Each of the four data endpoints gives the same 503 and message while no schedule runs.
		for (String path : List.of("/agent/OUT", "/schexec/agentmsg", "/statisticsdp/", "/testlogdp/")) {
			Response answer = call("POST", path + "?scheduleName=S&agentName=A", "text/plain", "data");
			assertEquals(503, answer.code(), path);
			assertEquals("ERROR:  No schedule is currently executing", answer.body().trim(), path);
		}
	}

	@Test
	void theResourceMonitorServiceTellsTheServerClock() throws Exception {
		long before = System.currentTimeMillis();
		long time = Long.parseLong(get("/schexec/rm/gettime").body().trim());
		// Server and test share the machine's clock, so the server's time must fall between two
		// local readings.
		assertTrue(before <= time && time <= System.currentTimeMillis(), before + " " + time);
	}

	@Test
	void theResourceMonitorIgnoresAProbesShutdownBeforeItsMetadata() throws Exception {
		// Only the 200 status is checked for a shutdown of a probe the server has no metadata for.
		assertEquals(200, call("POST", "/schexec/rm/shutdown?host=probe" + port, "text/plain", "").code());
	}

	@Test
	void aZipUploadedByAnAgentIsMountedByACloudDeployment() throws Exception {
		Path zip = tmp.resolve("deploy.zip");
		try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("readme.txt"));
			out.write(("deployed on " + port).getBytes(StandardCharsets.UTF_8));
			// The explicit directory entry checks that the mounting copes with it next to a file
			// inside that directory.
			out.putNextEntry(new ZipEntry("lib/")); // a directory's own entry, as zip tools write it
			out.putNextEntry(new ZipEntry("lib/a.txt"));
			out.write("inner".getBytes(StandardCharsets.UTF_8));
		}
		Path suite = Files.writeString(tmp.resolve("S.testsuite"), "suite");
		UploadManager upload = new UploadManager(DefaultHttpClient::new, 1, URI.create("http://127.0.0.1:" + port + "/deployment/upload/runTmp/"), "agent1");
		upload.addUpload(zip.toFile());
		upload.addUpload(suite.toFile());
		// run uploads both files to the runTmp area before the checks below.
		upload.run();
		// The zip is served back byte for byte under files/.
		assertArrayEquals(Files.readAllBytes(zip), get("/deployment/upload/runTmp/files/deploy.zip").bytes());
		// a chunk sent again once the upload has ended is refused, not taken as appended
		assertEquals(409, call("POST", "/deployment/upload/runTmp/append/S.testsuite", "application/octet-stream", "suite").code());
		// a client's cached copy is not sent again, whether it names its tag as HTTP does or as the program's own client does
		String etag = new URL("http://127.0.0.1:" + port + "/deployment/upload/runTmp/files/S.testsuite").openConnection().getHeaderField("ETag");
		for (String header : List.of("If-None-Match", "ETag")) {
			HttpURLConnection cached = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/deployment/upload/runTmp/files/S.testsuite").openConnection();
			cached.setRequestProperty(header, etag);
			assertEquals(304, cached.getResponseCode(), header);
		}

		// The schedule name includes the port, so each run mounts under its own path.
		String request = "{\"scheduleName\":\"S" + port + "\",\"deploymentZipUri\":\"/deployment/upload/runTmp/files/deploy.zip\","
				+ "\"testsuiteUri\":\"/deployment/upload/runTmp/files/S.testsuite\"}";
		assertEquals(200, call("POST", "/clouddeployment/", "application/json", request).code());
		// The mounted files are served under /deployment/S<port>/deployment/, nested directories
		// included.
		assertEquals("deployed on " + port, get("/deployment/S" + port + "/deployment/readme.txt").body());
		assertEquals("inner", get("/deployment/S" + port + "/deployment/lib/a.txt").body());
		// The same body with a non-JSON content type gives 501, and a JSON body with only a
		// schedule name gives 400.
		assertEquals(501, call("POST", "/clouddeployment/", "text/plain", request).code());
		assertEquals(400, call("POST", "/clouddeployment/", "application/json", "{\"scheduleName\":\"S\"}").code());
	}

	@Test
	void theAgentUpdateAndResourceServicesHaveNothingShippedToServe() throws Exception {
		Response update = get("/updatemajordomo/?version=1_0");
		assertEquals(404, update.code());
		assertTrue(update.body().contains("There are no available majordomos"), update.body());
		// the agent resources service has no resource provider
		assertEquals(500, get("/agentresources/deployBoot.jar").code());
	}

	@Test
	void noTestProjectIsMadeWhileTheCorePlugInIsNotStarted() throws Exception {
		String name = "P" + port;
		// Creating fails with 500 and leaves no project folder in the workspace; removing the same
		// name then finds nothing.
		assertEquals(500, get("/testproject/?action=create&name=" + name).code());
		assertFalse(Files.exists(tmp.resolve("workspace").resolve(name)));
		Response remove = get("/testproject/?action=remove&name=" + name);
		assertEquals(400, remove.code());
		assertEquals("Project doesn't exist.", remove.body().trim());
	}

	@Test
	void twoRecordingsMadeOneAfterTheOtherEachStopAndTheFirstGeneratesATest() throws Exception {
		// The session holds a single annotation recorder.
		String session = "<rpt:session xmlns:rpt=\"rpt\"><rec:annotationRecorder xmlns:rec=\"recorder:com.ibm.rational.test.lt.recorder.core\"/></rpt:session>";
		for (String name : List.of("shop", "cart")) {
			String recording = "/recorder/recordings/P/" + name + ".recsession";
			// waitfor=RUNNING with a 30 s timeout; the answer's body is the recording's link under
			// /recorder/recordings.
			Response created = call("POST", "/recorder/create?path=P/" + name + "&waitfor=RUNNING&timeout=30", "application/xml", session);
			assertEquals("200 " + recording, created.code() + " " + created.body());
			// the link answers once the recording's file is in the test workspace
			for (long end = System.currentTimeMillis() + 30_000; get(recording + "/state").code() == 404; Thread.sleep(100))
				assertTrue(System.currentTimeMillis() < end, recording);
			// 204 means no body is sent back, for the comment and for the stop.
			assertEquals(204, get(recording + "/insertComment?comment=" + name).code());
			assertEquals(204, get(recording + "/stop").code());
			// The name is put in front of both sides so a failure tells which recording did not
			// terminate.
			assertEquals(name + " TERMINATED", name + " " + get(recording + "/state?waitfor=TERMINATED&timeout=20").body());
		}
		// a terminated session leaves the active ones through its own listener
		for (long end = System.currentTimeMillis() + 5000; !get("/recorder/active").body().equals("[]"); Thread.sleep(100))
			assertTrue(System.currentTimeMillis() < end, get("/recorder/active").body());

		// Only the first recording, shop, is turned into a test, with the comment annotation
		// generator.
		String testgen = "<rpt:testGeneration xmlns:rpt=\"rpt\" output=\"/P/shop.testsuite\" recsession=\"/P/shop.recsession\">"
				+ "<gen:commentAnnotationGenerator xmlns:gen=\"generator:com.ibm.rational.test.lt.testgen.core3\"/></rpt:testGeneration>";
		String log = call("POST", "/testgen/generate", "application/xml", testgen).body();
		assertTrue(log.contains("Test Generation completed to /P/shop.testsuite"), log);
		// Besides the log line, the test file must exist in the workspace and not be empty.
		assertTrue(Files.size(tmp.resolve("workspace/P/shop.testsuite")) > 0);
	}

	@Test
	void theCloudWorkbenchServiceTellsNoScheduleRuns() throws Exception {
		Response status = get("/rptcloudexec/v1/remoteschedulestatus?scheduleName=S1");
		// No running schedule gives 400 with this message; an unknown operation also gives 400.
		assertEquals(400, status.code());
		assertEquals("No schedule is currently executing", status.body().trim());
		assertEquals(400, get("/rptcloudexec/v1/unknown").code());
	}

	@Test
	void theCloudWorkbenchServiceListsNoResultFilesOfAProjectNotRunYet() throws Exception {
		Response files = get("/rptcloudexec/v1/resultfilenames?scheduleName=S1&projectName=P");
		// only the workspace's own logs, if any
		assertTrue(files.code() == 200 ? !files.body().contains("/P/") : files.body().trim().equals("No results files found"), files.body());
	}

	@Test
	void theMobileWebClientsPagesAreServedByTheirContextPath() throws Exception {
		// 179's pages (plug-in com.ibm.rational.test.mobile.ios.client.web)
		Response back = get("/mobile-back-to-client/");
		assertEquals(200, back.code());
		assertTrue(back.body().contains("<h1>Back to the client</h1>"), back.body());
		assertTrue(get("/relaunch-moeb-aut/").body().contains("<h1>Relaunch the application</h1>"));
		assertTrue(get("/mobile-action-launcher/").body().contains("<h1>Action launcher</h1>"));
	}
}
