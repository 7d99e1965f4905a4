/*
 * Runs the headless server from target/eclipse as a separate Java process once for all tests and
 * talks to it over HTTP on 127.0.0.1. Before the launch, start has the kernel run its small test,
 * so that SmallTest.stats already sits in the server's workspace under Kernel. It then picks a
 * free port, starts the OSGi framework with that port as rptServerPort, and polls
 * /analytics/version until it answers 200. Every request goes through call, which returns the
 * status with the body even for error codes, so tests can assert on 400, 404, 204 or 205. All
 * tests share one server and one workspace, so a session or report that one test creates stays
 * visible to the others.
 */
package com.ibm.rational.test.lt.server.analytics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ibm.rational.test.lt.kernel.runner.impl.RPTFastRunnerTest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The analytics server on the headless server (target/eclipse/server, its own Equinox process on a
 * free port): the kernel runs the small test with three users, writing its statistics into the
 * server's workspace, and that run is a session that the server lists, whose counters, report and
 * CSV export it answers for.
 */
class AnalyticsServerHttpTest {
	/**
	 * Root of everything the run writes: workspace, kernel run directory, configuration area,
	 * server temp directory, out.log and the exported CSV; stop deletes the whole tree.
	 */
	private static Path tmp;
	/**
	 * Stays null if start fails before the launch, which stop checks before destroying it.
	 */
	private static Process server;
	private static int port;

	@BeforeAll
	static void start() throws Exception {
		tmp = Files.createTempDirectory("analytics");
		Path workspace = Files.createDirectories(tmp.resolve("workspace/Kernel"));
		// The statistics must exist before the server starts, so that it finds the session at
		// /Kernel/SmallTest.stats.
		RPTFastRunnerTest.runSmallTest(Files.createDirectories(tmp.resolve("run")), workspace.resolve("SmallTest.stats"));

		// basedir is taken from the build when it is set, else the current directory is used.
		Path eclipse = Paths.get(System.getProperty("basedir", "."), "target", "eclipse").toAbsolutePath();
		Path configuration = Files.createDirectories(tmp.resolve("configuration"));
		// The server gets a configuration area of its own under tmp, seeded with the installed
		// config.ini, so what the framework writes there is removed with tmp.
		Files.copy(eclipse.resolve("server/config.ini"), configuration.resolve("config.ini"));
		// Binding port 0 lets the system choose a free port; the socket is closed at once so that
		// the server can bind the same port.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		Path osgi;
		// The glob matches the versioned Equinox jar; next() throws if there is none, which fails
		// the setup.
		try (DirectoryStream<Path> jars = Files.newDirectoryStream(eclipse.resolve("plugins"), "org.eclipse.osgi-[0-9]*.jar")) {
			osgi = jars.iterator().next();
		}
		// Uses the java of the running JVM. osgi.noShutdown keeps the framework running after the
		// launcher returns, java.io.tmpdir points under tmp so cleanup covers it, and stdout and
		// stderr are merged into out.log.
		server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-Dosgi.install.area=" + eclipse,
				"-Dosgi.noShutdown=true", "-DrptServerPort=" + port, "-Djava.io.tmpdir=" + Files.createDirectories(tmp.resolve("tmp")), "-jar",
				osgi.toString(), "-configuration", configuration.toString(), "-data", tmp.resolve("workspace").toString())
				.redirectErrorStream(true).redirectOutput(tmp.resolve("out.log").toFile()).start();
		// Retries every 250 ms for at most 120 s; the assertion fails the setup as soon as the
		// process has exited or the deadline has passed.
		for (long end = System.currentTimeMillis() + 120_000; !answers("/analytics/version"); Thread.sleep(250))
			assertTrue(server.isAlive() && System.currentTimeMillis() < end, "the server did not start");
	}

	@AfterAll
	static void stop() throws Exception {
		if (server != null) {
			// destroy asks the process to end; only if it is still alive after 20 seconds is it
			// killed forcibly and awaited.
			server.destroy();
			if (!server.waitFor(20, TimeUnit.SECONDS))
				server.destroyForcibly().waitFor();
		}
		try (Stream<Path> files = Files.walk(tmp)) {
			// Reverse order puts every path after its children, for example workspace/Kernel
			// before workspace, so each directory is already empty when it is deleted.
			files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
		}
	}

	/**
	 * Any IOException, such as a refused connection while the server is still starting, counts as
	 * not answering yet.
	 */
	private static boolean answers(String path) {
		try {
			return get(path).code == 200;
		} catch (IOException e) {
			return false;
		}
	}

	record Response(int code, String body) {
		JsonObject json() {
			return JsonParser.parseString(body).getAsJsonObject();
		}
	}

	private static Response get(String path) throws IOException {
		return call("GET", path, null);
	}

	/**
	 * A non-null json is sent as a UTF-8 body with Content-Type application/json. For codes of 400
	 * and above the body comes from the error stream, because getInputStream would throw there; a
	 * missing stream leaves the body empty.
	 */
	private static Response call(String method, String path, String json) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
		c.setRequestMethod(method);
		if (json != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = c.getOutputStream()) {
				out.write(json.getBytes(StandardCharsets.UTF_8));
			}
		}
		int code = c.getResponseCode();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
			if (in != null)
				in.transferTo(bytes);
		}
		return new Response(code, bytes.toString(StandardCharsets.UTF_8));
	}

	/**
	 * Session address: the workspace folder Kernel followed by the statistics file name.
	 */
	private static final String SESSION = "/analytics/sessions/Kernel/SmallTest.stats";

	@Test
	void theKernelsRunIsAListedSessionWithTheCountersOfThatRun() throws Exception {
		JsonObject folder = get("/analytics/sessions/Kernel/").json();
		// In the folder listing the first session's id is only the file name, while the session
		// itself answers with its full workspace path as id.
		assertEquals("SmallTest.stats", folder.getAsJsonArray("sessions").get(0).getAsJsonObject().get("id").getAsString());
		assertEquals("/Kernel/SmallTest.stats", get(SESSION).json().get("id").getAsString());

		// the run's totals: three users started and ended, each user's loop attempted once
		JsonObject last = get(SESSION + "/qlast?counter=Run/Total%20Users&counter=Run/Active%20Users&counter=Loops/Attempts/*").json();
		assertEquals("{Run/Total Users=3.0, Run/Active Users=0.0, Loops/Attempts/Repeat=3.0}", values(last), last.toString());
		// the last interval of the paced store, cumulated from the first, with the store's pace
		JsonObject store = get(SESSION + "/last?counter=Run/Total%20Users").json();
		assertEquals(5000, store.getAsJsonObject("timeReference").get("pace").getAsLong(), store.toString());
		// The first child's first counter is Total Users; its last value, 3, is cumulated from the
		// first interval.
		JsonObject users = store.getAsJsonArray("children").get(0).getAsJsonObject().getAsJsonArray("counters").get(0).getAsJsonObject();
		assertEquals(3, users.getAsJsonObject("last").get("value").getAsLong(), store.toString());
	}

	private static String values(JsonObject result) {
		StringBuilder sb = new StringBuilder("{");
		// sb.length() > 1 is true once anything follows the opening brace, so ", " is put only
		// between entries; getAsDouble makes 3 print as 3.0.
		result.getAsJsonArray("counters").forEach(c -> sb.append(sb.length() > 1 ? ", " : "").append(c.getAsJsonObject().get("path").getAsString())
				.append('=').append(c.getAsJsonObject().get("values").getAsDouble()));
		return sb.append('}').toString();
	}

	@Test
	void aReportAndTheCsvExportOfTheSessionThroughItReadBack() throws Exception {
		assertEquals("Run overview", get("/analytics/reports/regular/overview").json().get("title").getAsString());
		Response export = get(SESSION + "/export/csv?report_id=overview&export_type=simple");
		assertEquals(200, export.code());
		// The body is written to a file and read back with readAllLines, so CRLF line ends split
		// into lines like any others.
		Path csv = Files.writeString(tmp.resolve("export.csv"), export.body());
		List<String> lines = Files.readAllLines(csv);
		assertEquals("Counter,Run", lines.get(0));
		assertTrue(lines.containsAll(List.of("Run/Active Users,0", "Run/Total Users,3", "Loops/Attempts/*,3")), lines.toString());
	}

	@Test
	void whatDoesNotExistAnswers404() throws Exception {
		// Each request has exactly one unknown part: the session file, the folder, the report id,
		// the export's report, the report kind and the download file.
		assertEquals(404, get("/analytics/sessions/Kernel/Other.stats").code());
		assertEquals(404, get("/analytics/sessions/Elsewhere/").code());
		assertEquals(404, get("/analytics/reports/regular/none").code());
		assertEquals(404, get(SESSION + "/export/csv?report_id=none").code());
		assertEquals(404, get("/analytics/reports/nokind/overview").code());
		assertEquals(404, get(SESSION + "/export/download?file=none").code());
	}

	@Test
	void aUserReportIsWrittenExportedAndRemovedButADefaultOneStays() throws Exception {
		String report = "{\"type\":\"Report\",\"title\":\"Users\",\"counters\":[{\"type\":\"Counter\",\"path\":\"Run/Total Users\"}]}";
		// The report is stored under the id in the path and answered with 204, no content.
		assertEquals(204, call("POST", "/analytics/reports/regular/users", report).code());
		assertEquals("Users", get("/analytics/reports/regular/users").json().get("title").getAsString());
		// user=true lists the user reports; the id is checked as a substring of the raw body.
		assertTrue(get("/analytics/reports/regular?user=true").body().contains("\"id\":\"users\""));
		// The simple export is a header row plus one row per counter of the report, each ended by
		// CRLF.
		assertEquals("Counter,Run\r\nRun/Total Users,3\r\n", get(SESSION + "/export/csv?report_id=users&export_type=simple").body());
		assertEquals(204, call("DELETE", "/analytics/reports/regular/users", null).code());
		assertEquals(404, get("/analytics/reports/regular/users").code());
		// Deleting a default report answers 205, and the report can still be read afterwards.
		assertEquals(205, call("DELETE", "/analytics/reports/regular/overview", null).code());
		assertEquals(200, get("/analytics/reports/regular/overview").code());
		// A counter without a path makes the report invalid, answered with 400.
		assertEquals(400, call("POST", "/analytics/reports/regular/bad", "{\"type\":\"Report\",\"counters\":[{\"type\":\"Counter\"}]}").code());
	}

	@Test
	void aSessionIsCreatedWithItsMetadataOnlyWhereNoneIs() throws Exception {
		assertEquals(204, call("POST", "/analytics/sessions/Made/New.stats", "{\"metadata\":{\"testName\":\"T\"},\"label\":\"Made here\"}").code());
		JsonObject made = get("/analytics/sessions/Made/").json().getAsJsonArray("sessions").get(0).getAsJsonObject();
		// The listing takes testName from the posted metadata and label from the top-level label.
		assertEquals("New.stats T Made here", made.get("id").getAsString() + " " + made.get("testName").getAsString() + " " + made.get("label").getAsString());
		// Refused with 400: no metadata; a session that already exists at SESSION; metadata naming
		// an unknown feature.
		assertEquals(400, call("POST", "/analytics/sessions/Made/Other.stats", "{\"label\":\"no metadata\"}").code());
		assertEquals(400, call("POST", SESSION, "{\"metadata\":{\"testName\":\"T\"}}").code());
		assertEquals(400, call("POST", "/analytics/sessions/Made/Other.stats", "{\"metadata\":{\"features\":{\"none\":1}}}").code());
	}

	@Test
	void aPushedSessionWhoseStoreIsNotInItsSourceListIsRefused() throws Exception {
		// Builds the upload in memory: a session entry whose source list declares no stores, and a
		// store entry agent1.raw that the list therefore does not include.
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			out.putNextEntry(new ZipEntry("session"));
			out.write("{\"metadata\":{\"testName\":\"T\"},\"sources\":{\"stores\":[]}}".getBytes(StandardCharsets.UTF_8));
			out.putNextEntry(new ZipEntry("agent1.raw"));
			out.write(new byte[] { 1, 2, 3 });
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/analytics/sessions/Pushed/P.stats").openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		// Sent as application/octet-stream, unlike the JSON bodies that create sessions in the
		// previous test.
		c.setRequestProperty("Content-Type", "application/octet-stream");
		try (OutputStream out = c.getOutputStream()) {
			out.write(zip.toByteArray());
		}
		assertEquals(400, c.getResponseCode());
	}
}
