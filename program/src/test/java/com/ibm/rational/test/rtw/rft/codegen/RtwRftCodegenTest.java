/*
 * Builds a test model in a FunctionalTests workspace project holding invocations of functional
 * test scripts. It runs the code generation registered for the test's feature and checks the Java
 * that comes out. run then compiles that Java against the test class path and writes the kernel
 * descriptors, gzip-compressed, into a deploy folder. It starts the kernel runner as a separate
 * JVM, writes a run command to its standard input and returns the XML test log. Without
 * FT_INSTALL_DIR the log reports the tester as not installed. With it, two compiled scripts in the
 * deployed project's scripts.jar give one passing and one failing verification point, and the
 * script missing from the jar fails with ClassNotFoundException.
 */
package com.ibm.rational.test.rtw.rft.codegen;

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
import com.ibm.rational.test.rtw.rft.models.RtwRft.RtwRftFactory;
import com.ibm.rational.test.rtw.rft.models.RtwRft.RtwRftTestInvocation;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.zip.GZIPOutputStream;

import javax.tools.ToolProvider;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Code generation of a test of the functional test feature, as the functional test code generation
 * plug-in registers it: each invocation becomes an executor of its script in the generated Java,
 * which compiles and which the kernel's runner runs; where the functional tester is not installed,
 * the script's verdict says so, else each script's verdict is what the tester (the stand-in of
 * stubs/target/ft) reports of it.
 */
@Tag("eclipse")
class RtwRftCodegenTest {

	/** The functional tester's stand-in, as the stubs' build lays it out. */
	private static final Path FT_INSTALL_DIR = Paths.get(System.getProperty("basedir", "."), "..", "stubs", "target", "ft").toAbsolutePath().normalize();

	@Test
	void generatedTestRunsItsScriptWithItsArguments(@TempDir Path dir) throws Exception {
		// The arguments contain quotes and a backslash, to check that the generator escapes both
		// inside the Java string literal.
		IFile java = generate("Checkout", invocation("Login", "-user \"ann\" -dir C:\\tmp"));
		String code = Files.readString(java.getLocation().toFile().toPath());
		assertTrue(code.contains("extends RtwRftScriptExecutor"), code);
		assertTrue(code.contains("super(parent, \"scripts.Login\");"), code);
		assertTrue(code.contains("setProjectPath(\"FunctionalTests\");"), code);
		// Each quote gains a backslash and the backslash doubles: -user "ann" -dir C:\tmp becomes
		// the literal "-user \"ann\" -dir C:\\tmp", which appears here escaped once more for this
		// file's own source.
		assertTrue(code.contains("setExecutionArgs(\"-user \\\"ann\\\" -dir C:\\\\tmp\");"), code);

		// Passing null starts the runner with no FT_INSTALL_DIR, so the generated executor finds
		// no tester.
		String log = run(dir, java, null, "Checkout");
		assertTrue(log.contains("The functional tester is not installed"), log);
	}

	@Test
	void generatedTestsVerdictsFollowItsScriptsOnTheFunctionalTester(@TempDir Path dir) throws Exception {
		// There are three invocations, but only Login and Cart are compiled and packed below, so
		// Logout has no class in the deployed project.
		IFile java = generate("Shop", invocation("Login", "-user ann"), invocation("Cart", ""), invocation("Logout", ""));
		// the deployed project holds the scripts Login, whose check holds, and Cart, whose check doesn't
		Path scripts = Files.createDirectories(dir.resolve("scripts/scripts"));
		Files.writeString(scripts.resolve("Login.java"), "package scripts; public class Login extends com.bravoria.test.ft.FtScript {"
				+ " public void run(String[] args) { verify(\"greeting\", \"Hello ann\", \"Hello \" + args[1]); } }");
		Files.writeString(scripts.resolve("Cart.java"), "package scripts; public class Cart extends com.bravoria.test.ft.FtScript {"
				+ " public void run(String[] args) { verify(\"total\", 42, 19 + 22); } }");
		// The scripts compile against functionaltester.jar from FT_INSTALL_DIR. With no -d, javac
		// writes each class file beside its source, which is where the jar step reads it.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", FT_INSTALL_DIR.resolve("functionaltester.jar").toString(),
				scripts.resolve("Login.java").toString(), scripts.resolve("Cart.java").toString()));
		Path project = Files.createDirectories(dir.resolve("deploy/FunctionalTests"));
		// The jar goes into deploy/FunctionalTests, inside the deploy folder that run later hands
		// to the runner, with entries under scripts/ to match the package.
		try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(project.resolve("scripts.jar")))) {
			for (String script : new String[] { "Login", "Cart" }) {
				jar.putNextEntry(new JarEntry("scripts/" + script + ".class"));
				jar.write(Files.readAllBytes(scripts.resolve(script + ".class")));
			}
		}

		String log = run(dir, java, FT_INSTALL_DIR, "Shop");
		// greeting holds: with "-user ann", args[1] is "ann", so "Hello " + args[1] equals "Hello
		// ann". total fails further down, because 19 + 22 is 41, not 42.
		assertTrue(log.matches("(?s).*<verdictEvent [^>]*name=\"Verification point: greeting\"[^>]*verdict=\"1\".*"), log);
		assertTrue(log.contains("name=\"Pass verdict name: scripts.Login\""), log);
		assertTrue(log.matches("(?s).*<verdictEvent [^>]*name=\"Verification point: total\"[^>]*verdict=\"2\".*"), log);
		assertTrue(log.contains("name=\"Fail verdict name: scripts.Cart\""), log);
		// the script that the project lacks ends with the tester's exception
		assertTrue(log.contains("java.lang.ClassNotFoundException: scripts.Logout"), log);
		// A script that cannot be loaded still ends with a Fail verdict of its own, rather than
		// stopping the whole test.
		assertTrue(log.contains("name=\"Fail verdict name: scripts.Logout\""), log);
	}

	/**
	 * The test path puts each script's suite under /FunctionalTests/scripts, which matches the
	 * class name scripts.<name> passed to super in the generated code.
	 */
	private static RtwRftTestInvocation invocation(String script, String arguments) {
		RtwRftTestInvocation invocation = RtwRftFactory.eINSTANCE.createRtwRftTestInvocation();
		invocation.setName(script);
		invocation.setTestPath("/FunctionalTests/scripts/" + script + ".testsuite");
		invocation.setExecutionArguments(arguments);
		return invocation;
	}

	/** @return the Java that the code generation writes for a test of the invocations */
	private static IFile generate(String name, RtwRftTestInvocation... invocations) throws Exception {
		// The project is shared by both tests, so it is created only when absent and opened every
		// time.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("FunctionalTests");
		if (!project.exists())
			project.create(null);
		project.open(null);
		LTTest test = LttestFactory.eINSTANCE.createLTTest("/FunctionalTests/" + name + ".testsuite");
		LTFeature feature = LttestFactory.eINSTANCE.createLTFeature();
		// This feature value decides which code generation applies; getPreferencesFor looks it up
		// from the test's features.
		feature.setValue("com.ibm.rational.test.rtw.rft");
		test.getResources().getFeatures().add(feature);
		test.getElements().addAll(List.of(invocations));
		test.save();

		IConfigurationExtensionPreferences prefs = CodegenPlugin.getInstance().getPreferencesFor(test.getResources().getFeatures());
		// Null means no plug-in registered code generation for the test's features.
		assertNotNull(prefs, "no code generation of functional test invocations");
		RtwRftScriptDefinition script = new RtwRftScriptDefinition();
		// The request is made for the project's src folder. The first storage unit that the script
		// definition maps is taken as the test's Java file.
		script.init(new Object[] { prefs.createCodegenRequest(new EclipseCodegenConfiguration(prefs), test.getTest(), project.getFolder("src")) });
		return ((EclipseStorageUnit) script.mapElementsToStorageUnits().get(0)).getFile();
	}

	/** @return the test log of the generated test, compiled and run by the kernel's runner with the functional tester where given */
	private static String run(Path dir, IFile java, Path ftInstallDir, String name) throws Exception {
		Path classes = Files.createDirectories(dir.resolve("classes"));
		String classPath = System.getProperty("java.class.path");
		// -proc:none turns off annotation processing. The generated class compiles against this
		// JVM's own class path, which also supplies the runner class started below.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-proc:none", "-d", classes.toString(), "-cp", classPath,
				java.getLocation().toOSString()));

		File deploy = dir.resolve("deploy").toFile();
		deploy.mkdirs();
		// The descriptors resource is copied into the deploy folder gzip-compressed, under its
		// plain name descriptors.xml.
		try (InputStream in = RtwRftCodegenTest.class.getResourceAsStream("/kernel/descriptors.xml");
				OutputStream out = new GZIPOutputStream(Files.newOutputStream(deploy.toPath().resolve("descriptors.xml")))) {
			in.transferTo(out);
		}
		// The system properties give the runner its directory, its test log file and an exit wait
		// of 2000 ms. All of its output is written to runner.out.
		ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classes + File.pathSeparator + classPath,
				"-DrptPDDir=" + dir, "-DrptTestLogFile=" + dir.resolve("testlog.xml"), "-DrptExitWaitTime=2000",
				"com.ibm.rational.test.lt.kernel.runner.impl.RPTHyadesRunner").redirectErrorStream(true)
				.redirectOutput(dir.resolve("runner.out").toFile());
		// Removed first so that an FT_INSTALL_DIR inherited from the test's own environment never
		// reaches the runner when none is given.
		builder.environment().remove("FT_INSTALL_DIR");
		if (ftInstallDir != null)
			builder.environment().put("FT_INSTALL_DIR", ftInstallDir.toString());
		Process runner = builder.start();
		// Closing the stream after the commands ends the runner's input. RUNTEST names the
		// generated class test.<name> and the deploy folder, followed by TRANSFER, ANNOTATE and
		// TERMINATE.
		try (OutputStream commands = runner.getOutputStream()) {
			commands.write(("RUNTEST,test." + name + ",1,suite1,localhost,tester,false,null,null,historyCache.tmp,null,,null,null," + deploy
					+ "\nTRANSFER,true\nANNOTATE\nTERMINATE\n").getBytes(StandardCharsets.UTF_8));
		}
		// A runner still alive after 60 seconds fails the test instead of letting it hang.
		assertTrue(runner.waitFor(60, TimeUnit.SECONDS), "the kernel didn't end");
		return Files.readString(dir.resolve("testlog.xml"));
	}
}
