/*
 * Generates Java from HTTP tests, compiles it and runs it, then checks what reached a local server
 * and what the test log holds. One project and one Bank server are shared by every test; they are
 * set up before all tests and the server is stopped after them. Tests come from two sources: the
 * model factories build them (shop), or they are recorded or HAR-imported against the bank and
 * then edited as the editor would. generateAndRun loads the saved file, generates and compiles it,
 * and drives the kernel's runner in a separate JVM through its standard input. The bank's state
 * carries over between tests, so recordedBank resets it each time.
 */
package com.ibm.rational.test.lt.codegen.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.hyades.loaders.util.ExecutionXMLLoader;
import org.eclipse.hyades.models.common.common.CMNExtendedProperty;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.models.common.testprofile.TPFVerdictEvent;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataCorrelation;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolAccessMode;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionDataSource;
import com.ibm.rational.test.common.models.behavior.value.CBValueDataSource;
import com.ibm.rational.test.common.models.behavior.value.ValueFactory;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.CBVarSet;
import com.ibm.rational.test.common.models.behavior.variables.VariablesFactory;
import com.ibm.rational.test.lt.core.CoreBehindLicence;
import com.ibm.rational.test.lt.core.utils.DatapoolFastAccess;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.DataCorrelator;
import com.ibm.rational.test.lt.kernel.custom.impl.TimeStampDataSource;
import com.ibm.rational.test.lt.logviewer.dc.ExecutionHarvesterData;
import com.ibm.rational.test.lt.models.behavior.data.DataFactory;
import com.ibm.rational.test.lt.models.behavior.http.util.HTTPUtil;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPMatchAccuracy;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTVarUtil;
import com.ibm.rational.test.lt.models.behavior.vps.VPContent;
import com.ibm.rational.test.lt.models.behavior.vps.VPContentConditions;
import com.ibm.rational.test.lt.models.behavior.vps.VPString;
import com.ibm.rational.test.lt.models.behavior.vps.VpsFactory;
import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.testeditor.common.DatapoolUtil;
import com.ibm.rational.test.lt.testgen.http.HttpTestGenerationTest;
import com.ibm.rational.test.lt.testgen.http2.HarImportTest;
import com.ibm.rational.test.lt.testgen.http2.internal.har.HarTranslatorHelper;
import com.ibm.rational.test.lt.testlog.ui.internal.dc.DefaultExecutionEventDataCorrelationContributor;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import javax.tools.ToolProvider;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBDelay;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.common.models.behavior.CBWeightedBlock;
import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataFactory;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigConnection;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigurationFactory;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
import com.ibm.rational.test.common.models.behavior.configuration.util.ConfigUtil;
import com.ibm.rational.test.common.models.behavior.control.CBCondition;
import com.ibm.rational.test.common.models.behavior.control.CBFalseContainer;
import com.ibm.rational.test.common.models.behavior.control.CBIf;
import com.ibm.rational.test.common.models.behavior.control.CBOperator;
import com.ibm.rational.test.common.models.behavior.control.CBTrueContainer;
import com.ibm.rational.test.common.models.behavior.control.ControlFactory;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionIterative;
import com.ibm.rational.test.common.models.behavior.loop.LoopFactory;
import com.ibm.rational.test.common.models.behavior.selectors.CBRandomSelector;
import com.ibm.rational.test.common.models.behavior.selectors.SelectorsFactory;
import com.ibm.rational.test.lt.codegen.core.CodegenException;
import com.ibm.rational.test.lt.codegen.core.CodegenPlugin;
import com.ibm.rational.test.lt.codegen.core.IStatusListener;
import com.ibm.rational.test.lt.codegen.core.VersionMarkers;
import com.ibm.rational.test.lt.codegen.core.arbitrary.ArbitraryService;
import com.ibm.rational.test.lt.codegen.core.config.ICodegenConfiguration;
import com.ibm.rational.test.lt.codegen.core.config.IConfigurationExtensionPreferences;
import com.ibm.rational.test.lt.codegen.core.config.InitializationException;
import com.ibm.rational.test.lt.codegen.core.config.eclipse.EclipseCodegenConfiguration;
import com.ibm.rational.test.lt.codegen.core.control.ICodegenRequest;
import com.ibm.rational.test.lt.codegen.core.storage.eclipse.EclipseStorageUnit;
import com.ibm.rational.test.lt.codegen.http.lang.HTTPScriptDefinition;
import com.ibm.rational.test.lt.codegen.lttest.lang.LTTestScriptDefinition;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPage;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponse;
import com.ibm.rational.test.lt.models.behavior.http.HttpFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.sun.net.httpserver.HttpServer;

/**
 * HTTP code generation, as the program joins it (the HTTP plug-in's extension set): a test of HTTP
 * requests to a local server is generated into Java, which compiles, and which the kernel's runner
 * runs; its test log holds the requests with the status codes of the server's responses.
 */
@Tag("eclipse")
class HTTPCodegenTest {

	/**
	 * Workspace project shared by all tests; generated code and custom code classes are written
	 * under its "src" folder.
	 */
	private static IProject project;
	/**
	 * One server for the whole class; its sid, closed flag and request lists persist across tests
	 * until reset.
	 */
	private static Bank bank;

	@BeforeAll
	static void project() throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("CodegenTests");
		// The project is created only if absent, but it is opened on both paths, since an existing
		// project may be closed.
		if (!project.exists())
			project.create(null);
		project.open(null);
		CoreBehindLicence.activator(); // the datapools' validation of a test that is loaded asks the core plug-in
		// The constructor starts the server on a free port, so base() is usable at once.
		bank = new Bank();
	}

	@AfterAll
	static void stopBank() {
		// A delay of 0 stops the server without waiting for exchanges in progress.
		bank.server.stop(0);
	}

	/**
	 * Builds a request whose model response records the given status code, and ties it to the
	 * connection that holds the server's host and port.
	 */
	private static HTTPRequest request(String method, String uri, int status, ConnectionRecord connection) {
		HTTPRequest req = HttpFactory.eINSTANCE.createHTTPRequest();
		req.setMethod(method);
		req.setUri(uri);
		HTTPResponse resp = HttpFactory.eINSTANCE.createHTTPResponse();
		resp.setStatusCode(status);
		req.setResponse(resp);
		req.setConnection(connection);
		return req;
	}

	/** A page of one GET request of that path, of the status code that the server answers. */
	static HTTPPage page(CBElementHost host, String name, String path, int status, ConnectionRecord connection) {
		// The page is added to its host before its request, and that request is made the page's
		// primary request.
		HTTPPage page = HttpFactory.eINSTANCE.createHTTPPage();
		page.setName(name);
		host.getElements().add(page);
		HTTPRequest req = request("GET", path, status, connection);
		page.getElements().add(req);
		page.setPrimaryRequest(req);
		return page;
	}

	/** A condition as the editor's Insert > If makes it (EQUAL, case-sensitive), with its then and else containers. */
	private static CBIf condition(String name, String left, String right) {
		// Both operands are literal strings compared for equality: "true" and "true" holds, "a"
		// and "b" does not.
		CBIf cbIf = ControlFactory.eINSTANCE.createCBIf();
		cbIf.setName(name);
		CBCondition condition = ControlFactory.eINSTANCE.createCBCondition();
		condition.setCaseSensitive(true);
		condition.setOperator(CBOperator.EQUAL);
		condition.setLeftOperand(ControlFactory.eINSTANCE.createCBLeftOperand());
		condition.getLeftOperand().setValue(left);
		condition.setRightOperand(ControlFactory.eINSTANCE.createCBRightOperand());
		condition.getRightOperand().setValue(right);
		cbIf.setCondition(condition);
		CBTrueContainer then = ControlFactory.eINSTANCE.createCBTrueContainer();
		then.setName("Then");
		cbIf.setTrueContainer(then);
		CBFalseContainer otherwise = ControlFactory.eINSTANCE.createCBFalseContainer();
		otherwise.setName("Else");
		cbIf.setFalseContainer(otherwise);
		return cbIf;
	}

	/**
	 * An HTTP test of the elements that the performance test editor inserts, made by the model's
	 * factories as its handlers make them: a home page of two requests; a transaction of a page; a
	 * loop of two iterations of a page missing on the server and a random selector of two weighted
	 * blocks; a condition that holds (its then branch runs) and one that doesn't (its else branch
	 * runs); a delay, a sync point and a custom code call.
	 */
	private static LTTest shop(String path, int port) {
		// The path is the workspace path the test is later saved to and loaded from.
		LTTest test = LttestFactory.eINSTANCE.createLTTest(path);
		LTFeature http = LttestFactory.eINSTANCE.createLTFeature();
		// This feature value is what codegenRequest looks up code generation preferences by.
		http.setValue("com.ibm.rational.test.lt.feature.http");
		test.getResources().getFeatures().add(http);
		ConfigConnection config = ConfigurationFactory.eINSTANCE.createConfigConnection();
		config.setHost("127.0.0.1");
		config.setPort(port);
		// matchConfig may return a configuration other than the one passed in, so the connection
		// is added to the returned one.
		config = ConfigUtil.matchConfig(test.getTestSupport(), config, true);
		ConnectionRecord connection = ConfigurationFactory.eINSTANCE.createConnectionRecord();
		connection.setName(ConfigUtil.getConnID(test.getTestSupport()));
		config.getConnections().add(connection);

		HTTPPage home = page(test, "Home", "/index.html", 200, connection);
		// A think time of 50 on the home page, which the run waits before that page.
		home.setThinkTime(50);
		// The POST is a second, non-primary request of the home page; the server answers /cart
		// with 302, matching the recorded status.
		HTTPRequest post = request("POST", "/cart", 302, connection);
		post.setData("item=42");
		home.getElements().add(post);

		CBTransaction buy = BehaviorFactory.eINSTANCE.createCBTransaction();
		buy.setName("Buy");
		test.getElements().add(buy);
		page(buy, "Checkout", "/checkout", 200, connection);

		CBLoop loop = BehaviorFactory.eINSTANCE.createCBLoop();
		loop.setName("Again");
		CBLoopConditionIterative iterations = LoopFactory.eINSTANCE.createCBLoopConditionIterative();
		// Two iterations: /gone is requested twice, and the selector picks a block twice, so /left
		// plus /right counts 2.
		iterations.setIterations(2);
		loop.setLoopCondition(iterations);
		test.getElements().add(loop);
		page(loop, "Gone", "/gone", 404, connection);
		CBRandomSelector either = SelectorsFactory.eINSTANCE.createCBRandomSelector();
		either.setName("Either");
		loop.getElements().add(either);
		for (String side : new String[] { "left", "right" }) {
			CBWeightedBlock block = BehaviorFactory.eINSTANCE.createCBWeightedBlock();
			block.setName(side);
			// Equal weights make the choice random, which is why the test sums both blocks' paths.
			block.setWeight(50);
			either.getWeightedBlocks().add(block);
			page(block, side, "/" + side, 200, connection);
		}

		CBIf holds = condition("Holds", "true", "true");
		test.getElements().add(holds);
		page(holds.getTrueContainer(), "Then", "/then", 200, connection);
		// "/never" pages sit only in branches that must not run; the test expects the server to
		// see /never zero times.
		page(holds.getFalseContainer(), "Not taken", "/never", 200, connection);
		CBIf fails = condition("Fails", "a", "b");
		test.getElements().add(fails);
		page(fails.getTrueContainer(), "Not taken", "/never", 200, connection);
		page(fails.getFalseContainer(), "Else", "/else", 200, connection);

		CBDelay delay = BehaviorFactory.eINSTANCE.createCBDelay();
		delay.setName("Wait");
		delay.setDelayTime(1);
		delay.setDelayTimeUnits(0);
		test.getElements().add(delay);
		test.getElements().add(BehaviorFactory.eINSTANCE.createCBSyncPoint());
		Arbitrary customCode = CbdataFactory.eINSTANCE.createArbitrary();
		customCode.setName("Count");
		customCode.setClassName("custom.Count");
		// Added last, so the test finds the custom code element as the test's final element.
		test.getElements().add(customCode);
		return test;
	}

	private static ICodegenRequest codegenRequest(LTTest test) throws Exception {
		// Preferences are found by the test's features; the assertion fails when no code
		// generation extension serves them.
		IConfigurationExtensionPreferences prefs = CodegenPlugin.getInstance().getPreferencesFor(test.getResources().getFeatures());
		assertNotNull(prefs, "no code generation of HTTP tests");
		ICodegenConfiguration config = new EclipseCodegenConfiguration(prefs);
		// The request takes the test suite (test.getTest()) and a folder;
		// requestOfAnotherInputOrOutputIsRefused shows other kinds of input and output are
		// refused.
		return prefs.createCodegenRequest(config, test.getTest(), project.getFolder("src"));
	}

	/**
	 * Generates the code of the saved test as a workbench run does (RptLaunchJob: the load test script
	 * definition, on the test loaded from its file), compiles it with the custom code's classes and
	 * runs it with the kernel's runner; answers its test log.
	 */
	static String generateAndRun(String suite, Path dir, IFile... customCode) throws Exception {
		// Loaded from the saved file, so callers must save the test first or their edits are not
		// generated.
		LTTest test = LttestFactory.eINSTANCE.loadLTTest(suite);
		LTTestScriptDefinition script = new LTTestScriptDefinition();
		script.init(new Object[] { codegenRequest(test) });
		// The first storage unit's file is the Java source compiled below; its project path also
		// yields the class name run by the kernel.
		IFile java = ((EclipseStorageUnit) script.mapElementsToStorageUnits().get(0)).getFile();
		// The loaded model is unloaded once the file is known; nothing below uses it.
		test.unload();
		Path classes = Files.createDirectories(dir.resolve("classes"));
		String classPath = System.getProperty("java.class.path");
		// The test JVM's class path lets the generated class see the kernel's classes; -proc:none
		// turns off annotation processing.
		List<String> args = new ArrayList<String>(List.of("-proc:none", "-d", classes.toString(), "-cp", classPath, java.getLocation().toOSString()));
		for (IFile f : customCode)
			args.add(f.getLocation().toOSString());
		int rc = ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0]));
		// On a compile error the message is the generated source, to show what failed.
		assertEquals(0, rc, new String(Files.readAllBytes(java.getLocation().toFile().toPath()), StandardCharsets.UTF_8));

		File deploy = dir.resolve("deploy").toFile();
		// The runner's RUNTEST command names this folder as its last argument, and the descriptors
		// resource is written into it gzipped.
		deploy.mkdirs();
		try (InputStream in = HTTPCodegenTest.class.getResourceAsStream("/kernel/descriptors.xml");
				OutputStream out = new GZIPOutputStream(Files.newOutputStream(deploy.toPath().resolve("descriptors.xml")))) {
			in.transferTo(out);
		}
		// The class name comes from the file's project path: /CodegenTests/src/test/Shop.java
		// drops "CodegenTests" and "src" and the extension, giving test.Shop.
		String testClass = java.getFullPath().removeFirstSegments(2).removeFileExtension().toString().replace('/', '.');
		// The class path puts the compiled classes first; the system properties give the runner
		// its folder, the test log file and a 2000 ms exit wait.
		Process runner = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classes + File.pathSeparator + classPath,
				"-DrptPDDir=" + dir, "-DrptTestLogFile=" + dir.resolve("testlog.xml"), "-DrptExitWaitTime=2000",
				"com.ibm.rational.test.lt.kernel.runner.impl.RPTHyadesRunner").redirectErrorStream(true)
				.redirectOutput(dir.resolve("runner.out").toFile()).start();
		// The commands go to the runner's standard input; closing the stream at the end of the try
		// ends that input.
		try (OutputStream commands = runner.getOutputStream()) {
			commands.write(("RUNTEST," + testClass + ",1,suite1,localhost,tester,false,null,null,historyCache.tmp,null,,null,null," + deploy
					+ "\nTRANSFER,true\nANNOTATE\nTERMINATE\n").getBytes(StandardCharsets.UTF_8));
		}
		boolean ended = runner.waitFor(180, TimeUnit.SECONDS); // a run of a few seconds, on a machine that may be slow
		runner.destroyForcibly(); // a kernel that hangs doesn't outlive the test
		// The runner's output is read only when the wait timed out, to explain the failure.
		assertTrue(ended, ended ? null : "the kernel didn't end:\n" + new String(Files.readAllBytes(dir.resolve("runner.out")), StandardCharsets.UTF_8));
		// The log is read from the file named in -DrptTestLogFile.
		return Files.readString(dir.resolve("testlog.xml"));
	}

	@Test
	void generatedTestCompilesAndTheKernelRunsItsRequests(@TempDir Path dir) throws Exception {
		// The handler runs on the server's threads, hence a synchronized list.
		List<String> paths = Collections.synchronizedList(new ArrayList<String>());
		// Port 0 takes a free port; the test reads it back from getAddress().
		HttpServer server = HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			paths.add(path);
			// The request body is drained before the response is sent.
			exchange.getRequestBody().readAllBytes();
			// These statuses match those shop records: /cart 302, /gone 404, all else 200.
			int status = path.equals("/cart") ? 302 : path.equals("/gone") ? 404 : 200;
			if (status == 302)
				exchange.getResponseHeaders().add("Location", "/index.html");
			// A length of -1 sends no response body.
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort();
			LTTest test = shop("/CodegenTests/Shop.testsuite", server.getAddress().getPort());
			// Saved before generation, since generateAndRun loads the test from its file.
			test.save();
			// the custom code's class as the editor's Generate Code writes it, made to request a page
			ArbitraryService service = new ArbitraryService();
			// The custom code element is the last one shop adds.
			assertTrue(service.createArbitrary((Arbitrary) test.getElements().get(test.getElements().size() - 1), project.getFolder("src")));
			IFile count = project.getFile("src/custom/Count.java");
			String code = new String(count.getContents().readAllBytes(), StandardCharsets.UTF_8);
			// The stub's "return null;" becomes a request to /custom, so the server's count of
			// /custom shows the custom code ran once.
			Files.writeString(count.getLocation().toFile().toPath(), code.replace("return null;",
					"try { new java.net.URL(\"" + url + "/custom\").openStream().close(); } catch (java.io.IOException e) { throw new RuntimeException(e); }\n\t\treturn \"counted\";"));

			String log = generateAndRun("/CodegenTests/Shop.testsuite", dir, count);
			IFile java = project.getFile("src/test/Shop.java");
			// Generation leaves exactly one version marker on the generated file.
			assertEquals(1, java.findMarkers(VersionMarkers.MARKER_ID, false, 0).length);
			assertTrue(log.contains("name=\"GET /index.html\" eventType=\"com.ibm.rational.test.lt.http.request\" sortBy=\"id\" text=\"GET " + url + "/index.html 200"), log);
			assertTrue(log.contains("text=\"POST " + url + "/cart 302"), log);
			// Splitting with limit -1 keeps trailing empty parts, so the parts minus one count the
			// occurrences: two matches give three parts.
			assertEquals(2, log.split("text=\"GET " + url + "/gone 404", -1).length - 1, log);
			// the transaction, the taken branches, a block of the selector at each iteration and the custom code
			assertEquals(List.of(1, 2, 2, 1, 1, 0, 1), List.of(Collections.frequency(paths, "/checkout"),
					Collections.frequency(paths, "/gone"),
					Collections.frequency(paths, "/left") + Collections.frequency(paths, "/right"),
					Collections.frequency(paths, "/then"), Collections.frequency(paths, "/else"),
					Collections.frequency(paths, "/never"), Collections.frequency(paths, "/custom")), paths + "\n" + log);
			// The Buy transaction shows in the log as a start and a stop event.
			assertTrue(log.contains("eventType=\"com.ibm.rational.test.lt.transactionStart\"") && log.contains("eventType=\"com.ibm.rational.test.lt.transactionStop\""), log);
		} finally {
			// Stopped in finally so a failed assertion does not leave the port bound.
			server.stop(0);
		}
	}

	/**
	 * A bank: its opening page hands out the session id of the moment, in a link and a form field
	 * (none when it is closed); its greeting greets the name that it is given (cyd is gone: another
	 * page, status 404). It keeps what it was sent: method, URI, body and the session header.
	 */
	static final class Bank {
		final HttpServer server;
		/**
		 * Each request as "METHOD uri[ body][ [X-Session]]", e.g. "POST /bank/pay
		 * sid=XYZ789&amount=5 [XYZ789]".
		 */
		final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
		/**
		 * Names of these headers that reached the server; the recorded test's run must send none
		 * of them.
		 */
		final Set<String> recorderHeaders = Collections.synchronizedSet(new HashSet<String>());
		/**
		 * Volatile because the test thread sets it while handler threads read it.
		 */
		volatile String sid = "ABC123";
		volatile boolean closed;

		Bank() throws IOException {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> {
				// The URI includes its query string, which the checks in seen compare.
				String uri = exchange.getRequestURI().toString(), body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				String session = exchange.getRequestHeaders().getFirst("X-Session");
				seen.add(exchange.getRequestMethod() + " " + uri + (body.isEmpty() ? "" : " " + body) + (session == null ? "" : " [" + session + "]"));
				for (String h : List.of("Ticket", "ConnNumber", "CR_Name", "Config_Name"))
					if (exchange.getRequestHeaders().containsKey(h))
						recorderHeaders.add(h);
				// Any URI not matched below, such as /bank/open, gets this page: the session id in
				// a link and a hidden field, or neither when closed.
				String page = closed ? "<html><head><title>Bank</title></head><body>closed</body></html>"
						: "<html><head><title>Bank</title></head><body><a href=\"/bank/balance?sid=" + sid + "&acct=7\">Balance</a>"
								+ "<form method=\"post\" action=\"/bank/pay\"><input type=\"hidden\" name=\"sid\" value=\"" + sid + "\"/></form></body></html>";
				int status = 200;
				// The cyd case is tested before the general greet prefix, which would match it
				// too.
				if (uri.startsWith("/bank/balance"))
					page = "<html><head><title>Balance</title></head><body>balance 100</body></html>";
				else if (uri.startsWith("/bank/pay"))
					page = "<html><head><title>Paid</title></head><body>paid</body></html>";
				else if (uri.startsWith("/bank/greet?name=cyd")) {
					page = "<html><head><title>Gone</title></head><body>no such customer</body></html>";
					status = 404;
				} else if (uri.startsWith("/bank/greet"))
					page = "<html><head><title>Hello</title></head><body>Hello " + uri.substring(17, 20) + "</body></html>";
				byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
				// The length is the byte count of the UTF-8 page.
				exchange.sendResponseHeaders(status, bytes.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(bytes);
				}
			});
			server.start();
		}

		String base() {
			return "http://127.0.0.1:" + server.getAddress().getPort();
		}

		/** The bank as the user recorded it: open, the session ABC123; nothing sent since. */
		void reset() {
			// Reset to the recorded state: no requests seen, sid ABC123, open.
			seen.clear();
			recorderHeaders.clear();
			sid = "ABC123";
			closed = false;
		}
	}

	/** The bank's session as a user does it: opens it, asks the balance, pays (a form, the session header), is greeted. */
	static void browse(Bank bank, Proxy proxy) throws Exception {
		// The opening page must hand out ABC123, the id the recording captures and generation
		// turns into a reference.
		assertTrue(HttpTestGenerationTest.get(bank.base() + "/bank/open", proxy).contains("ABC123"));
		Thread.sleep(1000); // the user reads each page before the next
		HttpTestGenerationTest.get(bank.base() + "/bank/balance?sid=ABC123&acct=7", proxy);
		Thread.sleep(1000);
		// The payment sends the session id twice, in the form body and in the X-Session header,
		// through the recording proxy.
		HttpURLConnection pay = (HttpURLConnection) new URL(bank.base() + "/bank/pay").openConnection(proxy);
		pay.setRequestProperty("X-Session", "ABC123");
		pay.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		pay.setDoOutput(true);
		pay.getOutputStream().write("sid=ABC123&amount=5".getBytes(StandardCharsets.UTF_8));
		pay.getInputStream().readAllBytes();
		Thread.sleep(1000);
		// zed, 0, none and me are the recorded texts that
		// theEditorsDataSourcesVariablesAndVerificationPointsReachTheRun replaces with data
		// sources.
		HttpTestGenerationTest.get(bank.base() + "/bank/greet?name=zed&stamp=0&code=none&who=me", proxy);
	}

	/** A copy of the bank's recorded test (recorded and generated once), loaded; the bank reset. */
	static LTTest recordedBank(String name) throws Exception {
		// The recording is made once; while bank.testsuite exists, later calls reuse it.
		IFile recorded = project.getFile("bank.testsuite");
		bank.reset();
		if (!recorded.exists()) {
			IFile recording = project.getFile("bank.recsession");
			HttpTestGenerationTest.generate(HttpTestGenerationTest.record(recording, proxy -> browse(bank, proxy)), recording, recorded);
			// Reset again because the recording filled seen.
			bank.reset();
		}
		IFile copy = project.getFile(name + ".testsuite");
		// Any earlier copy is replaced, so each test edits the recording as generated.
		if (copy.exists())
			copy.delete(true, null);
		recorded.copy(copy.getFullPath(), true, null);
		return LttestFactory.eINSTANCE.loadLTTest(copy.getFullPath().toPortableString());
	}

	/** The reference that the generation made of the session id. */
	static DataSource sessionId(LTTest test) {
		// Picks the balance request's substitution of "ABC123"; its data source is the reference
		// generation made from the opening page. Throws if generation made none.
		return request(test, "/bank/balance").getSubstituters().stream().filter(s -> "ABC123".equals(s.getSubstitutedString())).findFirst().get().getDataSource();
	}

	static HTTPRequest request(LTTest test, String path) {
		// Returns the first request in document order whose URI contains the path; throws
		// AssertionError if none does.
		for (EObject o : (Iterable<EObject>) () -> test.eAllContents())
			if (o instanceof HTTPRequest r && r.getUri().contains(path))
				return r;
		throw new AssertionError("no request of " + path);
	}

	/** Substitutes the text of the request's field from the data source, as the editor's substitution does. */
	static void substitute(CBActionElement host, String field, String text, DataSource source) throws Exception {
		String value = ((DataCorrelation) host).getAttributeValue(field);
		// The text is located at its last index in the field's value: in
		// "/bank/greet?name=zed&stamp=0&code=none&who=me", "me" first occurs inside "name", and
		// lastIndexOf picks the one after "who=". The final flag is false only for request header
		// fields (req_hdr_...).
		DataCorrelator.getInstance().addCorrelation(new DCStringLocator(host, value.lastIndexOf(text), text.length(), text, field, null, !field.startsWith("req_hdr_")), source);
	}

	/** The events of the test log, as the test log viewer loads them. */
	static List<TPFExecutionEvent> events(String log) throws IOException {
		List<TPFExecutionEvent> events = new ArrayList<TPFExecutionEvent>();
		// Parses the XML test log into the execution model, as the test log viewer loads it.
		TPFExecutionResult result = ExecutionXMLLoader.load(new ByteArrayInputStream(log.getBytes(StandardCharsets.UTF_8)), "log");
		// Walks the whole execution history, nested events included, keeping only execution
		// events.
		for (Iterator<?> it = EcoreUtil.getAllContents(result.getExecutionHistory(), false); it.hasNext();)
			if (it.next() instanceof TPFExecutionEvent e)
				events.add(e);
		return events;
	}

	/** The event's data correlation property of that name and data's name (value). */
	static CMNExtendedProperty property(TPFExecutionEvent event, String name, String data) {
		// A property's value starts with the data's name followed by ":::", e.g. "sid:::...";
		// throws AssertionError if none matches.
		return (CMNExtendedProperty) event.getProperties().stream().filter(p -> name.equals(p.getName()) && ((CMNExtendedProperty) p).getValue().startsWith(data + ":::")).findFirst()
				.orElseThrow(() -> new AssertionError("no " + name + " in " + event.getText()));
	}

	@Test
	void theRecordedAndTheHarImportedSessionSendTheSessionIdThatTheServerHandsOutAtRunTime(@TempDir Path dir) throws Exception {
		LTTest test = recordedBank("BankRecorded");
		// the payment's session header substituted too, from the reference that the generation made
		HTTPRequest pay = request(test, "/bank/pay");
		DataSource sid = sessionId(test);
		// A header is addressed as a field by "req_hdr_" plus the header's id.
		substitute(pay, "req_hdr_" + pay.getHeaders().stream().filter(h -> h.getName().equals("X-Session")).findFirst().get().getId(), "ABC123", sid);
		test.save();
		// The bank now hands out XYZ789; the requests pass only if they carry the run-time value
		// instead of the recorded ABC123.
		bank.sid = "XYZ789";
		String log = generateAndRun("/CodegenTests/BankRecorded.testsuite", dir.resolve("recorded"));
		// Each request carries XYZ789, the X-Session header included; the greeting has no session
		// id and is sent as recorded.
		assertEquals(List.of("GET /bank/open", "GET /bank/balance?sid=XYZ789&acct=7", "POST /bank/pay sid=XYZ789&amount=5 [XYZ789]",
				"GET /bank/greet?name=zed&stamp=0&code=none&who=me"), bank.seen, log);
		// None of the recorder's header names reached the server.
		assertEquals(Set.of(), bank.recorderHeaders);
		// the Data Correlation page: the opening request's reference, the balance's substitution of its value
		List<TPFExecutionEvent> events = events(log);
		TPFExecutionEvent open = events.stream().filter(e -> "GET /bank/open".equals(e.getName())).findFirst().get();
		TPFExecutionEvent balance = events.stream().filter(e -> e.getName() != null && e.getName().startsWith("GET /bank/balance")).findFirst().get();
		DefaultExecutionEventDataCorrelationContributor page = new DefaultExecutionEventDataCorrelationContributor();
		// Rebuilds the opening request's reference of sid from the log, which must hold the value
		// the server handed out.
		ExecutionHarvesterData harvested = page.createHarvesterData(property(open, "Harvester", "sid"));
		assertEquals("XYZ789", harvested.getSubstitutedString());
		// The balance's substitution points to the same reference id and the balance event holds
		// no data correlation errors.
		assertTrue(page.hasSubstituter(balance, harvested.getReferenceId()) && !page.hasErrors(balance));
		assertEquals("XYZ789", page.createSubstituterData(property(balance, "Substitution", "sid")).getSubstitutedString());

		// the same session imported from a HAR file
		bank.seen.clear();
		String url = bank.base() + "/bank/";
		String html = "{\"status\":200,\"statusText\":\"OK\",\"httpVersion\":\"HTTP/1.1\",\"headers\":[{\"name\":\"Content-Type\",\"value\":\"text/html\"}],\"content\":{\"mimeType\":\"text/html\",\"text\":\"";
		IFile har = project.getFile("bank.har");
		if (har.exists())
			har.delete(true, null);
		// Three entries: the opening page's link carries ABC123, then the balance and a form post
		// of it. The HAR has no X-Session header, so the POST below carries no [..] suffix.
		har.create(new ByteArrayInputStream(HarImportTest.har(
				HarImportTest.entry("2026-12-15T07:00:00.000Z", "{\"method\":\"GET\",\"url\":\"" + url + "open\",\"httpVersion\":\"HTTP/1.1\",\"headers\":[]}",
						html + "<html><head><title>Bank</title></head><body><a href=\\\"/bank/balance?sid=ABC123&acct=7\\\">Balance</a></body></html>\"}}", null),
				HarImportTest.entry("2026-12-15T07:00:02.000Z", "{\"method\":\"GET\",\"url\":\"" + url + "balance?sid=ABC123&acct=7\",\"httpVersion\":\"HTTP/1.1\",\"headers\":[]}",
						html + "balance 100\"}}", null),
				HarImportTest.entry("2026-12-15T07:00:04.000Z", "{\"method\":\"POST\",\"url\":\"" + url + "pay\",\"httpVersion\":\"HTTP/1.1\",\"headers\":[{\"name\":\"Content-Type\",\"value\":\"application/x-www-form-urlencoded\"}],"
						+ "\"postData\":{\"mimeType\":\"application/x-www-form-urlencoded\",\"text\":\"sid=ABC123&amount=5\"}}", html + "paid\"}}", null))
				.getBytes(StandardCharsets.UTF_8)), true, null);
		// Converts the HAR into a recording session, from which a test is generated like a
		// recorded one.
		IFile recsession = new HarTranslatorHelper().upgrade(har, new NullProgressMonitor());
		HttpTestGenerationTest.generate(RecorderCore.INSTANCE.loadRecordingSession(recsession), recsession, project.getFile("BankHar.testsuite"));
		generateAndRun("/CodegenTests/BankHar.testsuite", dir.resolve("har"));
		// The imported test also sends the run-time id; the bank still hands out XYZ789.
		assertEquals(List.of("GET /bank/open", "GET /bank/balance?sid=XYZ789&acct=7", "POST /bank/pay sid=XYZ789&amount=5"), bank.seen);

		// a closed bank hands out no session: the reference's failure ends the test
		bank.seen.clear();
		// When closed, the opening page has no sid, so the reference finds nothing and the run
		// stops after the first request.
		bank.closed = true;
		log = generateAndRun("/CodegenTests/BankRecorded.testsuite", dir.resolve("closed"));
		assertEquals(List.of("GET /bank/open"), bank.seen);
		open = events(log).stream().filter(e -> "GET /bank/open".equals(e.getName())).findFirst().get();
		// The opening event holds a failed harvester of sid and counts as having errors.
		assertTrue(page.hasErrors(open) && page.createHarvesterData(property(open, "Harvester Failed", "sid")).isFailed());
		assertTrue(log.contains("found no value in the response of GET /bank/open"), log);
	}

	/** A custom code class as the editor's Generate Code writes it, returning that expression. */
	static IFile customCode(Arbitrary customCode, String returned) throws Exception {
		// Writes the editor's stub class, then replaces its "return null;" with the given
		// expression.
		assertTrue(new ArbitraryService().createArbitrary(customCode, project.getFolder("src")));
		// The file's path follows the class name: custom.Inner is src/custom/Inner.java.
		IFile java = project.getFile("src/" + customCode.getClassName().replace('.', '/') + ".java");
		Files.writeString(java.getLocation().toFile().toPath(), new String(java.getContents().readAllBytes(), StandardCharsets.UTF_8).replace("return null;", "return " + returned + ";"));
		return java;
	}

	@Test
	void theEditorsDataSourcesVariablesAndVerificationPointsReachTheRun(@TempDir Path dir) throws Exception {
		LTTest test = recordedBank("BankEdited");
		HTTPRequest balance = request(test, "/bank/balance"), pay = request(test, "/bank/pay"), greet = request(test, "/bank/greet");
		DataSource sid = sessionId(test);
		// a datapool of names, its column substituted in the greeting, which a loop sends three times
		IFile csv = project.getFile("names.csv");
		if (!csv.exists())
			csv.create(new ByteArrayInputStream("name\nann\nbob\ncyd\n".getBytes(StandardCharsets.UTF_8)), true, null);
		Datapool names = CbdataFactory.eINSTANCE.createDatapool();
		names.setName("names");
		names.setPath(csv.getFullPath().toString());
		names.setAccess(DatapoolAccessMode.SHARED_PER_TEST_EXECUTION);
		// SHARED_PER_TEST_EXECUTION with wrap on; each greeting below gets the next row.
		names.setWrap(true);
		test.getDatapools().add(names);
		DatapoolHarvester name = DatapoolUtil.createHarvesterX(names, DatapoolFastAccess.convert(-1, "name"), "name");
		// The greeting's "zed" is replaced by the datapool's name column.
		substitute(greet, "req_uri", "zed", name);
		CBLoop thrice = BehaviorFactory.eINSTANCE.createCBLoop();
		thrice.setName("Thrice");
		CBLoopConditionIterative iterations = LoopFactory.eINSTANCE.createCBLoopConditionIterative();
		iterations.setIterations(3);
		thrice.setLoopCondition(iterations);
		test.getElements().add(thrice);
		// The greeting's page moves into the loop of three, so it is sent for ann, bob and cyd in
		// turn.
		thrice.getElements().add((CBActionElement) greet.getParent());
		// a time stamp of the built-in data sources in the greeting
		BuiltInDataSource stamp = DataFactory.eINSTANCE.createBuiltInDataSource();
		stamp.setName("stamp");
		stamp.setClassName(TimeStampDataSource.class.getName());
		stamp.setSubType("timestamp");
		test.getResources().getBuiltInDataSources().add(stamp);
		// The greeting's "0" becomes a time stamp, checked later to lie between the run's start
		// and its end.
		substitute(greet, "req_uri", "0", stamp);
		// custom code of the session's reference, the datapool's column and another custom code's text, in the greeting
		Arbitrary inner = CbdataFactory.eINSTANCE.createArbitrary(), outer = CbdataFactory.eINSTANCE.createArbitrary();
		inner.setClassName("custom.Inner");
		outer.setClassName("custom.Outer");
		// outer gets sid, the name column and inner's result; it joins them with "-", giving
		// "XYZ789-ann-in".
		outer.getInputs().addAll(List.of(sid, name, inner));
		// Both are inserted before the loop, inner first: outer runs once, with the first row, so
		// all three greetings carry "XYZ789-ann-in".
		test.getElements().add(test.getElements().indexOf(thrice), inner);
		test.getElements().add(test.getElements().indexOf(thrice), outer);
		substitute(greet, "req_uri", "none", outer);
		// a variable of an initial value, set from the reference, in the greeting
		CBVar who = LTVarUtil.getInstance().createNewVariable("who", "nobody");
		// "who" starts as "nobody" and is set from sid just after the opening page, so each
		// greeting sends XYZ789.
		LTVarUtil.getInstance().getContainer(test, null).getElements().add(who);
		CBVarSet set = VariablesFactory.eINSTANCE.createCBVarSet();
		set.setCBVar(who);
		CBValueDataSource value = ValueFactory.eINSTANCE.createCBValueDataSource();
		value.setDataSource(sid);
		set.setCBValue(value);
		// Placed after the opening page so the reference has its value when the variable is set.
		test.getElements().add(test.getElements().indexOf(request(test, "/bank/open").getParent()) + 1, set);
		substitute(greet, "req_uri", "me", who);
		// the balance on a condition of the reference's value; at the end, the payment in a loop over the datapool
		CBIf known = condition("Known", "ABC123", "XYZ789");
		// The left operand takes sid's run-time value; with the bank handing out XYZ789 the
		// condition holds and the balance is sent once.
		known.getCondition().getLeftOperand().setDataSource(sid);
		test.getElements().add(test.getElements().indexOf(balance.getParent()), known);
		known.getTrueContainer().getElements().add((CBActionElement) balance.getParent());
		CBLoop each = BehaviorFactory.eINSTANCE.createCBLoop();
		each.setName("Each");
		CBLoopConditionDataSource rows = LoopFactory.eINSTANCE.createCBLoopConditionDataSource();
		rows.setDataSource(names);
		// The loop runs once per datapool row, so the payment is sent three times.
		each.setLoopCondition(rows);
		test.getElements().add(each);
		// This copy's X-Session header is not substituted, so each payment sends the recorded
		// [ABC123].
		each.getElements().add((CBActionElement) pay.getParent());
		// the greeting's title, response code, size and content verification points
		HTTPUtil.setPageTitleVP(true, (HTTPPage) greet.getParent());
		HTTPUtil.setResponseCodeVP(true, VPMatchAccuracy.EXACT_LITERAL, greet.getResponse());
		HTTPUtil.setResponseSizeVP(true, greet.getResponse(), 0);
		VPContent content = VpsFactory.eINSTANCE.createVPContent();
		content.setCondition(VPContentConditions.ALL_FOUND);
		content.setExpectedResult(true);
		content.setEnabled(true);
		// The content verification point requires every listed string, here "Hello", to be found
		// in the greeting's response.
		greet.getResponse().setContentVP(content);
		VPString hello = VpsFactory.eINSTANCE.createVPString();
		hello.setString("Hello");
		hello.setCasesensitive(true);
		hello.setEndByte(-1);
		test.getResources().getContentStrings().add(hello);
		content.getStrings().add(hello);
		test.save();

		bank.sid = "XYZ789";
		// Start time bounding the time stamps sent in the greetings.
		long start = System.currentTimeMillis();
		String log = generateAndRun("/CodegenTests/BankEdited.testsuite", dir, customCode(inner, "\"in\""), customCode(outer, "String.join(\"-\", args)"));
		List<String> greetings = bank.seen.stream().filter(r -> r.startsWith("GET /bank/greet")).toList();
		assertEquals(3, greetings.size(), bank.seen + log);
		for (int i = 0; i < 3; i++) {
			// Groups: name, stamp, custom code result, variable.
			Matcher m = Pattern.compile("GET /bank/greet\\?name=(\\w+)&stamp=(\\d+)&code=(.*)&who=(.*)").matcher(greetings.get(i));
			assertTrue(m.matches(), greetings.get(i));
			assertEquals(List.of(List.of("ann", "bob", "cyd").get(i), "XYZ789-ann-in", "XYZ789"), List.of(m.group(1), m.group(3), m.group(4)));
			assertTrue(Long.parseLong(m.group(2)) >= start && Long.parseLong(m.group(2)) <= System.currentTimeMillis(), m.group(2));
		}
		// The balance once (the condition held), the payment three times (one per datapool row).
		assertEquals(List.of(1, 3), List.of(Collections.frequency(bank.seen, "GET /bank/balance?sid=XYZ789&acct=7"),
				Collections.frequency(bank.seen, "POST /bank/pay sid=XYZ789&amount=5 [ABC123]")), bank.seen.toString());
		// ann and bob are greeted as recorded, cyd isn't: each verification point passes twice, then fails
		Map<String, List<String>> verdicts = new TreeMap<String, List<String>>();
		// Keeps verdict events whose type ends in "VP", keyed by the type's last dotted segment,
		// in event order.
		for (TPFExecutionEvent e : events(log))
			if (e instanceof TPFVerdictEvent v && e.getEventType() != null && e.getEventType().endsWith("VP"))
				verdicts.computeIfAbsent(e.getEventType().substring(e.getEventType().lastIndexOf('.') + 1), k -> new ArrayList<String>()).add(v.getVerdict().getLiteral());
		List<String> twiceThenFail = List.of("pass", "pass", "fail");
		// Each of the four verification points passes for ann and bob and fails for cyd, who gets
		// the 404 "Gone" page.
		assertEquals(Map.of("ContentVP", twiceThenFail, "responseCodeVP", twiceThenFail, "responseSizeVP", twiceThenFail, "responseTitleVP", twiceThenFail), verdicts, log);
	}

	@Test
	void customCodeClassIsWrittenAndCompiles(@TempDir Path dir) throws Exception {
		Arbitrary customCode = CbdataFactory.eINSTANCE.createArbitrary();
		customCode.setClassName("custom.Check");
		List<String> ended = new ArrayList<String>();
		ArbitraryService service = new ArbitraryService();
		// Records each operation's end as "status message" and each error message, so the list
		// shows what the service reported.
		service.addStatusListener(new IStatusListener() {
			public void operationStarted(String message) {}
			public void operationEnded(int status, String message) { ended.add(status + " " + message); }
			public void taskStarted(String taskName) {}
			public void statusReported(String taskName, String message) {}
			public void taskEnded(String taskName) {}
			public void errorOccurred(String taskName, String errorMsg, Throwable error) { ended.add(errorMsg); }
		});
		assertTrue(service.createArbitrary(customCode, project.getFolder("src")));
		IFile java = project.getFile("src/custom/Check.java");
		// One operation ended, with STATUS_OK and the written file's workspace path.
		assertEquals(List.of(IStatusListener.STATUS_OK + " " + java.getFullPath()), ended);
		// The stub compiles as written, before any edit.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-proc:none", "-d", dir.toString(), "-cp",
				System.getProperty("java.class.path"), java.getLocation().toOSString()));
	}

	@Test
	void requestOfAnotherInputOrOutputIsRefused() throws Exception {
		// Port 1 is never contacted; only creating the request is tested.
		LTTest test = shop("/CodegenTests/Refused.testsuite", 1);
		IConfigurationExtensionPreferences prefs = CodegenPlugin.getInstance().getPreferencesFor(test.getResources().getFeatures());
		ICodegenConfiguration config = new EclipseCodegenConfiguration(prefs);
		// Passing the LTTest instead of its test suite is refused, and the message names the
		// expected ITestSuite type.
		CodegenException e = assertThrows(CodegenException.class, () -> prefs.createCodegenRequest(config, test, project));
		assertTrue(e.getMessage().contains(ITestSuite.class.getName()), e.getMessage());
		// An output given as a string instead of a folder is refused too.
		assertThrows(CodegenException.class, () -> prefs.createCodegenRequest(config, test.getTest(), "src"));
		// A script definition initialized with a test, not a code generation request, refuses it.
		assertThrows(InitializationException.class, () -> new HTTPScriptDefinition().init(new Object[] { test }));
	}
}
