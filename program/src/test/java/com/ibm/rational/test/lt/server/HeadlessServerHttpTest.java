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
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The headless server configuration that the build lays out (target/eclipse/server), started as
 * its own Equinox process on a free agent port; each service that the plug-ins register answers
 * at its alias.
 */
class HeadlessServerHttpTest {
	private static Path tmp;
	private static Process server;
	private static int port;

	@BeforeAll
	static void start() throws Exception {
		Path eclipse = Paths.get(System.getProperty("basedir", "."), "target", "eclipse").toAbsolutePath();
		assertTrue(Files.isDirectory(eclipse.resolve("server")), "no server configuration in " + eclipse + ": the build lays it out before the tests");
		tmp = Files.createTempDirectory("headless");
		Path configuration = Files.createDirectories(tmp.resolve("configuration"));
		Files.copy(eclipse.resolve("server/config.ini"), configuration.resolve("config.ini"));
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		List<String> command = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-Dosgi.install.area=" + eclipse, "-Dosgi.noShutdown=true", "-DrptServerPort=" + port,
				"-Djava.io.tmpdir=" + Files.createDirectories(tmp.resolve("tmp")), "-jar", osgiJar(eclipse.resolve("plugins")).toString(),
				"-configuration", configuration.toString(), "-data", tmp.resolve("workspace").toString()));
		server = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(tmp.resolve("out.log").toFile()).start();
		for (long end = System.currentTimeMillis() + 120_000; !answers("/schexec/rm/gettime"); Thread.sleep(250)) {
			assertTrue(server.isAlive() && System.currentTimeMillis() < end, () -> "the server did not start: " + log());
		}
	}

	private static Path osgiJar(Path plugins) throws IOException {
		try (DirectoryStream<Path> jars = Files.newDirectoryStream(plugins, "org.eclipse.osgi-[0-9]*.jar")) {
			return jars.iterator().next();
		}
	}

	private static boolean answers(String path) {
		try {
			return call("GET", path, null, null).code == 200;
		} catch (IOException e) {
			return false;
		}
	}

	private static String log() {
		try {
			return Files.readString(tmp.resolve("out.log"));
		} catch (IOException e) {
			return e.toString();
		}
	}

	@AfterAll
	static void stop() throws Exception {
		if (server != null) {
			server.destroy();
			if (!server.waitFor(20, TimeUnit.SECONDS)) {
				server.destroyForcibly().waitFor();
			}
		}
		try (Stream<Path> files = Files.walk(tmp)) {
			files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
		}
	}

	record Response(int code, byte[] bytes) {
		String body() {
			return new String(bytes, StandardCharsets.UTF_8);
		}
	}

	private static Response call(String method, String path, String contentType, String body) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
		c.setRequestMethod(method);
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
		String message = "{\"message\":\"disk " + port + " full\"}";
		assertEquals("ok", call("POST", "/clientlog/", "application/json", message).body());
		for (long end = System.currentTimeMillis() + 5000; !log().contains("127.0.0.1 : " + message); Thread.sleep(100)) {
			assertTrue(System.currentTimeMillis() < end, log());
		}
	}

	@Test
	void anAgentGetsTheWorkbenchAddedForItOnce() throws Exception {
		String agent = "/agent/whatisthybidding?canonicalHostName=agent9&ip=10.9.9." + port % 250;
		assertEquals(200, get("/agent/testwboper?oper=add&agent=10.9.9." + port % 250 + "&host=wb" + port + ".example&port=" + port).code());
		Response work = get(agent);
		assertEquals(200, work.code());
		WorkRequest request = new WorkRequest(work.body());
		assertEquals("addworkbench", request.getType());
		assertTrue(request.getDetails().contains("<host>wb" + port + ".example</host>"), request.getDetails());
		assertTrue(request.getDetails().contains("<port>" + port + "</port>"), request.getDetails());
		assertEquals(404, get(agent).code());
		assertEquals(400, get("/agent/testwboper?oper=rename&agent=a&host=h").code());
	}

	@Test
	void agentDataIsRefusedWhileNoScheduleRuns() throws Exception {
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
		assertTrue(before <= time && time <= System.currentTimeMillis(), before + " " + time);
	}

	@Test
	void theResourceMonitorIgnoresAProbesShutdownBeforeItsMetadata() throws Exception {
		assertEquals(200, call("POST", "/schexec/rm/shutdown?host=probe" + port, "text/plain", "").code());
	}

	@Test
	void aZipUploadedByAnAgentIsMountedByACloudDeployment() throws Exception {
		Path zip = tmp.resolve("deploy.zip");
		try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("readme.txt"));
			out.write(("deployed on " + port).getBytes(StandardCharsets.UTF_8));
			out.putNextEntry(new ZipEntry("lib/a.txt"));
			out.write("inner".getBytes(StandardCharsets.UTF_8));
		}
		Path suite = Files.writeString(tmp.resolve("S.testsuite"), "suite");
		UploadManager upload = new UploadManager(DefaultHttpClient::new, 1, URI.create("http://127.0.0.1:" + port + "/deployment/upload/runTmp/"), "agent1");
		upload.addUpload(zip.toFile());
		upload.addUpload(suite.toFile());
		upload.run();
		assertArrayEquals(Files.readAllBytes(zip), get("/deployment/upload/runTmp/files/deploy.zip").bytes());

		String request = "{\"scheduleName\":\"S" + port + "\",\"deploymentZipUri\":\"/deployment/upload/runTmp/files/deploy.zip\","
				+ "\"testsuiteUri\":\"/deployment/upload/runTmp/files/S.testsuite\"}";
		assertEquals(200, call("POST", "/clouddeployment/", "application/json", request).code());
		assertEquals("deployed on " + port, get("/deployment/S" + port + "/deployment/readme.txt").body());
		assertEquals("inner", get("/deployment/S" + port + "/deployment/lib/a.txt").body());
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
		assertEquals(500, get("/testproject/?action=create&name=" + name).code());
		assertFalse(Files.exists(tmp.resolve("workspace").resolve(name)));
		Response remove = get("/testproject/?action=remove&name=" + name);
		assertEquals(400, remove.code());
		assertEquals("Project doesn't exist.", remove.body().trim());
	}

	@Test
	void theCloudWorkbenchServiceTellsNoScheduleRuns() throws Exception {
		Response status = get("/rptcloudexec/v1/remoteschedulestatus?scheduleName=S1");
		assertEquals(400, status.code());
		assertEquals("No schedule is currently executing", status.body().trim());
		assertEquals(400, get("/rptcloudexec/v1/unknown").code());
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
