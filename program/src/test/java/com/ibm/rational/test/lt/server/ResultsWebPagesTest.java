/*
 * Starts the product's server as its own OSGi process on a temporary workspace and checks its web
 * pages in headless Chromium. start makes the data first: a kernel run of the small test writes
 * its statistics into workspace/P, and a child JVM running HeadlessServerHttpTest.MakeProject
 * makes P a project. It then writes the server's configuration and Web Reports preferences and
 * launches the OSGi jar. Once /analytics/version answers 200 it opens the browser. Tests use call
 * for plain HTTP and rows for pages rendered in the browser; stop quits the browser, ends the
 * server and deletes the temporary tree.
 */
package com.ibm.rational.test.lt.server;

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
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * The results' web pages on the headless server, in headless Chromium, with a kernel run of the small
 * test (3 users) in the project P: the web reports page that a session's url opens, and the run
 * dashboard's page (/RPTWeb/WebAnalytics), whose console posts to the server's log.
 */
class ResultsWebPagesTest {
	/**
	 * One data set of the run; the dashboard and the chart data take it as this array, and the
	 * default report query takes its single object.
	 */
	private static final String RESULT = "[{\"id\":\"SmallTest\",\"node\":\"All_Hosts\",\"rangeIndex\":0}]";
	private static Path tmp;
	private static Process server;
	private static int port;
	private static WebDriver browser;

	@BeforeAll
	static void start() throws Exception {
		// The installed product under target/eclipse, from the basedir property or else the
		// current folder.
		Path eclipse = Paths.get(System.getProperty("basedir", "."), "target", "eclipse").toAbsolutePath();
		tmp = Files.createTempDirectory("webpages");
		Path project = Files.createDirectories(tmp.resolve("workspace/P"));
		RPTFastRunnerTest.runSmallTest(Files.createDirectories(tmp.resolve("run")), project.resolve("SmallTest.stats"));
		Files.createFile(project.resolve("SmallTest.trcmxmi"));
		// The child JVM gets this test's class path, and inheritIO lets its output show in the
		// test's output.
		Process made = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"),
				HeadlessServerHttpTest.MakeProject.class.getName(), eclipse.toString(), tmp.resolve("workspace").toString(), "P").inheritIO().start();
		// Waits at most 120 s; the && reads exitValue only after the process has ended, since it
		// throws otherwise.
		assertTrue(made.waitFor(120, TimeUnit.SECONDS) && made.exitValue() == 0, "the project was not made");

		Path configuration = Files.createDirectories(tmp.resolve("configuration"));
		// A configuration folder of its own under tmp, seeded with the product server's
		// config.ini.
		Files.copy(eclipse.resolve("server/config.ini"), configuration.resolve("config.ini"));
		port = freePort();
		// remote access to the web reports (the Web Reports preferences), on free ports: a session's url names its page
		Files.writeString(Files.createDirectories(tmp.resolve("workspace/.metadata/.plugins/org.eclipse.core.runtime/.settings"))
				.resolve("com.ibm.rational.test.lt.server.prefs"), "RPTServerLocalhostOnly=false\nRPTServerNonSecurePort=" + freePort()
				+ "\nRPTServerSecurePort=" + freePort() + "\n");
		Path osgi;
		// The digit after the dash matches the framework jar and no other jar whose name starts
		// with org.eclipse.osgi; next throws when none is found.
		try (DirectoryStream<Path> jars = Files.newDirectoryStream(eclipse.resolve("plugins"), "org.eclipse.osgi-[0-9]*.jar")) {
			osgi = jars.iterator().next();
		}
		// osgi.noShutdown keeps the framework running after launch, the temporary folder moves
		// under tmp, and output goes to out.log, where the dashboard test looks for the console
		// message.
		ProcessBuilder builder = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-Dosgi.install.area=" + eclipse,
				"-Dosgi.noShutdown=true", "-DrptServerPort=" + port, "-Djava.io.tmpdir=" + Files.createDirectories(tmp.resolve("tmp")), "-jar",
				osgi.toString(), "-configuration", configuration.toString(), "-data", tmp.resolve("workspace").toString())
				.redirectErrorStream(true).redirectOutput(tmp.resolve("out.log").toFile());
		// With DISPLAY removed, the server gets no display from the test's environment.
		builder.environment().remove("DISPLAY");
		server = builder.start();
		// Polls every 250 ms for up to 120 s; a refused connection is status 0, so polling
		// continues until the server listens, and it fails early if the process has died.
		for (long end = System.currentTimeMillis() + 120_000; call("GET", "/analytics/version", null).code() != 200; Thread.sleep(250))
			assertTrue(server.isAlive() && System.currentTimeMillis() < end, "the server did not start");

		// Chromium and its driver are taken from fixed system paths.
		System.setProperty("webdriver.chrome.driver", "/usr/bin/chromedriver");
		ChromeOptions options = new ChromeOptions().setBinary("/usr/bin/chromium").addArguments("--headless", "--no-sandbox", "--disable-gpu",
				"--disable-background-networking", "--disable-component-update", "--disable-sync", "--no-first-run", "--remote-allow-origins=*",
				"--user-data-dir=" + Files.createDirectories(tmp.resolve("chromium")));
		browser = new ChromeDriver(options);
	}

	/**
	 * Port 0 lets the system pick a free port, which is released when the socket closes so the
	 * server can bind it.
	 */
	private static int freePort() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	@AfterAll
	static void stop() throws Exception {
		if (browser != null)
			browser.quit();
		if (server != null) {
			// Asks the process to end, and kills it if it has not exited within 20 s.
			server.destroy();
			if (!server.waitFor(20, TimeUnit.SECONDS))
				server.destroyForcibly().waitFor();
		}
		try (Stream<Path> files = Files.walk(tmp)) {
			// Reverse order deletes every file before the folder that holds it; a failed delete is
			// ignored.
			files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
		}
	}

	record Answer(int code, String body) {
	}

	/** The answer to a request to the server; a refused connection is status 0. */
	private static Answer call(String method, String path, String json) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
		c.setRequestMethod(method);
		if (json != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = c.getOutputStream()) {
				out.write(json.getBytes(StandardCharsets.UTF_8));
			}
		}
		int code;
		try {
			code = c.getResponseCode();
		} catch (IOException e) {
			return new Answer(0, "");
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
			if (in != null)
				in.transferTo(bytes);
		}
		return new Answer(code, bytes.toString(StandardCharsets.UTF_8));
	}

	private static String page(String path) {
		return "http://127.0.0.1:" + port + path;
	}

	/** The rows of the page's tables once an element that the selector finds shows, each its cells' text. */
	private static List<String> rows(String url, String shown) {
		browser.get(url);
		try {
			// Waits up to 60 s; on timeout the page source goes into the failure to show what was
			// rendered instead.
			new WebDriverWait(browser, Duration.ofSeconds(60)).until(b -> !b.findElements(By.cssSelector(shown)).isEmpty());
		} catch (TimeoutException e) {
			throw new AssertionError(shown + " is not shown: " + browser.getPageSource(), e);
		}
		List<String> rows = new ArrayList<>();
		// Takes every row on the page, not only those near the awaited element; getText joins a
		// row's cells with spaces.
		for (WebElement row : browser.findElements(By.tagName("tr")))
			rows.add(row.getText());
		return rows;
	}

	@Test
	void theSessionsUrlOpensTheWebReportsPageWithTheRunsReportAndAnUnknownSessionShowsTheRefusal() throws Exception {
		// The session's url comes back as plain text in the body.
		URI link = URI.create(call("GET", "/analytics/sessions/P/SmallTest.stats/url", null).body());
		String page = link.getRawPath() + "?" + link.getRawQuery();
		assertEquals("/analytics/web/index.html?session=/P/SmallTest.stats", page);
		// opened on this host, which the link names by its address
		List<String> counters = rows("http://127.0.0.1:" + link.getPort() + page, "#counters td");
		// The small test runs 3 users, all completed by the time the run ends.
		assertTrue(counters.containsAll(List.of("Total Users 3", "Completed Users 3", "Active Users 0")), counters.toString());

		// Waits for the session list to render before reading its link.
		rows(page("/analytics/web/index.html"), "#sessions a");
		WebElement session = browser.findElement(By.cssSelector("#sessions a"));
		assertEquals("/P/SmallTest.stats (SmallTest)", session.getText());
		assertEquals(page("/analytics/web/index.html?session=/P/SmallTest.stats"), session.getAttribute("href"));
		// Waits until the page has put text into the error element.
		rows(page("/analytics/web/index.html?session=/P/Other.stats"), "#error:not(:empty)");
		assertEquals("404 Not Found", browser.findElement(By.id("error")).getText());
	}

	@Test
	void theWebReportsPagesScriptIsCachedAnHourAndThePageIsNot() throws Exception {
		HttpURLConnection script = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/analytics/web/index.js").openConnection();
		assertEquals(200, script.getResponseCode());
		// The script may be cached for 3600 s; the page has no Cache-Control header at all.
		assertEquals("max-age=3600", script.getHeaderField("Cache-Control"));
		HttpURLConnection page = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/analytics/web/index.html").openConnection();
		assertEquals(200, page.getResponseCode());
		assertEquals(null, page.getHeaderField("Cache-Control"));
	}

	@Test
	void theDashboardShowsTheResultsDefaultReportsChartsWithTheChartDataAndItsConsoleReachesTheServersLog() throws Exception {
		// Drops RESULT's brackets, so the default report is asked for with the single data set
		// object.
		String result = URLEncoder.encode(RESULT.substring(1, RESULT.length() - 1), StandardCharsets.UTF_8);
		JsonObject report = JsonParser.parseString(call("GET", "/reports/default?result=" + result, null).body()).getAsJsonObject();
		assertEquals("com.ibm.rational.test.lt.feature.lt com.ibm.rational.test.lt.execution.results.PerformanceReport", report.get("group").getAsString() + " "
				+ report.get("id").getAsString());
		// The first widget of the report's first tab is the chart compared below.
		JsonObject chart = JsonParser.parseString(call("GET", "/reports/definitions?group=" + report.get("group").getAsString() + "&id=" + report.get("id").getAsString(), null).body())
				.getAsJsonObject().getAsJsonArray("tabs").get(0).getAsJsonObject().getAsJsonArray("widgets").get(0).getAsJsonObject();
		String query = "{\"clientId\":\"c\",\"type\":\"" + chart.get("type").getAsString() + "\",\"immediate\":true,\"defaultAgent\":"
				+ "\"com.ibm.rational.test.lt.execution.dataprocessor.XMLStatisticalDataProcessor\",\"dataSetId\":" + RESULT + ",\"datasets\":" + chart.get("datasets") + "}";
		// The expected rows start with the chart table's heading row, then one row for each
		// counter: its first label and its value under column_heading plus "_0". The answer's
		// "active" entry is skipped.
		List<String> expected = new ArrayList<>(List.of("Counter SmallTest"));
		JsonParser.parseString(call("POST", "/chartdata/", query).body()).getAsJsonObject().entrySet().stream().filter(g -> !g.getKey().equals("active"))
				.forEach(g -> g.getValue().getAsJsonObject().getAsJsonArray("data").forEach(d -> {
					JsonObject counter = d.getAsJsonObject();
					expected.add(counter.getAsJsonArray("label").get(0).getAsString() + " " + counter.get(counter.get("column_heading").getAsString() + "_0").getAsString());
				}));
		assertTrue(expected.containsAll(List.of("Total Users 3", "Active Users 0", "Completed Users 3")), expected.toString());

		String dashboard = "/RPTWeb/WebAnalytics?result=" + URLEncoder.encode(RESULT, StandardCharsets.UTF_8); // no report: the result's default
		// The dashboard must render exactly these rows in this order, and with debug=true as well.
		assertEquals(expected, rows(page(dashboard), ".chart td"));
		assertEquals(expected, rows(page(dashboard + "&debug=true"), ".chart td"));
		((JavascriptExecutor) browser).executeScript("console.log('from the dashboard page')");
		// Polls the server's log every 200 ms for up to 30 s for the message that the server logs
		// after the page's address.
		for (long end = System.currentTimeMillis() + 30_000; !Files.readString(tmp.resolve("out.log")).contains("127.0.0.1 : from the dashboard page"); Thread.sleep(200))
			assertTrue(System.currentTimeMillis() < end, "the console's message is not in the server's log");
	}
}
