package com.ibm.rational.test.lt.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ibm.rational.test.lt.kernel.runner.impl.RPTFastRunnerTest;
import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.server.impl.WinkServlet;
import com.ibm.rational.test.lt.testgen.core.TestgenCore;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGenerationConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.test.lt.workspace.WorkspaceModelTest;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;
import javax.servlet.Servlet;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ContributorFactoryOSGi;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.osgi.framework.FrameworkUtil;

/**
 * The recorder, test generation, context help and charting services of the program's server, as
 * their plug-ins register them and the server mounts them (each at /alias, on a Jetty server of this
 * host): a recording made through the recorder resource is listed with the recordings of its
 * project, and the test generation resource generates a test of it; the dashboard's page, taskbar,
 * icons and saved chart images; the statistics of a run that the kernel made (its monitor and its
 * statistics file in a project) through the statistics service of results.
 */
@Tag("eclipse")
class ResultsServerServicesTest {
	/**
	 * Contributor names whose service elements start mounts; elements from any other plug-in are
	 * skipped.
	 */
	private static final List<String> PLUGINS = List.of("com.ibm.rational.test.lt.server.recorder", "com.ibm.rational.test.lt.server.testgen",
			"com.ibm.rational.test.lt.server.cshelp", "com.ibm.rational.test.lt.server.charting");
	/** A taskbar menu of another plug-in, with an item whose icon is in that plug-in. */
	private static final String TASKBAR = "<plugin><extension point=\"com.ibm.rational.test.lt.server.charting.RPTDashboardTaskbarMenu\">"
			+ "<Menu menutext=\"Run\" tooltip=\"Runs\"><MenuItem menutext=\"Stop\" tooltip=\"Stops the run\" jshandler=\"stop\" iconpath=\"icons/stop.gif\" restricttoactive=\"true\"/></Menu>"
			+ "</extension></plugin>";
	/**
	 * Built and started in start and stopped in stop; it is still null there if start failed
	 * before building it.
	 */
	private static Server server;
	/**
	 * The port the connector actually bound, read after the server starts; every request URL is
	 * built on it.
	 */
	private static int port;
	/**
	 * Holds the recordings made through the recorder service and the tests generated from them.
	 */
	private static IProject project;

	@BeforeAll
	static void start() throws Exception {
		WorkspaceModelTest.contribute(); // the workspace reads its contributors once
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("recorder-server");
		// A project left over from an earlier run in the same workspace is reused rather than
		// created again, and is opened in either case.
		if (!project.exists())
			project.create(null);
		project.open(null);

		IExtensionRegistry registry = Platform.getExtensionRegistry();
		// addContribution needs a user token for a contribution that is not persisted, and
		// getTemporaryUserToken is looked up on the registry's runtime class by reflection. The
		// token is then passed as the last argument below.
		Object token = registry.getClass().getMethod("getTemporaryUserToken").invoke(registry);
		// The contribution is credited to this test's bundle and not persisted (false), so the
		// taskbar service resolves its icon path against this bundle's symbolic name, which the
		// dashboard test checks.
		assertTrue(registry.addContribution(new ByteArrayInputStream(TASKBAR.getBytes(StandardCharsets.UTF_8)),
				ContributorFactoryOSGi.createContributor(FrameworkUtil.getBundle(ResultsServerServicesTest.class)), false, "taskbar-test", null, token));

		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		ContextHandlerCollection contexts = new ContextHandlerCollection();
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.rational.test.lt.server.RPTServerRestService")) {
			if (!PLUGINS.contains(e.getContributor().getName()) || e.getName().equals("ResourceProvider"))
				continue;
			// An Application element is wrapped in a WinkServlet loaded from the element, and any
			// other element names its servlet class in its handler attribute. In both cases the
			// object must be a Servlet, or the cast on the next line fails.
			Object servlet = "Application".equals(e.getName()) ? new WinkServlet(WinkServlet.load(e)) : e.createExecutableExtension("handler");
			// Each service gets its own context at /alias, added to contexts by the constructor,
			// and its servlet takes every path below it, so /recorder/create reaches the
			// recorder's servlet.
			new ServletContextHandler(contexts, "/" + e.getAttribute("alias")).addServlet(new ServletHolder((Servlet) servlet), "/*");
		}
		server.setHandler(contexts);
		server.start();
		// With no port set, the connector binds whatever port is free, which can only be read once
		// the server has started.
		port = connector.getLocalPort();
	}

	@AfterAll
	static void stop() throws Exception {
		// Recording sessions left running by a failed test are stopped before the server goes
		// down.
		RecorderCore.INSTANCE.getActiveSessions().forEach(IRecordingSession::stop);
		if (server != null)
			server.stop();
	}

	private static String[] call(String method, String path, String xml) throws IOException {
		return call(method, path, xml, "application/xml");
	}

	/**
	 * The body is written only when it is not null, so a GET sends none. For a status of 400 or
	 * more, the body comes from the error stream, because getInputStream throws for such codes;
	 * the error stream can be null when there is no body.
	 */
	private static String[] call(String method, String path, String body, String type) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
		c.setRequestMethod(method);
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", type);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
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

	@Test
	void aRecordingMadeThroughTheRecorderIsListedAndGeneratesATest() throws Exception {
		RecordingSessionConfiguration config = new RecordingSessionConfiguration();
		config.getRecorderConfigurations().add(new RecorderConfiguration(RecorderCore.ANNOTATION_RECORDER_TYPE));
		// The annotation recorder needs no browser or proxy, and waitfor=RUNNING with a 30 s
		// timeout lets the server answer once the session runs. The reply is the recording's link,
		// its workspace path under /recorder/recordings.
		String[] created = call("POST", "/recorder/create?path=recorder-server/shop&waitfor=RUNNING&timeout=30", config.serialize());
		assertEquals("200 /recorder/recordings/recorder-server/shop.recsession", created[0] + " " + created[1]);
		// The active list names each session by its workspace path, which starts with a slash.
		assertTrue(call("GET", "/recorder/active", null)[1].contains("\"/recorder-server/shop.recsession\""));

		String recording = "/recorder/recordings/recorder-server/shop.recsession";
		// the link answers once the recording's file is in the test workspace
		String[] state = call("GET", recording + "/state", null);
		// Retries the state up to 100 times, 100 ms apart (about 10 s), for as long as it answers
		// 404.
		for (int i = 0; i < 100 && state[0].equals("404"); i++, Thread.sleep(100))
			state = call("GET", recording + "/state", null);
		assertEquals("200 RUNNING", state[0] + " " + state[1]);
		// The comment is URL-encoded ("log in"); 204 means the request was taken and has no body.
		assertEquals("204", call("GET", recording + "/insertComment?comment=log%20in", null)[0]);
		assertEquals("204", call("GET", recording + "/stop", null)[0]);
		// The server itself waits up to 30 s for the TERMINATED state before it answers.
		assertEquals("TERMINATED", call("GET", recording + "/state?waitfor=TERMINATED&timeout=30", null)[1]);

		String listed = "";
		// Polls the project's listing, up to 100 times 100 ms apart, until the stopped recording
		// appears in it.
		for (int i = 0; i < 100 && !listed.contains("shop.recsession"); i++, Thread.sleep(100))
			listed = call("GET", "/recorder/recordings/recorder-server/", null)[1];
		// Spaces are removed so that the layout of the server's JSON does not matter; the project
		// then holds this one recording.
		assertEquals("[{\"name\":\"shop.recsession\",\"type\":\"recording\"}]", listed.replace(" ", ""));

		TestGenerationConfiguration testgen = new TestGenerationConfiguration();
		testgen.setString(TestGenerationConfiguration.RECORDING_SESSION_FILE_PROPERTY, "/recorder-server/shop.recsession");
		testgen.setString(TestGenerationConfiguration.OUTPUT_TEST_PROPERTY, "/recorder-server/shop.testsuite");
		testgen.getTestGeneratorConfigurations().add(new TestGeneratorConfiguration(TestgenCore.COMMENT_ANNOTATION_TESTGEN_ID));
		// The generation configuration is posted as XML, which the three-argument call sends as
		// application/xml.
		String[] generated = call("POST", "/testgen/generate", testgen.serialize());
		// The status and the body become the failure message, so a refused generation shows the
		// server's reason.
		assertTrue(generated[1].contains("Test Generation completed to /recorder-server/shop.testsuite"), generated[0] + " " + generated[1]);
		assertTrue(project.getFile("shop.testsuite").exists());
	}

	@Test
	void badRequestsAreRefusedBeforeAnySessionIsMade() throws Exception {
		String config = new RecordingSessionConfiguration().serialize();
		// A lower-case state name in waitfor and a path that climbs out of the workspace with ..
		// are both answered 400.
		assertEquals("400", call("POST", "/recorder/create?path=recorder-server/a&waitfor=running", config)[0]);
		assertEquals("400", call("POST", "/recorder/create?path=../a", config)[0]);
		// Listing the recordings of a project that does not exist is 404.
		assertEquals("404", call("GET", "/recorder/recordings/no-such-project/", null)[0]);
	}

	@Test
	void contextHelpAnswersTheHelpPrefixAndNoHelpForAnUnknownPage() throws Exception {
		// The help prefix is answered as a URL.
		assertTrue(call("GET", "/cshelp/prefix", null)[1].startsWith("http"));
		// An unknown page id is not an error: the answer is 200 with the noHelp topic.
		String[] none = call("GET", "/cshelp/results.page.unknown", null);
		assertEquals("200", none[0]);
		assertTrue(none[1].contains("<topic id=\"noHelp\">"), none[1]);
	}

	@Test
	void contextHelpOfAPageIdOfOneSegmentIsNoHelp() throws Exception {
		// An id with no dot gets the same noHelp answer as an unknown page.
		String[] none = call("GET", "/cshelp/results", null);
		assertEquals("200", none[0]);
		assertTrue(none[1].contains("<topic id=\"noHelp\">"), none[1]);
	}

	@Test
	void theDashboardPageItsTaskbarAndThePluginsIconsAreServed() throws Exception {
		String[] page = call("GET", "/RPTWeb/WebAnalytics", null);
		assertEquals("200", page[0]);
		assertTrue(page[1].contains("dojoType=\"com.ibm.rational.test.lt.server.charting.widgets.dashboard.Dashboard\""), page[1]);

		String taskbar = call("GET", "/dashboardtaskbar/", null)[1];
		String bundle = FrameworkUtil.getBundle(ResultsServerServicesTest.class).getSymbolicName();
		// The icon link pairs the contributor's bundle with the item's iconpath, with a slash
		// added in front.
		assertTrue(taskbar.contains("\"icon\":\"/images/get?iconprovider=" + bundle + "&iconpath=/icons/stop.gif\""), taskbar);
		assertTrue(taskbar.contains("\"restricttoactive\":true") && taskbar.contains("\"menutext\":\"Run\""), taskbar);

		// The icon is read directly from a connection so its content type and first four bytes can
		// be checked; GIF8 starts every GIF file.
		HttpURLConnection icon = (HttpURLConnection) new URL("http://127.0.0.1:" + port
				+ "/images/get?iconprovider=com.ibm.rational.test.rpt.perspective&iconpath=/icons/ptproject.gif").openConnection();
		assertEquals("200 image/gif GIF8", icon.getResponseCode() + " " + icon.getContentType() + " " + new String(icon.getInputStream().readNBytes(4), StandardCharsets.US_ASCII));
		// An iconpath that climbs out of the plug-in with .. is refused as 404, just as an icon
		// that does not exist.
		assertEquals("404", call("GET", "/images/get?iconprovider=com.ibm.rational.test.rpt.perspective&iconpath=/../program/META-INF/MANIFEST.MF", null)[0]);
		assertEquals("404", call("GET", "/images/get?iconprovider=com.ibm.rational.test.rpt.perspective&iconpath=/icons/none.gif", null)[0]);
	}

	@Test
	void chartsSvgsSavedOneAfterTheOtherAreEachDownloadedAsTheirOwnJpegImage() throws Exception {
		// The two SVGs swap their width and height, so each download can be matched to its own
		// chart by the image's size.
		String wide = "<svg xmlns='http://www.w3.org/2000/svg' width='40' height='20'><rect width='40' height='20' fill='blue'/></svg>";
		String tall = "<svg xmlns='http://www.w3.org/2000/svg' width='20' height='40'><rect width='20' height='40' fill='blue'/></svg>";
		// Each save answers with a path ending in .jpg, and only its file name is then fetched
		// below /savegraphasimage/.
		String[] savedWide = call("POST", "/savegraphasimage/", "{\"svg\":\"" + wide + "\"}", "application/json");
		String[] savedTall = call("POST", "/savegraphasimage/", "{\"svg\":\"" + tall + "\"}", "application/json");
		assertTrue(savedWide[1].endsWith(".jpg"), savedWide[0] + " " + savedWide[1]);
		for (String[] saved : List.of(new String[] { savedWide[1], "40x20" }, new String[] { savedTall[1], "20x40" })) {
			HttpURLConnection image = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/savegraphasimage/" + Path.of(saved[0]).getFileName()).openConnection();
			byte[] jpeg = image.getInputStream().readAllBytes();
			// A JPEG starts with the bytes FF D8; %02x formats a negative byte as unsigned, so
			// 0xFF prints as ff.
			assertEquals("ffd8", String.format("%02x%02x", jpeg[0], jpeg[1]));
			BufferedImage read = ImageIO.read(new ByteArrayInputStream(jpeg));
			assertEquals(saved[1], read.getWidth() + "x" + read.getHeight());
		}
	}

	@Test
	void aKernelRunIsAResultWhoseStartTimeRangeNodesAndCountersTheStatisticsServiceAnswers() throws Exception {
		// The statistics file is written straight into the results project's folder on disk.
		Path stats = results().resolve("SmallTest.stats");
		RPTFastRunnerTest.runSmallTest(Files.createTempDirectory("run"), stats);
		// The result shows in the list only once its .trcmxmi file sits beside the statistics.
		addRun("SmallTest");

		JsonObject listed = listed("SmallTest");
		assertEquals("SmallTest result", listed.get("label").getAsString() + " " + listed.get("type").getAsString());
		JsonObject range = json(call("GET", "/statistics/results/SmallTest", null)[1]).getAsJsonObject().getAsJsonArray("timeranges").get(0).getAsJsonObject();
		// the whole run: from its start to its last observation
		assertEquals("0 Entire run 0.0", range.get("index") + " " + range.get("description").getAsString() + " " + range.get("start"));
		// The end of the range is the time of the run's last observation, so it must be past the
		// start at 0.
		assertTrue(range.get("end").getAsDouble() > 0, range.toString());
		// the run's start: the time of its first observation
		long first = Files.readAllLines(stats).stream().filter(l -> l.startsWith("O|")).mapToLong(l -> Long.parseLong(l.split("\\|")[2])).min().getAsLong();
		// Double.toString gives the form the service answers in: 1000 becomes "1000.0".
		assertEquals(Double.toString(first), json(call("GET", "/statistics/results/SmallTest/startTime", null)[1]).getAsJsonObject().get("time").getAsString());

		JsonObject node = json(call("GET", "/statistics/results/SmallTest/children?clientid=t", null)[1]).getAsJsonArray().get(0).getAsJsonObject();
		// The children link is relative and keeps the clientid of the request.
		assertEquals("All Hosts node SmallTest/All_Hosts/children?clientid=t", node.get("label").getAsString() + " " + node.get("type").getAsString() + " "
				+ node.getAsJsonObject("children").get("$ref").getAsString());
		JsonObject icon = node.getAsJsonObject("display");
		// The node's display names an icon that the images service must be able to serve; its
		// iconpath gets a leading slash like the taskbar's.
		assertEquals("200", call("GET", "/images/get?iconprovider=" + icon.get("iconprovider").getAsString() + "&iconpath=/" + icon.get("iconpath").getAsString(), null)[0]);
		String agent = "com.ibm.rational.test.lt.execution.dataprocessor.XMLStatisticalDataProcessor";
		String base = "/statistics/results/SmallTest/All_Hosts/";
		assertEquals("[timerange, agent]", types(call("GET", base + "children?clientid=t", null)[1]).toString());
		assertTrue(paths(call("GET", base + agent + "/children?clientid=t", null)[1]).containsAll(List.of("Run", "Loops")));
		// modelpath is a URL-encoded JSON array that picks the Run subtree of the agent's model.
		String run = call("GET", base + agent + "/children?clientid=t&modelpath=" + URLEncoder.encode("[\"Run\"]", StandardCharsets.UTF_8), null)[1];
		assertTrue(paths(run).containsAll(List.of("Run/Total Users", "Run/Active Users")) && types(run).contains("counter"), run);

		// a result that the workspace doesn't hold is answered as such, and listed by no query
		assertEquals("[]", call("GET", "/statistics/results?query=" + URLEncoder.encode("[\"Other\"]", StandardCharsets.UTF_8), null)[1]);
		// An unknown result is answered with status 200 and a message, not with 404.
		assertEquals("200 Result 'Other' has not been created", String.join(" ", call("GET", "/statistics/results/Other", null)));
	}

	private static JsonElement json(String text) {
		return JsonParser.parseString(text);
	}

	private static List<String> types(String items) {
		// Each array item's "type", in the array's order.
		return json(items).getAsJsonArray().asList().stream().map(e -> e.getAsJsonObject().get("type").getAsString()).toList();
	}

	private static List<String> paths(String items) {
		// Each item's "path" array joined with "/": ["Run","Total Users"] becomes "Run/Total
		// Users".
		return json(items).getAsJsonArray().asList().stream()
				.map(e -> String.join("/", e.getAsJsonObject().getAsJsonArray("path").asList().stream().map(JsonElement::getAsString).toList())).toList();
	}

	@Test
	void aRunsStatusIsTheLastOfItsRunStatusCounterAndAlertsWhenItIsNoKnownState() throws Exception {
		// A hand-written statistics file whose Run Status counter has two text observations, at
		// 1000 and 4000; the later one, Agent lost, is the run's status.
		Files.write(results().resolve("Lost.stats"), List.of("F|1|-|Run", "C|2|1|TEXT_NONE|Run Status", "O|2|1000|T:Running", "O|2|4000|T:Agent lost"));
		addRun("Lost");
		assertEquals("Agent lost", listed("Lost").get("status").getAsString());
		JsonObject status = json(call("GET", "/statistics/results/Lost/status?clientId=s", null)[1]).getAsJsonObject();
		// Agent lost is no known state, so it raises an alert, and the run is not active.
		assertEquals("Agent lost true false", status.get("status").getAsString() + " " + status.get("alert") + " " + status.get("active"));
	}

	/** The folder of the project that holds the runs. */
	private static Path results() throws Exception {
		// Created on first use and opened each time; the returned folder on disk lets tests write
		// statistics with java.nio.
		IProject runs = ResourcesPlugin.getWorkspace().getRoot().getProject("results-server");
		if (!runs.exists())
			runs.create(null);
		runs.open(null);
		return runs.getLocation().toFile().toPath();
	}

	/** The run's monitor beside its statistics. */
	private static void addRun(String name) throws Exception {
		IProject runs = ResourcesPlugin.getWorkspace().getRoot().getProject("results-server");
		// The refresh makes the workspace see statistics written to disk with java.nio before the
		// monitor file is created through the workspace API; an empty file is enough.
		runs.refreshLocal(IResource.DEPTH_INFINITE, null);
		runs.getFile(name + ".trcmxmi").create(new ByteArrayInputStream(new byte[0]), true, null);
	}

	private static JsonObject listed(String id) throws Exception {
		// The results list entry whose id matches; get throws NoSuchElementException when no entry
		// has that id.
		return json(call("GET", "/statistics/results", null)[1]).getAsJsonArray().asList().stream().map(JsonElement::getAsJsonObject)
				.filter(r -> r.get("id").getAsString().equals(id)).findFirst().get();
	}
}
