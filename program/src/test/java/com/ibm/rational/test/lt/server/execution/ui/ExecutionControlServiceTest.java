/*
 * Mounts on a loopback Jetty server each extension of the server REST service point that this
 * plug-in contributes, then checks the execution control services over HTTP against a kernel run
 * and opens two of the plug-in's preference pages on the UI thread. start() must run first, since
 * it fills the port that call() uses. The stop test and the no-run test share the execution
 * controller factory's singleton state. The stop test waits until no execution is in progress, so
 * the no-run test's first assertion holds whichever of the two runs first. waitFor polls the run's
 * state; open and controls find widgets in the dialogs.
 */
package com.ibm.rational.test.lt.server.execution.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.execution.rac.FastLoadTestExecutorStub;
import com.ibm.rational.test.lt.execution.ui.controllers.ExecutionControllerFactory;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.impl.KDelay;
import com.ibm.rational.test.lt.kernel.action.impl.KScript;
import com.ibm.rational.test.lt.server.RPTServerBundlePlugin;
import com.ibm.rational.test.lt.server.impl.WinkServlet;
import com.ibm.rational.test.lt.server.execution.ui.preferences.ServerPreferencePage;
import com.ibm.rational.test.lt.server.execution.ui.preferences.WebReportsPreferencePage;
import com.ibm.rational.test.lt.ui.UiThread;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPOutputStream;

import javax.servlet.Servlet;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The execution control services as the server execution UI plug-in registers them (each at /alias,
 * on a Jetty server of this host), acting on a run that the workbench's execution controller starts
 * in the kernel's fast runner; and the plug-in's preference pages in the workbench.
 */
@Tag("eclipse")
class ExecutionControlServiceTest {
	private static Server server;
	private static int port;

	/** A test that waits a minute: the run is still going when it is stopped. */
	public static class Minute extends KScript {
		/**
		 * Holds one KDelay of 60000, so the run is still in its delay when the stop arrives; the
		 * test asserts the run ends before 50000 ms.
		 */
		public Minute(IContainer parent, String name) {
			super(parent, name);
			add(new KDelay(this, "Wait", "wait1", 60000));
		}
	}

	@BeforeAll
	static void start() throws Exception {
		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		ContextHandlerCollection contexts = new ContextHandlerCollection();
		// Only extensions whose contributor is this plug-in are mounted; the others are skipped.
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.rational.test.lt.server.RPTServerRestService")) {
			if (!e.getContributor().getName().equals(Activator.PLUGIN_ID))
				continue;
			// An "Application" element is wrapped in a WinkServlet built from that element, and
			// any other element instantiates its "handler" class. The cast below fails at start-up
			// for a handler that is not a Servlet.
			Object servlet = "Application".equals(e.getName()) ? new WinkServlet(WinkServlet.load(e)) : e.createExecutableExtension("handler");
			// Each service lives at "/" plus its alias with all subpaths, e.g.
			// /executioncontrol/stoptestrun and /executioncontrolquery/changeusers.
			new ServletContextHandler(contexts, "/" + e.getAttribute("alias")).addServlet(new ServletHolder((Servlet) servlet), "/*");
		}
		server.setHandler(contexts);
		server.start();
		port = connector.getLocalPort();
	}

	@AfterAll
	static void stop() throws Exception {
		// Skips the stop when start() never assigned a server.
		if (server != null)
			server.stop();
	}

	/**
	 * Returns the status code as text and the body. A non-null json turns on output and sends it
	 * as the UTF-8 request body; it must be written before getResponseCode(), which sends the
	 * request.
	 */
	private static String[] call(String method, String path, String json) throws IOException {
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
		return new String[] { String.valueOf(code), bytes.toString(StandardCharsets.UTF_8) };
	}

	/**
	 * Stop options posted to stoptestrun: result collection on, the finally block off, a timeout
	 * of 0 in seconds.
	 */
	private static final String STOP = "{\"btnResultCollection\":true,\"btnExecFinally\":false,\"timeout\":0,\"timeoutScale\":\"sec\"}";

	@Test
	void theStopServiceStopsTheRunningKernelRun(@TempDir Path dir) throws Exception {
		// The kernel descriptors resource is copied gzip-compressed into the deploy folder,
		// although the file name stays descriptors.xml.
		Path deploy = Files.createDirectories(dir.resolve("deploy"));
		try (InputStream in = ExecutionControlServiceTest.class.getResourceAsStream("/kernel/descriptors.xml");
				OutputStream out = new GZIPOutputStream(Files.newOutputStream(deploy.resolve("descriptors.xml")))) {
			in.transferTo(out);
		}
		// The child run gets this JVM's class path so that Minute loads there, and it writes its
		// test log to dir/testlog.xml, which is read back at the end.
		FastLoadTestExecutorStub executor = new FastLoadTestExecutorStub(Minute.class.getName(), 1, deploy.toFile(), 7080,
				List.of("-cp", System.getProperty("java.class.path"), "-DrptPDDir=" + dir, "-DrptTestLogFile=" + dir.resolve("testlog.xml"),
						"-DrptExitWaitTime=2000"));
		// The controller is created before start(), so the factory already knows the run when
		// executionInProgress() and the stop service are asked about it.
		ExecutionControllerFactory.getInstance().createController(executor);
		executor.start();
		// Start time for the check that the stop cut the 60000 ms delay short.
		long start = System.currentTimeMillis();
		waitFor("the run", () -> executor.getStatus().equals("RUNNING"));
		assertTrue(ExecutionControllerFactory.getInstance().executionInProgress(), "no run in progress");

		// the fast runner takes no stage, user or log level change while its test runs; a stop it takes
		assertEquals("{\"isExecutionControlEnabledForTest\":false}", call("GET", "/executioncontrolquery/changeusers", null)[1]);
		assertEquals("{\"isExecutionControlEnabledForTest\":true}", call("GET", "/executioncontrolquery/stoptestrun", null)[1]);
		// Joining code and body with a space gives "200 ": status 200 and an empty body.
		assertEquals("200 ", String.join(" ", call("POST", "/executioncontrol/stoptestrun", STOP)));
		// Waits for the controller to see the end before reading the executor's status.
		waitFor("the run's end", () -> !ExecutionControllerFactory.getInstance().executionInProgress());
		assertEquals("STOPPED", executor.getStatus());
		assertTrue(System.currentTimeMillis() - start < 50000, "the run waited its minute");
		// the user's delay, stopped (or never begun, when the stop comes first), doesn't show as done
		String testLog = Files.readString(dir.resolve("testlog.xml"));
		// The log must hold the schedule stop event and no element named Wait.
		assertTrue(testLog.contains("com.ibm.rational.test.lt.scheduleStop") && !testLog.contains("name=\"Wait\""), testLog);
	}

	/**
	 * Polls every 100 ms for up to 60000 ms. The condition is checked before each sleep, so a
	 * condition that already holds returns at once; past the deadline the assertion fails with
	 * "timed out waiting for" plus the description.
	 */
	private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 60000; !condition.getAsBoolean(); Thread.sleep(100))
			assertTrue(System.currentTimeMillis() < end, "timed out waiting for " + what);
	}

	@Test
	void withoutARunTheServicesAnswerWhatTheyCanNotDo() throws Exception {
		// Holds in either test order, because the stop test waits until no execution is in
		// progress.
		assertFalse(ExecutionControllerFactory.getInstance().executionInProgress());
		// A refused control still answers; the reason comes back as errorMsg in the body.
		assertEquals("{\"errorMsg\":\"The test run can not be stopped: exactly one run must be in progress.\"}",
				call("POST", "/executioncontrol/stoptestrun", STOP)[1]);
		assertEquals("{\"errorMsg\":\"No schedule is running.\"}", call("GET", "/executioncontrol/changeloglevel", null)[1]);
		assertEquals("{\"errorMsg\":\"No schedule is running.\"}", call("POST", "/executioncontrol/changeusers", "{\"numUsers\":5}")[1]);
		assertEquals("{\"errorMsg\":\"No schedule is running.\"}", call("GET", "/executioncontrol/changestage", null)[1]);
		// no such control
		assertEquals("404", call("POST", "/executioncontrol/other", "{}")[0]);
		assertEquals("404", call("GET", "/executioncontrol/other", null)[0]);
		assertEquals("404", call("GET", "/executors/active/rate", null)[0]);
	}

	@Test
	void thePreferencePagesShowTheServersSettings() throws Exception {
		// Set before the dialog opens, so the page's non-secure checkbox must come up unchecked.
		RPTServerBundlePlugin.getDefault().getPreferenceStore().setValue(RPTServerBundlePlugin.RPT_SERVER_NOTSECURE, false);
		// SWT widgets may be created and read only on the UI thread, so the dialogs are opened and
		// inspected inside this runnable.
		UiThread.run(() -> {
			PreferenceDialog dialog = open(WebReportsPreferencePage.class.getName());
			try {
				Control page = ((WebReportsPreferencePage) dialog.getSelectedPage()).getControl();
				// Found by its label; get() throws NoSuchElementException if no button has that
				// text.
				Button noSec = controls(page, Button.class).stream().filter(b -> b.getText().equals("Allow non-secure access")).findFirst().get();
				assertFalse(noSec.getSelection());
			} finally {
				// Closed in finally so that a failed assertion leaves no dialog open for the next
				// page.
				dialog.close();
			}
			dialog = open(ServerPreferencePage.class.getName());
			try {
				ServerPreferencePage server = (ServerPreferencePage) dialog.getSelectedPage();
				assertEquals("Agent Server", server.getTitle());
				// The port field is taken to be the first Text in depth-first order under the
				// page.
				assertEquals("7080", controls(server.getControl(), Text.class).get(0).getText());
			} finally {
				dialog.close();
			}
		});
	}

	/**
	 * Opens the preference dialog on the workbench shell with the given page selected. Because it
	 * does not block, open() returns at once and the caller can read the page; the caller must
	 * close it.
	 */
	private static PreferenceDialog open(String pageId) throws Exception {
		PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(UiThread.window().getShell(), pageId, null, null);
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	/**
	 * Depth-first and pre-order: a matching root comes before its children, and children come in
	 * getChildren() order.
	 */
	private static <T extends Control> List<T> controls(Control root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root))
			found.add(type.cast(root));
		if (root instanceof Composite)
			for (Control child : ((Composite) root).getChildren())
				found.addAll(controls(child, type));
		return found;
	}
}
