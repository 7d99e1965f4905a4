package com.ibm.rational.test.rtw.webgui.testgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.codegen.moeb.stepgen.StepsGenerator;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent.TestLogStatus;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceAction;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceHWActionStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceParameter;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceParameter.TypeParam;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestSteps;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.TestOptions;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestAction;
import com.ibm.rational.test.lt.moesk.backend.MoeskBackend;
import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderClientBindingConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.io.IPacketInputStream;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.recorder.http.common.ui.browser.Browser;
import com.ibm.rational.test.lt.recorder.http.common.ui.browser.IBrowserConstants;
import com.ibm.rational.test.lt.server.recorder.internal.TestgenResource;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGenerationConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.test.rtw.webgui.execution.WebUiPlaybackTest;
import com.ibm.rational.test.rtw.webgui.recorder.WebGuiRecorderConstants;
import com.ibm.rational.test.rtw.webgui.recorder.packet.impl.WebGuiAppPacketImpl;
import com.ibm.rational.test.rtw.webgui.recorder.packet.impl.WebGuiPacketImpl;
import com.ibm.team.json.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.servlet.Servlet;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;

/**
 * A web UI recording in the Chrome that the recorder starts through Selenium (headless Chromium,
 * its extension loading the recorder's scripts in each page): two fields typed in a page served on
 * 127.0.0.1 and a click on its button are the recording's three actions, and the three steps, on those
 * objects and in that order, of the web UI test that it generates; and the HTTP recorder's browsers
 * open their start page.
 */
@Tag("eclipse")
class WebUiBrowserRecordingTest {

	private static final String PAGE = "<html><head><title>Library</title></head><body><input id='book' name='book' type='text'>"
			+ "<input id='reader' name='reader' type='text'><button id='lend' onclick=\"document.getElementById('out').textContent="
			+ "'Lent '+document.getElementById('book').value+' to '+document.getElementById('reader').value\">Lend</button><p id='out'></p></body></html>";

	/** Waits up to 3 minutes: the browser starts once the workbench has listed the web applications. */
	static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
		for (int i = 0; i < 3600 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(condition.getAsBoolean(), what);
	}

	/**
	 * Two fields typed and a button clicked: the recorder's service stamps the events in the order that
	 * they arrive, and the test generation puts the packets, which the recorder may write out of order,
	 * back in the order that the user acted.
	 */
	@Test
	void twoFieldsTypedAndAButtonClickedInTheRecordingChromeAreItsActionsAndTheStepsOfItsTestInTheirOrder() throws Exception {
		HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		site.createContext("/lend.html", exchange -> {
			byte[] page = PAGE.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		site.start();
		int sitePort = site.getAddress().getPort();
		// the recorder's services, as the program's server registers them (on a port of this test's own)
		Server services = new Server();
		ServerConnector connector = new ServerConnector(services);
		connector.setHost("127.0.0.1"); //$NON-NLS-1$
		services.addConnector(connector);
		ContextHandlerCollection contexts = new ContextHandlerCollection();
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.rational.test.lt.server.RPTServerRestService")) //$NON-NLS-1$
			if (String.valueOf(e.getAttribute("alias")).contains(".webgui.")) //$NON-NLS-1$ //$NON-NLS-2$
				new ServletContextHandler(contexts, "/" + e.getAttribute("alias")).addServlet(new ServletHolder((Servlet) e.createExecutableExtension("handler")), "/*"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		services.setHandler(contexts);
		services.start();
		// headless Chromium as root, with a fresh profile, not private (an extension is off there)
		IEclipsePreferences preferences = InstanceScope.INSTANCE.getNode("com.ibm.rational.test.rtw.webgui.recorder.ui"); //$NON-NLS-1$
		preferences.putBoolean("webui.private.selected", false); //$NON-NLS-1$
		preferences.putBoolean("webui.browserparam.selected", true); //$NON-NLS-1$
		preferences.put("browser.parameters", "--headless;--no-sandbox;--disable-gpu;--disable-dev-shm-usage;--disable-background-networking;" //$NON-NLS-1$ //$NON-NLS-2$
				+ "--disable-component-update;--disable-sync;--no-first-run;--user-data-dir=" + Files.createTempDirectory("chrome")); //$NON-NLS-1$ //$NON-NLS-2$
		System.setProperty("webdriver.chrome.driver", "/usr/bin/chromedriver"); //$NON-NLS-1$ //$NON-NLS-2$
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("webUiBrowserRecordings"); //$NON-NLS-1$
		if (!project.exists())
			project.create(null);
		project.open(null);
		RecordingSessionConfiguration config = new RecordingSessionConfiguration();
		config.setString(RecordingSessionConfiguration.REC_SESSION_PATH, project.getFile("lend.recsession").getFullPath().toString()); //$NON-NLS-1$
		ClientConfiguration client = new ClientConfiguration("com.ibm.rational.test.rtw.webgui.recorder.selChrome"); //$NON-NLS-1$
		// the recorder's start page as the program's server serves it: the extension learns the server there
		client.setString(IBrowserConstants.browserStartupPage, "http://127.0.0.1:" + connector.getLocalPort() //$NON-NLS-1$
				+ "/moeb/service/com.ibm.rational.test.lt.core.moeb.services.webgui.IWebGuiService/?action=getRecorderLandingPage&test=webgui"); //$NON-NLS-1$
		RecorderConfiguration recorder = new RecorderConfiguration(WebGuiRecorderConstants.WEB_GUI_RECORDER_ID);
		config.getClientConfigurations().add(client);
		config.getRecorderConfigurations().add(recorder);
		config.getRecorderClientBindings().add(new RecorderClientBindingConfiguration(client, recorder));
		IRecordingSession session = RecorderCore.INSTANCE.createRecordingSession(config);
		try {
			session.start();
			WebDriver[] driver = new WebDriver[1];
			waitFor(() -> {
				try {
					driver[0] = (WebDriver) session.getRecorders().get(0).getProperty("com.ibm.rational.test.rtw.webgui.driver"); //$NON-NLS-1$
				} catch (Exception notYet) {
				}
				return driver[0] != null;
			}, "the recording browser"); //$NON-NLS-1$
			String address = "http://127.0.0.1:" + sitePort + "/lend.html"; //$NON-NLS-1$ //$NON-NLS-2$
			driver[0].get(address);
			Thread.sleep(3000); // the page's recorder asks the service whether its browser records, each second
			driver[0].findElement(By.id("book")).sendKeys("Dune"); //$NON-NLS-1$ //$NON-NLS-2$
			driver[0].findElement(By.id("reader")).sendKeys("Noor"); //$NON-NLS-1$ //$NON-NLS-2$
			driver[0].findElement(By.id("lend")).click(); //$NON-NLS-1$
			assertEquals("Lent Dune to Noor", driver[0].findElement(By.id("out")).getText()); //$NON-NLS-1$ //$NON-NLS-2$
			Thread.sleep(2000);
		} finally {
			session.stop();
			waitFor(() -> session.getState() == RecordingSessionState.TERMINATED, "terminated"); //$NON-NLS-1$
			services.stop();
		}

		List<String> actions = new ArrayList<>();
		IPacketInputStream in = RecorderCore.INSTANCE.loadRecordingSession(project.getFile("lend.recsession")).getContent(); //$NON-NLS-1$
		try {
			for (IRecorderPacket p = in.readPacket(); p != null; p = in.readPacket()) {
				if (p instanceof WebGuiAppPacketImpl app && app.getHostUrl() != null)
					actions.add("app " + app.getHostUrl()); //$NON-NLS-1$
				else if (p instanceof WebGuiPacketImpl action) {
					JSONObject json = JSONObject.parse(new StringReader(action.getJsonString()));
					actions.add(json.get("eventName") + " " + json.get("tagName") + " " + json.get("path") + " " + json.get("parameters")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
				}
			}
		} finally {
			in.close();
		}
		// the recording's packets, which its recorder may write out of order
		actions.sort(null);
		assertEquals(List.of("app 127.0.0.1:" + sitePort, "onclick button /html[1]/body[1]/button[1] {}", //$NON-NLS-1$ //$NON-NLS-2$
				"oninput inputtext /html[1]/body[1]/input[1] {\"newtext\":\"Dune\"}", "oninput inputtext /html[1]/body[1]/input[2] {\"newtext\":\"Noor\"}"), actions); //$NON-NLS-1$ //$NON-NLS-2$

		// the web UI test that the server's test generation (/testgen/generate) makes of the recording, posted
		// with its generator only (the route adds the converters that the generator requires, the packet
		// sorter), and saves: the three steps on their objects, in the user's order, none before the previous
		MoeskBackend backend = new MoeskBackend(0);
		System.setProperty("moeskBackendPort", Integer.toString(backend.getPort())); //$NON-NLS-1$
		List<String> steps = new ArrayList<>();
		DeviceTestSteps played;
		try {
			TestGenerationConfiguration testgen = new TestGenerationConfiguration();
			testgen.setString(TestGenerationConfiguration.RECORDING_SESSION_FILE_PROPERTY, project.getFile("lend.recsession").getFullPath().toString()); //$NON-NLS-1$
			testgen.setString(TestGenerationConfiguration.OUTPUT_TEST_PROPERTY, project.getFile("lend.testsuite").getFullPath().toString()); //$NON-NLS-1$
			testgen.getTestGeneratorConfigurations().add(new TestGeneratorConfiguration("com.ibm.rational.test.rtw.webgui.testgen.webGuiTestGenerator")); //$NON-NLS-1$
			ByteArrayOutputStream log = new ByteArrayOutputStream();
			new TestgenResource().generateTest(new ByteArrayInputStream(testgen.serialize().getBytes(StandardCharsets.UTF_8))).write(log);
			assertTrue(log.toString(StandardCharsets.UTF_8).contains("Test Generation completed to /webUiBrowserRecordings/lend.testsuite"), log::toString); //$NON-NLS-1$
			LTTest test = LttestFactory.eINSTANCE.loadLTTest(project.getFile("lend.testsuite").getFullPath().toString()); //$NON-NLS-1$
			// the configuration that the test keeps holds the sorter where the recording's packets came out of order
			assertTrue(RecorderCore.INSTANCE.loadRecordingSession(project.getFile("lend.recsession")).getStatistics().maxTimeJitter() == 0 //$NON-NLS-1$
					|| ((TestOptions) BehaviorUtil.findClassTypeInList(test.getOptions(), TestOptions.class)).getTestGenConfig().contains("packetSorter")); //$NON-NLS-1$
			for (EObject e : (Iterable<EObject>) () -> test.eAllContents())
				if (e instanceof TestAction step && step.getIdentifiedBy() != null)
					steps.add(step.getObjectID() + " " + step.getActionId() + " " + step.getIdentifiedBy().getIdentifier() + "=" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							+ step.getIdentifiedBy().getVal() + " " + step.getParameters().stream().map(t -> t.getIdentifier() + "=" + t.getVal()).toList() //$NON-NLS-1$ //$NON-NLS-2$
							+ (step.getThinkTime() < 0 ? " think time " + step.getThinkTime() : "")); //$NON-NLS-1$ //$NON-NLS-2$
			// made steps as the program's playback service does
			played = new StepsGenerator(test).getNextSteps();
		} finally {
			backend.stop();
			System.clearProperty("moeskBackendPort"); //$NON-NLS-1$
		}
		assertEquals(List.of("html.inputtext oninput id=book [newtext=Dune]", "html.inputtext oninput id=reader [newtext=Noor]", //$NON-NLS-1$ //$NON-NLS-2$
				"html.button onclick id=lend []"), steps); //$NON-NLS-1$

		// the test plays back through the program's player: the names typed and the click show the loan
		// in Chrome, the browser that a run's target puts first in the start's parameters
		DeviceAction start = ((DeviceHWActionStep) played.steps[0]).action;
		start.parameters = Stream.concat(Stream.of(new DeviceParameter("browser", TypeParam.TString, "Chrome")), Stream.of(start.parameters)) //$NON-NLS-1$ //$NON-NLS-2$
				.toArray(DeviceParameter[]::new);
		played.steps = Arrays.copyOf(played.steps, played.steps.length + 1);
		played.steps[played.steps.length - 1] = WebUiPlaybackTest.verify("Lent Dune to Noor"); //$NON-NLS-1$
		StringBuilder messages = new StringBuilder();
		TestLogStatus[] statuses = WebUiPlaybackTest.play(played, null, messages); // each step, and a think time before the click
		assertEquals(played.steps.length, statuses.length, messages::toString);
		assertTrue(Arrays.stream(statuses).allMatch(TestLogStatus.SUCCESS::equals) && messages.toString().contains("CTL_VP_RESULT[Lent Dune to Noor]"), messages::toString); //$NON-NLS-1$
		site.stop(0);
	}

	@Test
	void theHttpRecordersBrowserOpensItsStartPage() throws Exception {
		URL page = Browser.getHttpStartupPageUrl();
		assertNotNull(page);
		String html = Files.readString(Paths.get(FileLocator.toFileURL(page).toURI()));
		assertTrue(html.contains("HTTP recording"), html); //$NON-NLS-1$
	}
}
