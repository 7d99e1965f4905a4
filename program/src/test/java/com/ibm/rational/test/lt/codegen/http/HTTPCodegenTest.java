package com.ibm.rational.test.lt.codegen.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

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

	private static IProject project;

	@BeforeAll
	static void project() throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("CodegenTests");
		if (!project.exists())
			project.create(null);
		project.open(null);
	}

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
	private static HTTPPage page(CBElementHost host, String name, String path, int status, ConnectionRecord connection) {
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
		LTTest test = LttestFactory.eINSTANCE.createLTTest(path);
		LTFeature http = LttestFactory.eINSTANCE.createLTFeature();
		http.setValue("com.ibm.rational.test.lt.feature.http");
		test.getResources().getFeatures().add(http);
		ConfigConnection config = ConfigurationFactory.eINSTANCE.createConfigConnection();
		config.setHost("127.0.0.1");
		config.setPort(port);
		config = ConfigUtil.matchConfig(test.getTestSupport(), config, true);
		ConnectionRecord connection = ConfigurationFactory.eINSTANCE.createConnectionRecord();
		connection.setName(ConfigUtil.getConnID(test.getTestSupport()));
		config.getConnections().add(connection);

		HTTPPage home = page(test, "Home", "/index.html", 200, connection);
		home.setThinkTime(50);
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
			block.setWeight(50);
			either.getWeightedBlocks().add(block);
			page(block, side, "/" + side, 200, connection);
		}

		CBIf holds = condition("Holds", "true", "true");
		test.getElements().add(holds);
		page(holds.getTrueContainer(), "Then", "/then", 200, connection);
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
		test.getElements().add(customCode);
		return test;
	}

	private static ICodegenRequest codegenRequest(LTTest test) throws Exception {
		IConfigurationExtensionPreferences prefs = CodegenPlugin.getInstance().getPreferencesFor(test.getResources().getFeatures());
		assertNotNull(prefs, "no code generation of HTTP tests");
		ICodegenConfiguration config = new EclipseCodegenConfiguration(prefs);
		return prefs.createCodegenRequest(config, test.getTest(), project.getFolder("src"));
	}

	/**
	 * Generates the code of the saved test as a workbench run does (RptLaunchJob: the load test script
	 * definition, on the test loaded from its file), compiles it with the custom code's classes and
	 * runs it with the kernel's runner; answers its test log.
	 */
	static String generateAndRun(String suite, Path dir, IFile... customCode) throws Exception {
		LTTest test = LttestFactory.eINSTANCE.loadLTTest(suite);
		LTTestScriptDefinition script = new LTTestScriptDefinition();
		script.init(new Object[] { codegenRequest(test) });
		IFile java = ((EclipseStorageUnit) script.mapElementsToStorageUnits().get(0)).getFile();
		test.unload();
		Path classes = Files.createDirectories(dir.resolve("classes"));
		String classPath = System.getProperty("java.class.path");
		List<String> args = new ArrayList<String>(List.of("-proc:none", "-d", classes.toString(), "-cp", classPath, java.getLocation().toOSString()));
		for (IFile f : customCode)
			args.add(f.getLocation().toOSString());
		int rc = ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0]));
		assertEquals(0, rc, new String(Files.readAllBytes(java.getLocation().toFile().toPath()), StandardCharsets.UTF_8));

		File deploy = dir.resolve("deploy").toFile();
		deploy.mkdirs();
		try (InputStream in = HTTPCodegenTest.class.getResourceAsStream("/kernel/descriptors.xml");
				OutputStream out = new GZIPOutputStream(Files.newOutputStream(deploy.toPath().resolve("descriptors.xml")))) {
			in.transferTo(out);
		}
		String testClass = java.getFullPath().removeFirstSegments(2).removeFileExtension().toString().replace('/', '.');
		Process runner = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classes + File.pathSeparator + classPath,
				"-DrptPDDir=" + dir, "-DrptTestLogFile=" + dir.resolve("testlog.xml"), "-DrptExitWaitTime=2000",
				"com.ibm.rational.test.lt.kernel.runner.impl.RPTHyadesRunner").redirectErrorStream(true)
				.redirectOutput(dir.resolve("runner.out").toFile()).start();
		try (OutputStream commands = runner.getOutputStream()) {
			commands.write(("RUNTEST," + testClass + ",1,suite1,localhost,tester,false,null,null,historyCache.tmp,null,,null,null," + deploy
					+ "\nTRANSFER,true\nANNOTATE\nTERMINATE\n").getBytes(StandardCharsets.UTF_8));
		}
		assertTrue(runner.waitFor(60, TimeUnit.SECONDS), "the kernel didn't end");
		return Files.readString(dir.resolve("testlog.xml"));
	}

	@Test
	void generatedTestCompilesAndTheKernelRunsItsRequests(@TempDir Path dir) throws Exception {
		List<String> paths = Collections.synchronizedList(new ArrayList<String>());
		HttpServer server = HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			paths.add(path);
			exchange.getRequestBody().readAllBytes();
			int status = path.equals("/cart") ? 302 : path.equals("/gone") ? 404 : 200;
			if (status == 302)
				exchange.getResponseHeaders().add("Location", "/index.html");
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort();
			LTTest test = shop("/CodegenTests/Shop.testsuite", server.getAddress().getPort());
			test.save();
			// the custom code's class as the editor's Generate Code writes it, made to request a page
			ArbitraryService service = new ArbitraryService();
			assertTrue(service.createArbitrary((Arbitrary) test.getElements().get(test.getElements().size() - 1), project.getFolder("src")));
			IFile count = project.getFile("src/custom/Count.java");
			String code = new String(count.getContents().readAllBytes(), StandardCharsets.UTF_8);
			Files.writeString(count.getLocation().toFile().toPath(), code.replace("return null;",
					"try { new java.net.URL(\"" + url + "/custom\").openStream().close(); } catch (java.io.IOException e) { throw new RuntimeException(e); }\n\t\treturn \"counted\";"));

			String log = generateAndRun("/CodegenTests/Shop.testsuite", dir, count);
			IFile java = project.getFile("src/test/Shop.java");
			assertEquals(1, java.findMarkers(VersionMarkers.MARKER_ID, false, 0).length);
			assertTrue(log.contains("name=\"GET /index.html\" eventType=\"com.ibm.rational.test.lt.http.request\" sortBy=\"id\" text=\"GET " + url + "/index.html 200"), log);
			assertTrue(log.contains("text=\"POST " + url + "/cart 302"), log);
			assertEquals(2, log.split("text=\"GET " + url + "/gone 404", -1).length - 1, log);
			// the transaction, the taken branches, a block of the selector at each iteration and the custom code
			assertEquals(List.of(1, 2, 2, 1, 1, 0, 1), List.of(Collections.frequency(paths, "/checkout"),
					Collections.frequency(paths, "/gone"),
					Collections.frequency(paths, "/left") + Collections.frequency(paths, "/right"),
					Collections.frequency(paths, "/then"), Collections.frequency(paths, "/else"),
					Collections.frequency(paths, "/never"), Collections.frequency(paths, "/custom")), paths + "\n" + log);
			assertTrue(log.contains("eventType=\"com.ibm.rational.test.lt.transactionStart\"") && log.contains("eventType=\"com.ibm.rational.test.lt.transactionStop\""), log);
		} finally {
			server.stop(0);
		}
	}

	@Test
	void customCodeClassIsWrittenAndCompiles(@TempDir Path dir) throws Exception {
		Arbitrary customCode = CbdataFactory.eINSTANCE.createArbitrary();
		customCode.setClassName("custom.Check");
		List<String> ended = new ArrayList<String>();
		ArbitraryService service = new ArbitraryService();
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
		assertEquals(List.of(IStatusListener.STATUS_OK + " " + java.getFullPath()), ended);
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-proc:none", "-d", dir.toString(), "-cp",
				System.getProperty("java.class.path"), java.getLocation().toOSString()));
	}

	@Test
	void requestOfAnotherInputOrOutputIsRefused() throws Exception {
		LTTest test = shop("/CodegenTests/Refused.testsuite", 1);
		IConfigurationExtensionPreferences prefs = CodegenPlugin.getInstance().getPreferencesFor(test.getResources().getFeatures());
		ICodegenConfiguration config = new EclipseCodegenConfiguration(prefs);
		CodegenException e = assertThrows(CodegenException.class, () -> prefs.createCodegenRequest(config, test, project));
		assertTrue(e.getMessage().contains(ITestSuite.class.getName()), e.getMessage());
		assertThrows(CodegenException.class, () -> prefs.createCodegenRequest(config, test.getTest(), "src"));
		assertThrows(InitializationException.class, () -> new HTTPScriptDefinition().init(new Object[] { test }));
	}
}
