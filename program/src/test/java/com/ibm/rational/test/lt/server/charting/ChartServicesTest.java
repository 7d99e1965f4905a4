package com.ibm.rational.test.lt.server.charting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ibm.rational.test.lt.kernel.runner.impl.RPTFastRunnerTest;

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
import java.util.ArrayList;
import java.util.List;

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
 * The charting plug-in's chart and report services and the response time breakdown service,
 * mounted as the server mounts them (each at /alias, on a Jetty server of this host), on runs'
 * results: their monitors in a project, with the statistics that the kernel wrote beside them: a
 * run of the kernel, and one written as the kernel writes counts, each observation a change
 * (Run/Total Users: 1, 3 and 5 users at 0, 1 and 3 s; Run/Hits: 1 to 250, one each 10 ms from the
 * start).
 */
@Tag("eclipse")
class ChartServicesTest {
	/**
	 * Named as defaultAgent in every chart query.
	 */
	private static final String AGENT = "com.ibm.rational.test.lt.execution.dataprocessor.XMLStatisticalDataProcessor";
	private static Server server;
	private static int port;

	@BeforeAll
	static void start() throws Exception {
		// The project is reused if an earlier run left it; create only runs when it is missing,
		// and open runs either way.
		IProject runs = ResourcesPlugin.getWorkspace().getRoot().getProject("charts-server");
		if (!runs.exists())
			runs.create(null);
		runs.open(null);
		// Total Users is counter 2 and Hits counter 3 under folder Run. Total Users changes by 1,
		// 2 and 2 at 1000, 2000 and 4000 ms, which gives 1, 3 and 5.
		List<String> stats = new ArrayList<>(List.of("F|1|-|Run", "C|2|1|COUNT_BASIC|Total Users", "O|2|1000|P:1", "O|2|2000|P:2", "O|2|4000|P:2",
				"C|3|1|COUNT_BASIC|Hits"));
		// Adds 250 Hits observations of +1, 10 ms apart from 1000 to 3490 ms.
		for (int i = 0; i < 250; i++)
			stats.add("O|3|" + (1000 + 10 * i) + "|P:1");
		// The file is written straight to disk, so refreshLocal is needed before the workspace
		// sees it.
		Files.write(runs.getLocation().toFile().toPath().resolve("Chart.stats"), stats);
		runs.refreshLocal(IResource.DEPTH_INFINITE, null);
		// The empty monitor file shares the base name Chart with the statistics, and the queries
		// use that name as the run's id.
		runs.getFile("Chart.trcmxmi").create(new ByteArrayInputStream(new byte[0]), true, null);

		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		// No port is set, so Jetty binds a free one, which can only be read after start.
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		ContextHandlerCollection contexts = new ContextHandlerCollection();
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.rational.test.lt.server.RPTServerRestService")) {
			// Only Service elements from the two bundles are mounted. Each servlet is created from
			// its handler attribute and serves every path under /alias.
			if (e.getName().equals("Service") && List.of("com.ibm.rational.test.lt.server.charting", "com.ibm.rational.test.lt.server.rtb").contains(e.getContributor().getName()))
				new ServletContextHandler(contexts, "/" + e.getAttribute("alias")).addServlet(new ServletHolder((Servlet) e.createExecutableExtension("handler")), "/*");
		}
		server.setHandler(contexts);
		server.start();
		port = connector.getLocalPort();
		call("GET", "/statistics/results", null); // the results' controllers
	}

	@AfterAll
	static void stop() throws Exception {
		if (server != null)
			server.stop();
	}

	/**
	 * Returns the status code as text and the body, which is read from the error stream for codes
	 * of 400 and above and is empty when there is none.
	 */
	private static String[] call(String method, String path, String body) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
		c.setRequestMethod(method);
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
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

	/** A chart's query of the run's counter at the path (Run/Total Users by default). */
	private static String query(String client, String type, String run, String... path) {
		// With no path the counter is Run, Total Users; otherwise each segment is quoted and
		// joined, so Run and * give "Run","*".
		String counter = path.length == 0 ? "\"Run\",\"Total Users\"" : "\"" + String.join("\",\"", path) + "\"";
		// One data set: the run id, node All_Hosts and range 0, with one counter path.
		return "{\"clientId\":\"" + client + "\",\"type\":\"" + type + "\",\"immediate\":true,\"defaultAgent\":\"" + AGENT + "\",\"dataSetId\":[{\"id\":\"" + run
				+ "\",\"node\":\"All_Hosts\",\"rangeIndex\":0}],\"datasets\":[{\"path\":[" + counter + "]}]}";
	}

	/** The data of the chart's group of that path. */
	private static JsonArray data(String chart, String group) {
		JsonObject root = JsonParser.parseString(chart).getAsJsonObject();
		// active is false because the result is no longer running; the group key is the path
		// joined by a comma, for example Run,Total Users.
		assertEquals("false", root.get("active").toString(), chart);
		assertTrue(root.has(group), chart);
		return root.getAsJsonObject(group).getAsJsonArray("data");
	}

	private static JsonObject totalUsers(String chart) {
		return data(chart, "Run,Total Users").get(0).getAsJsonObject();
	}

	/** Each counter of the chart's group as its label and last value, sorted. */
	private static List<String> lastValues(String chart, String group) {
		List<String> shown = new ArrayList<>();
		// Each entry's value sits under its column_heading plus _0, for example Total Users_0.
		// Label and value stay raw JSON, giving ["Hits"]="250", and sorting removes the service's
		// order from the comparison.
		data(chart, group).forEach(d -> shown.add(d.getAsJsonObject().get("label") + "=" + d.getAsJsonObject().get(d.getAsJsonObject().get("column_heading").getAsString() + "_0")));
		shown.sort(null);
		return shown;
	}

	@Test
	void aTableOfAKernelRunsCountersShowsTheirValuesAsTheStatisticsCoreReadsThem() throws Exception {
		IProject runs = ResourcesPlugin.getWorkspace().getRoot().getProject("charts-server");
		// The small test writes Kernel.stats into the project; refreshing, adding the monitor and
		// listing the results again make the new run known.
		RPTFastRunnerTest.runSmallTest(Files.createTempDirectory("run"), runs.getLocation().toFile().toPath().resolve("Kernel.stats"));
		runs.refreshLocal(IResource.DEPTH_INFINITE, null);
		runs.getFile("Kernel.trcmxmi").create(new ByteArrayInputStream(new byte[0]), true, null);
		call("GET", "/statistics/results", null);

		JsonObject table = totalUsers(call("POST", "/chartdata/", query("kernel", "Table", "Kernel"))[1]);
		assertEquals("Total Users 3 [\"Run\",\"Total Users\"] [\"Total Users\"]", table.get("column_heading").getAsString() + " "
				+ table.get("Total Users_0").getAsString() + " " + table.get("path") + " " + table.get("label"));
		// the analytics server's qlast of the run: its three users started and ended, the loop attempted once by each
		List<String> users = lastValues(call("POST", "/chartdata/", query("users", "Table", "Kernel", "Run", "*"))[1], "Run,*");
		// containsAll, because the wildcard also brings the other counters of Run.
		assertTrue(users.containsAll(List.of("[\"Active Users\"]=\"0\"", "[\"Completed Users\"]=\"3\"")), users.toString());
		assertEquals("[[\"Repeat\"]=\"3\"]", lastValues(call("POST", "/chartdata/", query("loops", "Table", "Kernel", "Loops", "Attempts", "*"))[1], "Loops,Attempts,*").toString());
	}

	@Test
	void aLineChartShowsTheCountersSeriesInSecondsFromTheRunsStart() throws Exception {
		JsonObject line = totalUsers(call("POST", "/chartdata/", query("line", "Linechart", "Chart"))[1]);
		JsonArray times = line.getAsJsonArray("time").get(0).getAsJsonArray();
		// Times are seconds from the run's first observation at 1000 ms: 1000 ms is 0.0, 2000 ms
		// is 1.0 and 4000 ms is 3.0.
		assertEquals("[[1.0,3.0,5.0]] [0.0,1.0,3.0]", line.get("value") + " " + times);
	}

	@Test
	void aWildcardTakesEachCounterOfItsLevelUnderItsOwnLabel() throws Exception {
		// The last values are Hits 250, from 250 increments of 1, and Total Users 5.
		assertEquals("[[\"Hits\"]=\"250\", [\"Total Users\"]=\"5\"]", lastValues(call("POST", "/chartdata/", query("wildcard", "Table", "Chart", "Run", "*"))[1], "Run,*").toString());
	}

	@Test
	void aLongSeriesOfAResultThatIsOverIsSmoothedIntoAverages() throws Exception {
		JsonObject hits = data(call("POST", "/chartdata/", query("smooth", "Linechart", "Chart", "Run", "Hits"))[1], "Run,Hits").get(0).getAsJsonObject();
		JsonArray values = hits.getAsJsonArray("value").get(0).getAsJsonArray();
		// The first span holds hits 1, 2 and 3 at 0.00, 0.01 and 0.02 s, averaged to 2.0 at 0.02.
		// 250 samples make 83 full spans and one with the 250th at 2.49 s, so 84 points.
		JsonArray times = hits.getAsJsonArray("time").get(0).getAsJsonArray();
		// 3 s in 100 spans of 30 ms: 3 samples a span (the last holds one), shown as their average at the last one's time
		assertEquals("84 2.0 0.02 250.0 2.49", values.size() + " " + values.get(0) + " " + times.get(0) + " " + values.get(83) + " " + times.get(83));
	}

	@Test
	void aRunWhoseRangeIndexIsGivenAsAStringIsChartedAsItsRange() throws Exception {
		// The same query with rangeIndex sent as the string "0" instead of a number.
		String query = query("text-range", "Table", "Chart").replace("\"rangeIndex\":0", "\"rangeIndex\":\"0\"");
		assertEquals("5", totalUsers(call("POST", "/chartdata/", query)[1]).get("Total Users_0").getAsString());
	}

	@Test
	void aChartOfAnUnknownResultIsAnsweredWithNothing() throws Exception {
		// An unknown run is answered with 200 and an empty body, which joins to "200 ".
		assertEquals("200 ", String.join(" ", call("POST", "/chartdata/", query("unknown", "Table", "Other"))));
	}

	@Test
	void aCustomReportPostedToTheReportDefinitionsIsListedAndAnsweredAsItsTabsGraphicsAndDataSets() throws Exception {
		JsonArray groups = JsonParser.parseString(call("GET", "/reports/definitions", null)[1]).getAsJsonArray();
		// Custom Reports is the first group of the definitions listing.
		assertEquals("Custom Reports", groups.get(0).getAsJsonObject().get("name").getAsString(), groups.toString());
		String report = "{\"name\":\"Users\",\"tabs\":[{\"name\":\"Load\",\"widgets\":[{\"type\":\"Linechart\",\"title\":\"Users\",\"row\":0,\"column\":0,"
				+ "\"colspan\":2,\"timeFormat\":\"SEC\",\"datasets\":[{\"path\":[\"Run\",\"Total Users\"],\"filters\":[{\"type\":\"highest\",\"value\":3}]}]}]}]}";
		// The group name holds a space, so it is URL-encoded in the query string.
		assertEquals("200 {\"message\":\"success\"}", String.join(" ", call("POST", "/reports/definitions?group=" + URLEncoder.encode("Custom Reports", StandardCharsets.UTF_8), report)));

		JsonObject users = JsonParser.parseString(call("GET", "/reports/definitions?group=" + URLEncoder.encode("Custom Reports", StandardCharsets.UTF_8) + "&id=Users", null)[1]).getAsJsonObject();
		assertEquals("Users /chartdata Load", users.get("name").getAsString() + " " + users.get("service").getAsString() + " "
				+ users.getAsJsonArray("tabs").get(0).getAsJsonObject().get("name").getAsString());
		JsonObject chart = users.getAsJsonArray("tabs").get(0).getAsJsonObject().getAsJsonArray("widgets").get(0).getAsJsonObject();
		JsonObject dataSet = chart.getAsJsonArray("datasets").get(0).getAsJsonObject();
		// The definition read back carries fields that were not posted: service /chartdata and the
		// data set's mode series.
		assertEquals("Linechart Users SEC 2 [\"Run\",\"Total Users\"] series highest 3", chart.get("type").getAsString() + " " + chart.get("title").getAsString() + " "
				+ chart.get("timeFormat").getAsString() + " " + chart.get("colspan") + " " + dataSet.get("path") + " " + dataSet.get("mode").getAsString() + " "
				+ dataSet.getAsJsonArray("filters").get(0).getAsJsonObject().get("type").getAsString() + " " + dataSet.getAsJsonArray("filters").get(0).getAsJsonObject().get("value"));
		JsonArray listed = JsonParser.parseString(call("GET", "/reports/definitions", null)[1]).getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("reports");
		assertEquals("Users", listed.get(0).getAsJsonObject().get("id").getAsString(), listed.toString());
	}

	@Test
	void aLineChartShowingItsTimeRangesIsSavedAndAnsweredAsSuch() throws Exception {
		call("GET", "/reports/definitions", null);
		String group = "/reports/definitions?group=" + URLEncoder.encode("Custom Reports", StandardCharsets.UTF_8);
		// the case above's report, so that it stays the only custom one; showtimeranges a JSON boolean, as the definitions answer it
		String report = "{\"name\":\"Users\",\"tabs\":[{\"name\":\"Load\",\"widgets\":[{\"type\":\"Linechart\",\"row\":0,\"column\":0,\"colspan\":1,"
				+ "\"showtimeranges\":true,\"datasets\":[{\"path\":[\"Run\",\"Total Users\"]}]}]}]}";
		assertEquals("200 {\"message\":\"success\"}", String.join(" ", call("POST", group, report)));
		JsonObject chart = JsonParser.parseString(call("GET", group + "&id=Users", null)[1]).getAsJsonObject().getAsJsonArray("tabs").get(0).getAsJsonObject()
				.getAsJsonArray("widgets").get(0).getAsJsonObject();
		// showtimeranges is compared as raw JSON, so a boolean prints true while a string would
		// print "true" with quotes.
		assertEquals("Linechart true", chart.get("type").getAsString() + " " + chart.get("showtimeranges"));
	}

	@Test
	void aRunOpensTheInstalledDefaultReportOfTheCoreFeatureAsItsDefinitionGivesIt() throws Exception {
		// The result parameter is URL-encoded JSON naming the run by its id.
		JsonObject report = JsonParser.parseString(call("GET", "/reports/default?result=" + URLEncoder.encode("{\"id\":\"Chart\"}", StandardCharsets.UTF_8), null)[1]).getAsJsonObject();
		assertEquals("com.ibm.rational.test.lt.feature.lt com.ibm.rational.test.lt.execution.results.PerformanceReport Performance Report", report.get("group").getAsString() + " "
				+ report.get("id").getAsString() + " " + report.get("title").getAsString());
		// The group and id that default answered are used unencoded to fetch that report's
		// definition.
		JsonObject summary = JsonParser.parseString(call("GET", "/reports/definitions?group=" + report.get("group").getAsString() + "&id=" + report.get("id").getAsString(), null)[1])
				.getAsJsonObject().getAsJsonArray("tabs").get(0).getAsJsonObject();
		JsonObject chart = summary.getAsJsonArray("widgets").get(0).getAsJsonObject();
		// The first widget of the Summary tab is the Users table, whose third data set is
		// Run/Completed Users.
		assertEquals("Summary Table Users [\"Run\",\"Completed Users\"]", summary.get("name").getAsString() + " " + chart.get("type").getAsString() + " "
				+ chart.get("title").getAsString() + " " + chart.getAsJsonArray("datasets").get(2).getAsJsonObject().get("path"));
	}

	@Test
	void anUnknownReportGroupOrReportIsAnsweredAsSuch() throws Exception {
		call("GET", "/reports/definitions", null);
		// The error bodies are not strict JSON, with unquoted keys, so they are compared as text.
		assertEquals("{error:\"report group does not exist\"}", call("GET", "/reports/definitions?group=Other", null)[1]);
		assertEquals("{error:\"report does not exist\"}", call("GET", "/reports/definitions?group=" + URLEncoder.encode("Custom Reports", StandardCharsets.UTF_8) + "&id=Other", null)[1]);
	}

	@Test
	void theResponseTimeBreakdownServiceAnswersItsPagesAndRefusesAnUnknownRequest() throws Exception {
		assertEquals(7, JsonParser.parseString(call("GET", "/rtb/pages", null)[1]).getAsJsonArray().size());
		// no schedule runs: no synchronization point is released
		assertEquals("200 ", String.join(" ", call("POST", "/rtb/pages", "{\"sync1\":true}")));
		// An unknown rtb request is 404 for both POST and GET.
		assertEquals("404", call("POST", "/rtb/other", "{}")[0]);
		assertEquals("404", call("GET", "/rtb/other", null)[0]);
	}

	/** The counter tree of the chart's counter groups at the tree path. */
	private static JsonArray counters(String datasetID, String... treepath) throws IOException {
		// The tree path ends with children, asking for the children of the node it names; the
		// query travels URL-encoded in a GET parameter.
		String query = "{\"clientId\":\"tree\",\"datasetID\":\"" + datasetID + "\",\"type\":\"Table\",\"datasets\":[{\"path\":[\"Run\",\"Total Users\"]}],\"treepath\":[\""
				+ String.join("\",\"", treepath) + "\"]}";
		String[] answer = call("GET", "/chartconfigdata/?query=" + URLEncoder.encode(query, StandardCharsets.UTF_8), null);
		assertEquals("200", answer[0], answer[1]);
		return JsonParser.parseString(answer[1]).getAsJsonArray();
	}

	private static List<String> shown(JsonArray nodes) {
		List<String> shown = new ArrayList<>();
		// Each node becomes its label with selectionState and selectable as raw JSON.
		nodes.forEach(n -> shown.add(n.getAsJsonObject().get("label").getAsString() + " " + n.getAsJsonObject().get("selectionState") + " " + n.getAsJsonObject().get("selectable")));
		return shown;
	}

	@Test
	void aChartsCounterGroupsAreItsAddCounterActionsWithTheRunsCountersUnderTheirPathsTheChartsOwnSelected() throws Exception {
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		// getTemporaryUserToken is not part of IExtensionRegistry, so it is found by reflection on
		// the implementation; addContribution needs that token.
		Object token = registry.getClass().getMethod("getTemporaryUserToken").invoke(registry);
		// Contributes an AddCounterAction based at Run; the ampersand in menutext marks a
		// mnemonic, so the label reads Run counters.
		String action = "<plugin><extension point=\"com.ibm.rational.test.lt.execution.results.ReportAction\"><AddCounterAction menutext=\"&amp;Run counters\" modelBasePath=\"Run\"><Enablement/></AddCounterAction></extension></plugin>";
		// The contribution is not persisted (false) and is owned by this test's bundle.
		assertTrue(registry.addContribution(new ByteArrayInputStream(action.getBytes(StandardCharsets.UTF_8)),
				ContributorFactoryOSGi.createContributor(FrameworkUtil.getBundle(ChartServicesTest.class)), false, "counters-test", null, token));

		assertEquals("[Run counters 2 false]", shown(counters("Chart", "children")).toString());
		assertEquals("[Run 2 false]", shown(counters("Chart", "Run counters", "children")).toString());
		// Total Users, the chart's own data set, and Hits differ only in selectionState; both are
		// selectable, unlike the two group levels above them.
		assertEquals("[Total Users 1 true, Hits 0 true]", shown(counters("Chart", "Run counters", "Run", "children")).toString());
	}

	@Test
	void theCounterGroupsOfAnUnknownResultAreAnError() throws Exception {
		String query = "{\"clientId\":\"none\",\"datasetID\":\"Other\",\"type\":\"Table\",\"datasets\":[],\"treepath\":[\"children\"]}";
		// An unknown result in the counter tree query answers 500.
		assertEquals("500", call("GET", "/chartconfigdata/?query=" + URLEncoder.encode(query, StandardCharsets.UTF_8), null)[0]);
	}

	@Test
	void theWorkbenchsAutoComparePreferenceIsAnsweredAndAnUnknownOneIsNotFound() throws Exception {
		assertEquals("200 {\"autocompare\":false}", String.join(" ", call("GET", "/workbenchpreferences/autocompare", null)));
		assertEquals("404", call("GET", "/workbenchpreferences/other", null)[0]);
	}
}
