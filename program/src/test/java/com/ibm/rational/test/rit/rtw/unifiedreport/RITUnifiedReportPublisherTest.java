package com.ibm.rational.test.rit.rtw.unifiedreport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.rational.test.lt.models.behavior.moeb.utils.ExecutionManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebExecutionControl;
import com.ibm.rational.test.lt.report.moeb.manager.ReportsManager;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.Environment;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.Property;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.SimpleEvent;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.TestChildren;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.TestEnvironmentIndex;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.UnifiedReportJson;
import com.ibm.rational.test.rit.unifiedreport.UnifiedReportPublisher;
import com.ibm.rational.test.rit.unifiedreport.UnifiedReportPublisherFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.Servlet;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.hyades.test.core.launch.configurations.ExecutionHistoryLaunchConfigurationFacade;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The unified report of an integration test that a compound test runs: the publisher that the
 * test's action loads by name registers with the mobile execution that runs, over the mobile
 * services (as their plug-in registers them, on a Jetty server of this host), and its test,
 * iteration and events make the report of that execution.
 */
@Tag("eclipse")
class RITUnifiedReportPublisherTest {
	/**
	 * Shared by start and stop.
	 */
	private static Server server;

	@BeforeAll
	static void start() throws Exception {
		server = new Server();
		// No port is set, so the connector binds a free one, read back after start with
		// getLocalPort.
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		ContextHandlerCollection contexts = new ContextHandlerCollection();
		// Only servlets contributed by that one bundle are mounted, each under "/" plus its alias,
		// with its handler taking every path below.
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.rational.test.lt.server.RPTServerRestService"))
			if (e.getContributor().getName().equals("com.ibm.rational.test.lt.services.server.moeb"))
				new ServletContextHandler(contexts, "/" + e.getAttribute("alias")).addServlet(new ServletHolder((Servlet) e.createExecutableExtension("handler")), "/*");
		server.setHandler(contexts);
		server.start();
		// Set only after start, because the local port is known only once the connector has bound.
		System.setProperty("moebServerBaseUrl", "http://127.0.0.1:" + connector.getLocalPort());
	}

	@AfterAll
	static void stop() throws Exception {
		System.clearProperty("moebServerBaseUrl");
		// Guards stop when the server was never created.
		if (server != null)
			server.stop();
	}

	/**
	 * Answers the report's first test's first child, the compound test, and then that child's
	 * first child, the integration test.
	 */
	private static TestChildren test(UnifiedReportJson report) {
		return report.getTest()[0].getChildren().get(0).getChildren().get(0);
	}

	/**
	 * Turns each event of the integration test's first iteration into "description: status", for
	 * example "Log in: pass".
	 */
	private static List<String> steps(UnifiedReportJson report) {
		List<String> steps = new ArrayList<>();
		for (SimpleEvent event : test(report).getIterationEvent().get(0).getEvent())
			steps.add(event.getDescription() + ": " + event.getStatus());
		return steps;
	}

	@Test
	void anIntegrationTestsEventsMakeTheUnifiedReportOfTheExecution() throws Exception {
		// Reuses the project if an earlier run left it, and opens it either way.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("RITUnifiedReport");
		if (!project.exists())
			project.create(null);
		project.open(null);
		// A working copy named compound that is never saved; its test attribute gives the location
		// /RITUnifiedReport/shop.testsuite that the report shows.
		ILaunchConfigurationWorkingCopy configuration = DebugPlugin.getDefault().getLaunchManager()
				.getLaunchConfigurationType("com.ibm.rational.test.lt.lttest").newInstance(null, "compound");
		configuration.setAttribute("org.eclipse.hyades.test.core.launch.test", "platform:/resource/RITUnifiedReport/shop.testsuite");
		// The history location and the name run1 put the report at run1.xmoebreport in the
		// project's folder, which is read below.
		ExecutionHistoryLaunchConfigurationFacade.setExecutionHistoryLocation(configuration, project);
		ExecutionHistoryLaunchConfigurationFacade.setExecutionHistoryName(configuration, "run1");
		ExecutionManager manager = ExecutionManager.getInstance();
		// The publisher registers with this execution, and without it the factory throws, as the
		// other test shows.
		MoebExecutionControl control = manager.createExecution(false, "", configuration);
		try {
			// The dotted names come back with slashes in the report: shop.Compound becomes
			// shop/Compound.
			UnifiedReportPublisher publisher = UnifiedReportPublisherFactory.getUnifiedReportPublisherInstance("C1_1", "shop.Compound", "shop.Login", "T1");
			publisher.publishTestAndIteration();
			// StartTime becomes the event's start timestamp 1000, which leaves user as its first
			// property.
			Map<String, String> details = new LinkedHashMap<>();
			details.put("StartTime", "1000");
			details.put("user", "ann");
			publisher.publishEventToIteration("Log in", details, "pass", publisher.getIterationId());
			publisher.publishEventToIteration("ERROR", Map.of("message", "no such field"), "fail", publisher.getIterationId());

			String report = new File(project.getLocation().toFile(), "run1.xmoebreport").getPath();
			// Polls every 100 ms for up to 5 seconds, because both events may not be in the file
			// yet when the publish calls return.
			long end = System.currentTimeMillis() + 5000;
			while (steps(ReportsManager.getUnifiedReport(report)).size() < 2 && System.currentTimeMillis() < end)
				Thread.sleep(100);
			UnifiedReportJson unified = ReportsManager.getUnifiedReport(report);
			assertEquals(List.of("Log in: pass", "ERROR: fail"), steps(unified));
			TestChildren compound = unified.getTest()[0].getChildren().get(0);
			assertEquals("shop/Compound /RITUnifiedReport/shop.testsuite", compound.getTestName() + " " + compound.getTestLocation());
			assertEquals("shop/Login", test(unified).getTestName());
			SimpleEvent logIn = test(unified).getIterationEvent().get(0).getEvent().get(0);
			Property user = logIn.getAdditionalDetails().getPropertyList().get(0);
			assertEquals("1000 user=ann", logIn.getStartTimestamp() + " " + user.getKey() + "=" + user.getValue());
			assertEquals("CompoundTest", unified.getSummary().getTestType());
			List<String> environment = new ArrayList<>();
			// Records each summary environment entry as its key and the number of its values:
			// three entries, one value each.
			for (Environment e : unified.getSummary().getEnvironment())
				environment.add(e.getKey() + " " + ((List<?>) e.getValue()).size());
			assertEquals(List.of("aut 1", "configuration 1", "platform 1"), environment);
			List<String> indexes = new ArrayList<>();
			// The test's index keys come in the reverse order of the summary's entries.
			for (TestEnvironmentIndex index : test(unified).getEnvonmentIndex())
				indexes.add(index.getKey());
			assertEquals(List.of("platform", "configuration", "aut"), indexes);
		} finally {
			// Terminating the execution leaves none running, which the second test depends on.
			manager.terminateExecution(false, control);
			project.delete(true, null);
		}
	}

	@Test
	void noPublisherIsMadeWhenNoExecutionRuns() {
		// With no execution created, getting a publisher throws.
		assertThrows(RuntimeException.class, () -> UnifiedReportPublisherFactory.getUnifiedReportPublisherInstance("C1_1", "shop.Compound", "shop.Login", "T1"));
	}
}
