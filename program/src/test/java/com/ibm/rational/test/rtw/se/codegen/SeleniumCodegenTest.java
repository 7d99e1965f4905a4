/*
 * Drives the whole path from model to run. It writes two Java sources into a workspace project,
 * builds a test holding two Selenium invocations (a JUnit class, and a main program with
 * arguments), saves it, and generates code through the Selenium script definition. It then
 * compiles that code with the system compiler, serves a page from a local HTTP server, and runs
 * the kernel runner in a child process that writes a test log. Each stage feeds the next. The
 * generated code and the runner's output are attached to the assertion messages, and verdicts are
 * read from the log with regular expressions.
 */
package com.ibm.rational.test.rtw.se.codegen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.codegen.core.CodegenPlugin;
import com.ibm.rational.test.lt.codegen.core.config.IConfigurationExtensionPreferences;
import com.ibm.rational.test.lt.codegen.core.config.eclipse.EclipseCodegenConfiguration;
import com.ibm.rational.test.lt.codegen.core.storage.eclipse.EclipseStorageUnit;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.rtw.se.codegen.config.SeleniumScriptDefinition;
import com.ibm.rational.test.rtw.se.models.SeBehavior.JunitExecution;
import com.ibm.rational.test.rtw.se.models.SeBehavior.SeBehaviorFactory;
import com.ibm.rational.test.rtw.se.models.SeBehavior.SeleniumTestInvocation;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import javax.tools.ToolProvider;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Code generation of a test of the Selenium feature, as the Selenium code generation plug-in
 * registers it: the invocation of a JUnit test class of the workspace learns its class and its
 * JUnit execution from the file, becomes an executor of that class in the generated Java, which
 * compiles and which the kernel's runner runs against a local page; each test method's verdict
 * follows what the page holds. A main program of the test gets the invocation's arguments, escaped
 * into the code and split as the executor splits them.
 */
@Tag("eclipse")
class SeleniumCodegenTest {

	/**
	 * Both test methods read the page at the shop.url system property; the page served below holds
	 * the title but "Cart: 2", so titleIsShop passes and cartIsEmpty fails.
	 */
	private static final String SHOP_TEST = "package shop;\n"
			+ "import static org.junit.Assert.assertTrue;\n"
			+ "import org.junit.Test;\n"
			+ "public class ShopTest {\n"
			+ "  static String page() throws Exception {\n"
			+ "    try (java.io.InputStream in = new java.net.URL(System.getProperty(\"shop.url\")).openStream()) {\n"
			+ "      return new String(in.readAllBytes(), \"UTF-8\");\n"
			+ "    }\n"
			+ "  }\n"
			+ "  @Test public void titleIsShop() throws Exception { assertTrue(page().contains(\"<title>Shop</title>\")); }\n"
			+ "  @Test public void cartIsEmpty() throws Exception { assertTrue(page().contains(\"Cart: 0\")); }\n"
			+ "}\n";

	/** A main program that takes its arguments as the executor splits them: quoted words stay one. */
	private static final String ARGS_PROGRAM = "package shop;\n"
			+ "public class Args {\n"
			+ "  public static void main(String[] args) {\n"
			+ "    if (!java.util.Arrays.asList(args).equals(java.util.Arrays.asList(\"-user\", \"\\\"ann smith\\\"\", \"C:\\\\dir\")))\n"
			+ "      throw new IllegalArgumentException(java.util.Arrays.toString(args));\n"
			+ "  }\n"
			+ "}\n";

	@Test
	void generatedTestRunsItsJUnitClassAgainstAPage(@TempDir Path dir) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("SeleniumTests");
		// Each resource is created only when absent, so a second run in the same workspace reuses
		// the project and its sources instead of failing on create.
		if (!project.exists())
			project.create(null);
		project.open(null);
		IFolder src = project.getFolder("src");
		if (!src.exists())
			src.create(true, true, null);
		IFolder pkg = src.getFolder("shop");
		if (!pkg.exists())
			pkg.create(true, true, null);
		IFile shopTest = pkg.getFile("ShopTest.java");
		if (!shopTest.exists())
			shopTest.create(new ByteArrayInputStream(SHOP_TEST.getBytes(StandardCharsets.UTF_8)), true, null);
		IFile args = pkg.getFile("Args.java");
		if (!args.exists())
			args.create(new ByteArrayInputStream(ARGS_PROGRAM.getBytes(StandardCharsets.UTF_8)), true, null);

		LTTest test = LttestFactory.eINSTANCE.createLTTest("/SeleniumTests/Checkout.testsuite");
		LTFeature feature = LttestFactory.eINSTANCE.createLTFeature();
		// The feature value is what getPreferencesFor below looks up from the test's features;
		// assertNotNull there fails if no code generation extension answers to it.
		feature.setValue("com.ibm.rational.test.rtw.se");
		test.getResources().getFeatures().add(feature);
		SeleniumTestInvocation invocation = SeBehaviorFactory.eINSTANCE.createSeleniumTestInvocation();
		// Setting only the test path fills in the name and a JUnit execution listing the class's
		// test methods in source order, so the source file must exist before this call.
		invocation.setTestPath(shopTest.getFullPath().toPortableString());
		assertEquals("ShopTest.java", invocation.getName());
		JunitExecution junit = (JunitExecution) invocation.getTestExecution().get(0);
		assertEquals(List.of("titleIsShop", "cartIsEmpty"), junit.getTestMethodName());
		test.getElements().add(invocation);
		SeleniumTestInvocation program = SeBehaviorFactory.eINSTANCE.createSeleniumTestInvocation();
		program.setTestPath(args.getFullPath().toPortableString());
		// The line mixes a quoted word and a backslash; ARGS_PROGRAM throws unless it receives
		// exactly -user, "ann smith" with its quotes kept, and C:\dir.
		program.setExecutionArguments("-user \"ann smith\" C:\\dir");
		test.getElements().add(program);
		test.save();

		IConfigurationExtensionPreferences prefs = CodegenPlugin.getInstance().getPreferencesFor(test.getResources().getFeatures());
		assertNotNull(prefs, "no code generation of Selenium test invocations");
		SeleniumScriptDefinition script = new SeleniumScriptDefinition();
		// init takes the request wrapped in an Object array; the generated sources go into the
		// project's gen folder.
		script.init(new Object[] { prefs.createCodegenRequest(new EclipseCodegenConfiguration(prefs), test.getTest(), project.getFolder("gen")) });
		List<?> units = script.mapElementsToStorageUnits();
		// Only the first storage unit is read; the assertions below expect both invocations'
		// executor setup in this one file.
		IFile java = ((EclipseStorageUnit) units.get(0)).getFile();
		String code = Files.readString(java.getLocation().toFile().toPath());
		assertTrue(code.contains("extends SeleniumScriptExecutor"), code);
		assertTrue(code.contains("super(parent, \"ShopTest\");"), code);
		assertTrue(code.contains("setProjectPath(\"SeleniumTests\");"), code);
		assertTrue(code.contains("setSourcePath(\"shop.ShopTest\");"), code);
		assertTrue(code.contains("setIsJunit(true);"), code);
		assertTrue(code.contains("setSourcePath(\"shop.Args\");"), code);
		assertTrue(code.contains("setIsJunit(false);"), code);
		// In the Java literal each quote and backslash of the arguments is escaped, so the
		// literal's value equals the argument string set above.
		assertTrue(code.contains("setExecutionArgs(\"-user \\\"ann smith\\\" C:\\\\dir\");"), code);

		Path classes = Files.createDirectories(dir.resolve("classes"));
		String classPath = System.getProperty("java.class.path");
		// Compiles the generated class together with both sources against the test's own class
		// path, with -proc:none to skip annotation processing; a nonzero result fails with the
		// generated code as the message.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-proc:none", "-d", classes.toString(), "-cp", classPath,
				java.getLocation().toOSString(), shopTest.getLocation().toOSString(), args.getLocation().toOSString()), code);

		// Port 0 lets the system choose a free port, which reaches the runner through
		// getAddress().getPort().
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] page = "<html><head><title>Shop</title></head><body>Cart: 2</body></html>".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, page.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(page);
			}
		});
		server.start();
		try {
			File deploy = dir.resolve("deploy").toFile();
			deploy.mkdirs();
			// The descriptor resource is copied gzip-compressed as descriptors.xml into the deploy
			// directory, which the RUNTEST command names as its last field.
			try (InputStream in = getClass().getResourceAsStream("/kernel/descriptors.xml");
					OutputStream out = new GZIPOutputStream(Files.newOutputStream(deploy.toPath().resolve("descriptors.xml")))) {
				in.transferTo(out);
			}
			// the device cloud's preferences unset, as the workbench passes them
			Process runner = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classes + File.pathSeparator + classPath,
					"-Dshop.url=http://127.0.0.1:" + server.getAddress().getPort() + "/", "-DPerfectoCQLName=UNSET", "-DPerfectoOfflineToken=UNSET",
					"-DrptPDDir=" + dir, "-DrptTestLogFile=" + dir.resolve("testlog.xml"), "-DrptExitWaitTime=2000",
					"com.ibm.rational.test.lt.kernel.runner.impl.RPTHyadesRunner").redirectErrorStream(true)
					.redirectOutput(dir.resolve("runner.out").toFile()).start();
			try (OutputStream commands = runner.getOutputStream()) {
				// Commands go to the runner's standard input, one per line, and closing the stream
				// after TERMINATE ends its input.
				commands.write(("RUNTEST,test.Checkout,1,suite1,localhost,tester,false,null,null,historyCache.tmp,null,,null,null," + deploy
						+ "\nTRANSFER,true\nANNOTATE\nTERMINATE\n").getBytes(StandardCharsets.UTF_8));
			}
			// waitFor returns false if the process still runs after 60 seconds; the server is
			// stopped in the finally block either way.
			assertTrue(runner.waitFor(60, TimeUnit.SECONDS), "the kernel didn't end");
		} finally {
			server.stop(0);
		}
		// (?s) lets .* cross line breaks, and [^>]* keeps each name and its verdict inside one
		// element's tag.
		String log = Files.readString(dir.resolve("testlog.xml"));
		// the page's title is right, its cart is not empty
		assertTrue(log.matches("(?s).*name=\"titleIsShop \\(shop.ShopTest\\)\"[^>]*verdict=\"1\".*"), log + Files.readString(dir.resolve("runner.out")));
		// The failing assertion in cartIsEmpty shows in the log as verdict "2", while passing
		// methods show "1".
		assertTrue(log.matches("(?s).*name=\"cartIsEmpty \\(shop.ShopTest\\)\"[^>]*verdict=\"2\".*"), log);
		// the program got its arguments as the invocation gives them
		assertTrue(log.matches("(?s).*name=\"main \\(shop.Args\\)\"[^>]*verdict=\"1\".*"), log);
	}
}
