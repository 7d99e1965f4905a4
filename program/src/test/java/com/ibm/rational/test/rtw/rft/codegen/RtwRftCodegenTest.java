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
import java.util.List;
import java.util.concurrent.TimeUnit;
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
 * the script's verdict says so.
 */
@Tag("eclipse")
class RtwRftCodegenTest {

	@Test
	void generatedTestRunsItsScriptWithItsArguments(@TempDir Path dir) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("FunctionalTests");
		if (!project.exists())
			project.create(null);
		project.open(null);
		LTTest test = LttestFactory.eINSTANCE.createLTTest("/FunctionalTests/Checkout.testsuite");
		LTFeature feature = LttestFactory.eINSTANCE.createLTFeature();
		feature.setValue("com.ibm.rational.test.rtw.rft");
		test.getResources().getFeatures().add(feature);
		RtwRftTestInvocation invocation = RtwRftFactory.eINSTANCE.createRtwRftTestInvocation();
		invocation.setName("Login");
		invocation.setTestPath("/FunctionalTests/scripts/Login.testsuite");
		invocation.setExecutionArguments("-user \"ann\" -dir C:\\tmp");
		test.getElements().add(invocation);
		test.save();

		IConfigurationExtensionPreferences prefs = CodegenPlugin.getInstance().getPreferencesFor(test.getResources().getFeatures());
		assertNotNull(prefs, "no code generation of functional test invocations");
		RtwRftScriptDefinition script = new RtwRftScriptDefinition();
		script.init(new Object[] { prefs.createCodegenRequest(new EclipseCodegenConfiguration(prefs), test.getTest(), project.getFolder("src")) });
		List<?> units = script.mapElementsToStorageUnits();
		IFile java = ((EclipseStorageUnit) units.get(0)).getFile();
		String code = Files.readString(java.getLocation().toFile().toPath());
		assertTrue(code.contains("extends RtwRftScriptExecutor"), code);
		assertTrue(code.contains("super(parent, \"scripts.Login\");"), code);
		assertTrue(code.contains("setProjectPath(\"FunctionalTests\");"), code);
		assertTrue(code.contains("setExecutionArgs(\"-user \\\"ann\\\" -dir C:\\\\tmp\");"), code);

		Path classes = Files.createDirectories(dir.resolve("classes"));
		String classPath = System.getProperty("java.class.path");
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-proc:none", "-d", classes.toString(), "-cp", classPath,
				java.getLocation().toOSString()), code);

		File deploy = dir.resolve("deploy").toFile();
		deploy.mkdirs();
		try (InputStream in = getClass().getResourceAsStream("/kernel/descriptors.xml");
				OutputStream out = new GZIPOutputStream(Files.newOutputStream(deploy.toPath().resolve("descriptors.xml")))) {
			in.transferTo(out);
		}
		ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classes + File.pathSeparator + classPath,
				"-DrptPDDir=" + dir, "-DrptTestLogFile=" + dir.resolve("testlog.xml"), "-DrptExitWaitTime=2000",
				"com.ibm.rational.test.lt.kernel.runner.impl.RPTHyadesRunner").redirectErrorStream(true)
				.redirectOutput(dir.resolve("runner.out").toFile());
		builder.environment().remove("FT_INSTALL_DIR");
		Process runner = builder.start();
		try (OutputStream commands = runner.getOutputStream()) {
			commands.write(("RUNTEST,test.Checkout,1,suite1,localhost,tester,false,null,null,historyCache.tmp,null,,null,null," + deploy
					+ "\nTRANSFER,true\nANNOTATE\nTERMINATE\n").getBytes(StandardCharsets.UTF_8));
		}
		assertTrue(runner.waitFor(60, TimeUnit.SECONDS), "the kernel didn't end");
		String log = Files.readString(dir.resolve("testlog.xml"));
		assertTrue(log.contains("The functional tester is not installed"), log + Files.readString(dir.resolve("runner.out")));
	}
}
