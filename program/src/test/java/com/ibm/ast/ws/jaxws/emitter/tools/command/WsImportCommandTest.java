/*
 * Runs the wsimport command through the scripted runtime from WsGenCommandTest and checks three
 * things: the argument line built from its settings, the title of the results dialog it opens, and
 * the wsdl location it keeps. closeResults must be called before execute. It queues a UI-thread
 * task that polls for a visible shell titled "…Results" and closes it, and its returned array is
 * filled only once such a shell has been seen. The second test registers a server, so a project
 * without a runtime can use the runtime of the server named by its instance id.
 */
package com.ibm.ast.ws.jaxws.emitter.tools.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jst.server.core.FacetUtil;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.ServerCore;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The wsimport command on a small WSDL, run through the bin/wsimport of a server runtime that is the test's
 * script (see {@link WsGenCommandTest}): it writes its arguments into the source output folder.
 */
@Tag("eclipse")
public class WsImportCommandTest {

	/**
	 * A minimal WSDL with one service. The fake wsimport only echoes its path, which is all the
	 * checks depend on.
	 */
	private static final String WSDL = "<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\" name=\"Hello\""
			+ " targetNamespace=\"http://ws.example.com/\"><service name=\"HelloService\"/></definitions>";

	/**
	 * Writes into a fresh temporary folder on each call and returns the file path, which appears
	 * verbatim in the expected argument line.
	 */
	private static String wsdl() throws Exception {
		Path wsdl = Files.createTempDirectory("wsdl").resolve("Hello.wsdl");
		Files.write(wsdl, WSDL.getBytes(StandardCharsets.UTF_8));
		return wsdl.toString();
	}

	/**
	 * First line of the script's args.txt. No -d is passed to wsimport here, so the script takes
	 * its folder from -s.
	 */
	private static String args(File out) throws Exception {
		return new String(Files.readAllBytes(out.toPath().resolve("args.txt")), StandardCharsets.UTF_8).split("\n")[0];
	}

	/** Closes the tool's results dialog once it shows, keeping its title. */
	private static String[] closeResults() {
		// Single-element arrays give the lambda mutable state. They hold the title found, the
		// task's own reference so it can reschedule itself, and the try count.
		String[] title = new String[1];
		Display display = Display.getDefault();
		Runnable[] look = new Runnable[1];
		int[] tries = { 0 };
		look[0] = () -> {
			for (Shell shell : display.getShells())
				if (shell.isVisible() && shell.getText().endsWith("Results")) {
					title[0] = shell.getText();
					shell.close();
					return;
				}
			// tries goes 0 to 99 before the test fails, so the shell is looked for 101 times, 50
			// ms apart (about five seconds). After that the task stops and title stays null.
			if (tries[0]++ < 100)
				display.timerExec(50, look[0]);
		};
		// The first look runs when the UI thread next processes events, so this method returns at
		// once with title[0] still null.
		display.asyncExec(look[0]);
		return title;
	}

	@Test
	public void runsTheRuntimesWsimportOnTheWsdlAndShowsItsOutput() throws Exception {
		WsGenCommandTest.runtime("WAS wsimport", 0);
		File out = Files.createTempDirectory("wsimport").toFile();
		String wsdl = wsdl();
		WsImportCommand command = new WsImportCommand("wsimport");
		command.setProject(WsGenCommandTest.project("HelloClient", "WAS wsimport"));
		command.setWsdlURI(wsdl);
		command.setOutputSrcLocation(out.getPath());
		command.setTargetPackage("com.example.client");
		// The two binding files and then the async mapping file each become a -b option, in that
		// order. The target package becomes -p and the wsdl location becomes -wsdllocation. The
		// expected line has no option for the wrapper-style or copy-WSDL settings.
		command.setBindingFiles(new String[] { "a.xml", "b.xml" });
		command.setAsyncMapping(true);
		command.setAsyncMappingFile("async.xml");
		command.setDisableWrapperStyle(true);
		command.setCopyWSDL(true);
		command.setWsdlLocation("WEB-INF/wsdl/Hello.wsdl");
		String[] title = closeResults();

		IStatus status = command.execute(null, null);

		assertTrue(status.isOK(), status.getMessage());
		assertEquals("Wsimport Results", title[0]);
		// The command is expected to pass the workspace's XML user catalog to -catalog as a file
		// URI.
		String userCatalog = ResourcesPlugin.getWorkspace().getRoot().getLocation()
				.append(".metadata/.plugins/org.eclipse.wst.xml.core/user_catalog.xml").toFile().toURI().toString();
		assertEquals("-s " + out + " -keep -Xnocompile " + wsdl + " -p com.example.client -b a.xml -b b.xml -b async.xml"
				+ " -catalog " + userCatalog + " -wsdllocation WEB-INF/wsdl/Hello.wsdl", args(out));
		assertEquals("WEB-INF/wsdl/Hello.wsdl", command.getWsdlLocation());
	}

	@Test
	public void aStandaloneClientRunsOnItsServersRuntimeOrIsNamedInAWarning() throws Exception {
		WsGenCommandTest.runtime("WAS for servers", 0);
		ServerCore.addServer(new IServer() {
			public String getId() {
				return "server1";
			}

			public org.eclipse.wst.server.core.IRuntime getRuntime() {
				// The runtime is looked up through a facet runtime named "WAS for servers", which
				// ties this server to the runtime registered above.
				return FacetUtil.getRuntime(() -> "WAS for servers");
			}
		});
		File out = Files.createTempDirectory("wsimport").toFile();
		WsImportCommand command = new WsImportCommand();
		// The project has no primary runtime, so the first execute is expected to warn, naming the
		// project. After a server instance id is set, the command takes that server's runtime.
		command.setProject(WsGenCommandTest.project("StandaloneClient", null));
		command.setWsdlURI(wsdl());
		command.setOutputSrcLocation(out.getPath());
		command.setTargetVersion("2.2");
		command.setWsimportExtension(true);
		command.setAddExtension(true);
		command.setWsdlLocation("Hello.wsdl");

		IStatus warning = command.execute(null, null);
		assertEquals(IStatus.WARNING, warning.getSeverity());
		assertTrue(warning.getMessage().contains("StandaloneClient"), warning.getMessage());

		command.setServerInstanceId("server1");
		String[] title = closeResults();
		IStatus status = command.execute(null, null);

		assertTrue(status.isOK(), status.getMessage());
		assertEquals("Wsimport Results", title[0]);
		// After the WSDL, only -extension, "-target 2.2" and -catalog are expected. There is no
		// -p, -b or -wsdllocation, unlike the first test.
		assertTrue(args(out).matches("-s .* -keep -Xnocompile .*Hello.wsdl -extension -target 2.2 -catalog \\S+"), args(out));
		// Although "Hello.wsdl" was set, the command is expected to report no wsdl location after
		// this run.
		assertNull(command.getWsdlLocation());
	}
}
