/*
 * Starts the headless server laid out under target/eclipse as a separate Java process, with its
 * own configuration, temp and workspace folders under a JUnit temp directory and a free port. Both
 * tests then talk to that process over HTTP on 127.0.0.1. One test checks that a majordomo child
 * process picks up a workbench the server queued for it. The other uploads a deployment zip,
 * registers a schedule for it, and checks that a booter child process downloads the zip and runs
 * the class inside it. The server is stopped once, after all tests.
 */
package com.ibm.rational.test.lt.nextgen;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.rational.test.lt.boot.DomoBooter;
import com.ibm.rational.test.lt.server.fs.client.UploadManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.tools.ToolProvider;

import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The agent against the headless server configuration that the build lays out, started as its own
 * Equinox process on a free agent port: the majordomo polls it for work, and the booter downloads
 * a schedule's deployment from it.
 */
class AgentHeadlessServerTest {
	@TempDir
	static Path tmp;
	private static Process server;
	private static int port;

	@BeforeAll
	static void start() throws Exception {
		// Without a basedir property, the path is resolved from the working directory.
		Path eclipse = Paths.get(System.getProperty("basedir", "."), "target", "eclipse").toAbsolutePath();
		Path configuration = Files.createDirectories(tmp.resolve("server/configuration"));
		Files.copy(eclipse.resolve("server/config.ini"), configuration.resolve("config.ini"));
		// The port comes from a socket bound to port 0 and closes when this try block ends. The
		// glob matches versioned OSGi framework jars, and the first match found is launched.
		try (ServerSocket s = new ServerSocket(0); DirectoryStream<Path> osgi = Files.newDirectoryStream(eclipse.resolve("plugins"), "org.eclipse.osgi-[0-9]*.jar")) {
			port = s.getLocalPort();
			server = new ProcessBuilder(java(), "-Dosgi.install.area=" + eclipse, "-Dosgi.noShutdown=true", "-DrptServerPort=" + port,
					"-Djava.io.tmpdir=" + Files.createDirectories(tmp.resolve("server/tmp")), "-jar", osgi.iterator().next().toString(),
					"-configuration", configuration.toString(), "-data", tmp.resolve("server/workspace").toString())
					.redirectErrorStream(true).redirectOutput(tmp.resolve("server/out.log").toFile()).start();
		}
		// Polls the time endpoint every 250 ms for up to 120 s. Because code returns -1 when no
		// response can be read, a refused connection counts as not ready. The assertion ends the
		// wait early if the process exits.
		for (long end = System.currentTimeMillis() + 120_000; code("GET", "/schexec/rm/gettime", null) != 200; Thread.sleep(250)) {
			assertTrue(server.isAlive() && System.currentTimeMillis() < end, "the server did not start");
		}
	}

	@AfterAll
	static void stop() throws Exception {
		server.destroy();
		// destroy asks the process to end. Only if it is still running after 20 s is it killed by
		// force, and that is awaited too.
		if (!server.waitFor(20, TimeUnit.SECONDS)) server.destroyForcibly().waitFor();
	}

	static String java() {
		return Paths.get(System.getProperty("java.home"), "bin", "java").toString();
	}

	/**
	 * Returns the HTTP status. Only reading the response is guarded, giving -1 on an IOException;
	 * a failure while sending the JSON body propagates to the caller.
	 */
	static int code(String method, String path, String json) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
		c.setRequestMethod(method);
		if (json != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = c.getOutputStream()) {
				out.write(json.getBytes(StandardCharsets.UTF_8));
			}
		}
		try {
			return c.getResponseCode();
		} catch (IOException e) {
			return -1;
		}
	}

	static Process child(Path dir, String... args) throws IOException {
		// Each child runs the same JVM with the test class path, its temp dir set to dir, and
		// stdout and stderr merged into dir/out.txt.
		List<String> command = new ArrayList<>(List.of(java(), "-Djava.io.tmpdir=" + dir, "-cp", System.getProperty("java.class.path")));
		command.addAll(List.of(args));
		return new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(dir.resolve("out.txt").toFile()).start();
	}

	@Test
	void theMajordomoAddsTheWorkbenchThatTheServerQueuesForIt() throws Exception {
		Path dir = Files.createDirectories(tmp.resolve("md"));
		Process md = child(dir, Majordomo.class.getName(), "rptServer=127.0.0.1", "rptServerPort=" + port, "interval=300", "installbase=" + dir);
		try {
			// The majordomo keeps its config in a folder named after the current user under its
			// install base.
			Path config = dir.resolve(System.getProperty("user.name")).resolve("majordomo.config");
			String agent = InetAddress.getLocalHost().getHostAddress();
			// Queues an add operation naming this host's address as the agent and wb2.example:7081
			// as the workbench.
			assertEquals(200, code("GET", "/agent/testwboper?oper=add&agent=" + agent + "&host=wb2.example&port=7081", null));
			// Waits up to 30 s, checking every 200 ms, for the queued host to appear in the
			// config. The failure message carries the child's output.
			for (long end = System.currentTimeMillis() + 30_000; !(Files.exists(config) && Files.readString(config).contains("<hostName>wb2.example</hostName>")); Thread.sleep(200)) {
				assertTrue(md.isAlive() && System.currentTimeMillis() < end, () -> "no workbench added: " + read(dir.resolve("out.txt")));
			}
			// The entry for the server being polled, with its port, must still be in the config
			// after the add.
			assertTrue(Files.readString(config).contains("<port>" + port + "</port>"), "the polled workbench stays");
		} finally {
			md.destroyForcibly().waitFor();
		}
	}

	@Test
	void theBooterRunsTheRunnerFromTheDeploymentItDownloads() throws Exception {
		Path dir = Files.createDirectories(tmp.resolve("boot"));
		Path src = Files.writeString(dir.resolve("Runner.java"), "public class Runner { public static void main(String[] a) { System.out.println(\"runner \" + String.join(\" \", a)); } }");
		// The compiler's run returns 0 on success; classes go into dir.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.toString(), src.toString()));
		Path zip = dir.resolve("deploy.zip");
		// runner.jar is written as an entry nested inside the zip. jar.finish ends the jar without
		// closing the stream beneath it, so the zip can still close its entry.
		try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("runner.jar"));
			JarOutputStream jar = new JarOutputStream(out);
			jar.putNextEntry(new JarEntry("Runner.class"));
			jar.write(Files.readAllBytes(dir.resolve("Runner.class")));
			jar.finish();
			out.closeEntry();
		}
		// Deleting the compiled class leaves the jar inside deploy.zip as the only copy of Runner.
		Files.delete(dir.resolve("Runner.class"));
		UploadManager upload = new UploadManager(DefaultHttpClient::new, 1, URI.create("http://127.0.0.1:" + port + "/deployment/upload/runTmp/"), "a1");
		upload.addUpload(zip.toFile());
		upload.run();
		// The schedule S1 points at the path under which the upload above stored deploy.zip.
		assertEquals(200, code("POST", "/clouddeployment/", "{\"scheduleName\":\"S1\",\"deploymentZipUri\":\"/deployment/upload/runTmp/files/deploy.zip\",\"testsuiteUri\":\"/deployment/upload/runTmp/files/deploy.zip\"}"));

		// The booter is told the discovery URL, the agent, engine and schedule names, the deploy
		// folder, and the class names to load. Domo comes from the test class path and Runner from
		// the deployment.
		Process boot = child(dir, "-Drptserver.rootDiscoveryUrl=http://127.0.0.1:" + port + "/deployment/", "-Drptagent.agentName=a1",
				"-Drptagent.engineName=e1", "-Drptagent.scheduleName=S1", "-Drptagent.rptDeployDir=" + dir.resolve("run").toUri(),
				"-Drptserver.domoLiteUrl=" + dir.toUri(), "-Drptserver.domoLiteClass=" + Domo.class.getName(), "-Drptserver.domoHeavyClass=Runner",
				DomoBooter.class.getName());
		// waitFor returns true only if the booter exits within 60 s.
		assertTrue(boot.waitFor(60, TimeUnit.SECONDS));
		String out = read(dir.resolve("out.txt"));
		assertTrue(out.contains("Deployment - COMPLETE - agent=a1"), out);
		// The rptServer host and port that Runner prints are those given in the discovery URL.
		assertTrue(out.contains("runner agentName=a1 engineName=e1 rptServer=127.0.0.1 rptServerPort=" + port + " scheduleName=S1"), out);
		// The deployment is unpacked into the run folder given as rptDeployDir.
		assertTrue(Files.exists(dir.resolve("run/runner.jar")));
	}

	/**
	 * Returns the error text instead of throwing, so it can feed assertion messages even when
	 * out.txt is missing.
	 */
	static String read(Path file) {
		try (InputStream in = Files.newInputStream(file)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return e.toString();
		}
	}
}
