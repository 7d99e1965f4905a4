/*
 * Runs each application-server tool's main in a child JVM against a private copy of a profile
 * directory. Results are judged from three sources: the arguments recorded in the profile's
 * logs/wsadmin.log, the server pid file together with process state under /proc, and the error
 * text the tool prints. The @BeforeEach method copies the profile tree and creates an empty
 * directory for -runningDir before every test, so no test sees another's log or pid file. run
 * requires exit code 0 even when a tool fails, so failures are detected only by the exception text
 * in the output.
 */
package com.ibm.rational.was.app.utilities;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.was.app.utilities.deployments.DeployWasApplication;
import com.ibm.rational.was.app.utilities.deployments.UndeployWasApplication;
import com.ibm.rational.was.app.utilities.tools.JavaSDKCheck;
import com.ibm.rational.was.app.utilities.tools.RunWasScript;
import com.ibm.rational.was.app.utilities.tools.StartWasUnixServer;
import com.ibm.rational.was.app.utilities.tools.StopWasUnixServer;
import com.ibm.rational.was.app.utilities.tools.WasPreserveFile;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.eclipse.core.runtime.CoreException;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The application-server tools, each run as its README command against the stand-in profile (stubs/src/main/was). */
class WasToolsTest {

	@TempDir
	Path dir;
	/**
	 * Fresh copy of the profile for the current test; tools and scripts may write logs and pid
	 * files into it.
	 */
	Path profile;
	/**
	 * Empty directory handed to the tools as -runningDir.
	 */
	Path running;

	@BeforeEach
	void profile() throws Exception {
		profile = dir.resolve("profile");
		// Relative path, resolved against the working directory of the test JVM.
		Path from = Path.of("../stubs/src/main/was/profile");
		try (Stream<Path> files = Files.walk(from)) {
			// Files.walk visits a directory before its entries, and Files.copy of a directory
			// creates an empty one, so each parent exists before its files are copied; the root
			// relativizes to the empty path and becomes profile itself.
			for (Path f : (Iterable<Path>) files::iterator) {
				Files.copy(f, profile.resolve(from.relativize(f).toString()));
			}
		}
		running = Files.createDirectory(dir.resolve("run"));
	}

	/** Runs a main in a child JVM (the tools keep their arguments in static fields), as on Linux. */
	static String run(Class<?> main, Object... args) throws Exception {
		// The child uses the same java binary and class path as the test JVM, so it sees the same
		// tool and stub classes.
		List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-Dosgi.os=linux", "-cp", System.getProperty("java.class.path"), main.getName()));
		// String.valueOf turns Path arguments into their path strings.
		Arrays.stream(args).map(String::valueOf).forEach(cmd::add);
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), UTF_8);
		// Output is read to the end before waitFor, so the child cannot block on a full pipe; the
		// output is the failure message.
		assertEquals(0, p.waitFor(), out);
		return out;
	}

	/** Whether the process runs (the stand-in server's process, once ended, may stay a zombie here). */
	static boolean running(String pid) throws Exception {
		Path stat = Path.of("/proc", pid, "stat");
		// In /proc/<pid>/stat the state letter follows the ")" that closes the command name, so "
		// Z " marks a zombie, which counts as not running.
		return Files.exists(stat) && !Files.readString(stat).contains(") Z ");
	}

	String log() throws Exception {
		return Files.readString(profile.resolve("logs/wsadmin.log"));
	}

	@Test
	void runWasScriptRunsWsadminWithEachCommandAndBracedArguments() throws Exception {
		Path scripts = Files.createDirectory(dir.resolve("scripts"));
		Files.writeString(scripts.resolve("setup.py"), "");
		// Each -c starts a command, and the arguments after it up to the next -c belong to it:
		// "a.ear" and "-cell" follow AdminApp.install.
		String out = run(RunWasScript.class, "-profileLocation", profile, "-runningDir", running, "-scriptName", "setup.py",
				"-workingDirectory", scripts, "-c", "AdminApp.install", "a.ear", "-cell", "-c", "AdminConfig.save");
		assertFalse(out.contains("Exception"), out);
		// The first run in a test leaves exactly one log line: -profile with the script's full
		// path, then each command with its arguments wrapped in braces.
		assertEquals("-profile " + scripts + "/setup.py -c AdminApp.install {a.ear} {-cell} -c AdminConfig.save\n", log());

		// A script name that does not exist in the working directory fails with a CoreException
		// naming the script.
		out = run(RunWasScript.class, "-profileLocation", profile, "-runningDir", running, "-scriptName", "none.py",
				"-workingDirectory", scripts, "-c", "AdminConfig.save");
		assertTrue(out.contains("CoreException: Exception encountered while running script none.py"), out);
		// Without -runningDir and without any -c, both problems are printed before a single
		// IllegalArgumentException, so all argument checks run before the tool gives up.
		out = run(RunWasScript.class, "-profileLocation", profile, "-scriptName", "setup.py");
		assertTrue(out.contains("Missing -runningDir argument") && out.contains("Missing commands to run from script")
				&& out.contains("IllegalArgumentException: Missing required arguments."), out);
	}

	@Test
	void startWasUnixServerStartsTheServerOnce() throws Exception {
		File pid = profile.resolve("logs/server1/server1.pid").toFile();
		// The finally block stops server1 through the profile's own script even when an assertion
		// fails, so no server process outlives the test.
		try {
			run(StartWasUnixServer.class, "-profileLocation", profile, "-runningDir", running, "-serverInfo", "cell=c1,server=server1");
			String first = Files.readString(pid.toPath()).trim();
			assertTrue(running(first));
			// A second start, this time without a cell, leaves the pid file unchanged: a server
			// that is already running is not started again.
			run(StartWasUnixServer.class, "-profileLocation", profile, "-runningDir", running, "-serverInfo", "server=server1");
			assertEquals(first, Files.readString(pid.toPath()).trim());
		} finally {
			new ProcessBuilder("sh", profile.resolve("bin/stopServer.sh").toString(), "server1").start().waitFor();
		}
		// A profile directory that does not exist is reported before any start is attempted.
		String out = run(StartWasUnixServer.class, "-profileLocation", dir.resolve("none"), "-runningDir", running, "-serverInfo", "server=server1");
		assertTrue(out.contains("CoreException: Could not start server since the profile directory does not exist"), out);
	}

	@Test
	void stopWasUnixServerStopsARunningServer() throws Exception {
		// The server is started with the profile script rather than the tool, so only
		// StopWasUnixServer is under test.
		assertEquals(0, new ProcessBuilder("sh", profile.resolve("bin/startServer.sh").toString(), "server1").start().waitFor());
		String pid = Files.readString(profile.resolve("logs/server1/server1.pid")).trim();
		run(StopWasUnixServer.class, "-profileLocation", profile, "-runningDir", running, "-serverInfo", "server=server1");
		// Stopping removes the pid file and ends the process; running() treats a zombie as ended.
		assertFalse(Files.exists(profile.resolve("logs/server1/server1.pid")));
		assertFalse(running(pid));

		// Omitting -serverInfo is reported by name.
		String out = run(StopWasUnixServer.class, "-profileLocation", profile, "-runningDir", running);
		assertTrue(out.contains("Missing -serverInfo argument"), out);
	}

	@Test
	void javaSdkCheckSetsTheHighestSdkOnTheProfile() throws Exception {
		// Three SDK folders, created in an order that differs from their version order.
		Files.createDirectories(profile.resolve("sdk/1.7.1_64"));
		Files.createDirectories(profile.resolve("sdk/8.0_64"));
		Files.createDirectories(profile.resolve("sdk/1.8_64"));
		// The action is given in lower case here and in upper case below; both forms are accepted.
		String out = run(JavaSDKCheck.class, "install", profile, "AppSrv01");
		assertTrue(out.contains("INFO: JavaSDKCheck finished."), out);
		// 8.0_64 is chosen over 1.8_64 and 1.7.1_64, so the folders are compared as versions, not
		// by creation order or as plain text.
		assertEquals("AppSrv01=8.0_64\n", Files.readString(profile.resolve("properties/sdk.properties")));

		// A profile holding only bin/managesdk.sh has no sdk folders, which gives the "no
		// compatible SDK" error.
		Path empty = dir.resolve("empty");
		Files.createDirectories(empty.resolve("bin"));
		Files.copy(profile.resolve("bin/managesdk.sh"), empty.resolve("bin/managesdk.sh"));
		out = run(JavaSDKCheck.class, "INSTALL", empty, "AppSrv01");
		assertTrue(out.contains("CoreException: No compatible Java SDK is installed"), out);
		out = run(JavaSDKCheck.class, "INSTALL", dir.resolve("none"), "AppSrv01");
		assertTrue(out.contains("CoreException: The WAS folder/file path may not exist."), out);
		// Two arguments instead of three are rejected before any path is checked.
		assertTrue(run(JavaSDKCheck.class, "INSTALL", profile).contains("CoreException: Invalid number of arguments."));
	}

	@Test
	void wasPreserveFilePrintsTheCellOfItsSample() throws Exception {
		// With no arguments the tool prints only the cell name read from its sample file.
		assertEquals("dfltCell\n", run(WasPreserveFile.class));
	}

	@Test
	void deployWasApplicationRunsInstallAppForTheCellAndNode() throws Exception {
		Path scripts = Files.createDirectory(dir.resolve("scripts"));
		Files.writeString(scripts.resolve("installApp.py"), "");
		Files.writeString(scripts.resolve("installAppInit.py"), "");
		// app.properties and app.ear are never created: the paths are only passed on to the
		// install script, not checked.
		String out = run(DeployWasApplication.class, "-iuAction", "install", "-scriptsLocation", scripts, "-profileLocation", profile,
				"-propertiesLocation", scripts.resolve("app.properties"), "-appFile", scripts.resolve("app.ear"),
				"-serverChoice", "cell=c1,node=n1,server=server1");
		assertFalse(out.contains("Exception"), out);
		// The -serverChoice value cell=c1,node=n1 becomes "-scope cell -cell c1 -node n1
		// -scopename cell", placed before the -appFile and -appProps arguments.
		assertTrue(log().contains("-f " + scripts + "/installApp.py ") && log().contains(" -scope cell -cell c1 -node n1 -scopename cell -appFile "
				+ scripts + "/app.ear -appProps " + scripts + "/app.properties -mode execute"), log());

		// With installAppInit.py removed and no -serverChoice given, the update run below fails
		// with a CoreException naming the application file.
		Files.delete(scripts.resolve("installAppInit.py"));
		out = run(DeployWasApplication.class, "-iuAction", "update", "-scriptsLocation", scripts, "-profileLocation", profile,
				"-propertiesLocation", "p", "-appFile", "a.ear");
		assertTrue(out.contains("CoreException: Exception encountered while deploying application  a.ear"), out);
		// A missing -propertiesLocation is named, and the run then fails with a CoreException.
		out = run(DeployWasApplication.class, "-iuAction", "install", "-scriptsLocation", scripts, "-profileLocation", profile);
		assertTrue(out.contains("Missing -propertiesLocation argument") && out.contains("CoreException: Missing required arguments."), out);
	}

	@Test
	void deployWasApplicationRunsAgainInItsHostsJvmWhereOsgiOsIsUnset() throws Exception {
		Path scripts = Files.createDirectory(dir.resolve("scripts"));
		Files.writeString(scripts.resolve("installApp.py"), "");
		Files.writeString(scripts.resolve("installAppInit.py"), "");
		// Output of the in-process runs goes into a StringWriter and is discarded.
		PrintWriter writer = new PrintWriter(new StringWriter());
		// Called in this JVM, where osgi.os is not set, the tool throws missing arguments as a
		// CoreException instead of printing it.
		assertThrows(CoreException.class, () -> new DeployWasApplication().run(new String[] { "-iuAction", "install" }, writer));
		// The second call in the same JVM, after the failed one, still reaches the install script
		// with its own arguments, as the log shows.
		new DeployWasApplication().run(new String[] { "-iuAction", "install", "-scriptsLocation", scripts.toString(),
				"-profileLocation", profile.toString(), "-propertiesLocation", "p", "-appFile", "a.ear" }, writer);
		assertTrue(log().endsWith(" -appFile a.ear -appProps p -mode execute\n"), log());
	}

	@Test
	void undeployWasApplicationRunsUninstallApplication() throws Exception {
		Path scripts = Files.createDirectory(dir.resolve("scripts"));
		Files.writeString(scripts.resolve("uninstallApplication.py"), "");
		// With -enableSecurity true, the username and password are passed to wsadmin right after
		// "-conntype NONE", and the application name follows the script path.
		run(UndeployWasApplication.class, "-iuAction", "uninstall", "-scriptsLocation", scripts, "-profileLocation", profile,
				"-enableSecurity", "true", "-username", "admin", "-password", "pw", "-appName", "app");
		assertEquals("-lang jython -conntype NONE -username admin -password pw -f " + scripts + "/uninstallApplication.py app\n", log());

		// Security enabled without credentials, and no -appName: both problems are printed before
		// the CoreException.
		String out = run(UndeployWasApplication.class, "-iuAction", "uninstall", "-scriptsLocation", scripts, "-profileLocation", profile,
				"-enableSecurity", "true");
		assertTrue(out.contains("Missing -username or -password argument") && out.contains("Missing -appName argument")
				&& out.contains("CoreException: Missing required arguments."), out);
	}
}
