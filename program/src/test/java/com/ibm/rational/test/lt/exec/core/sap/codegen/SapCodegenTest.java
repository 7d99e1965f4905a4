package com.ibm.rational.test.lt.exec.core.sap.codegen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.codegen.core.CodegenPlugin;
import com.ibm.rational.test.lt.codegen.core.config.IConfigurationExtensionPreferences;
import com.ibm.rational.test.lt.codegen.core.config.eclipse.EclipseCodegenConfiguration;
import com.ibm.rational.test.lt.codegen.core.storage.eclipse.EclipseStorageUnit;
import com.ibm.rational.test.lt.core.sap.models.SapFactory;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.core.sap.models.elements.SapGetProperty;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreen;
import com.ibm.rational.test.lt.exec.core.sap.codegen.lang.SAPScriptDefinition;
import com.ibm.rational.test.lt.kernel.runner.impl.RPTHyadesRunner;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.recorder.sap.SapTestGenerationTest;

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
import org.eclipse.emf.ecore.EObject;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * SAP code generation, as the program joins it (the SAP extension set of the code generation): the
 * SAP test that the generator makes of a recording (a transaction started, a field set, a button
 * pressed), with a verification of a field of its last screen added, is generated into Java, which
 * compiles, and which the kernel's runner plays against SAP GUI (the stand-in, in the runner's VM):
 * each recorded command on its screen, then the verification, which passes, and fails where the
 * field holds another value.
 */
@Tag("eclipse")
public class SapCodegenTest {

	/** The runner's VM: SAP GUI shows the test's screens, the overview the order number given, then the kernel runs. */
	public static void main(String[] args) throws Exception {
		SapTestGenerationTest.screens(args[0]);
		RPTHyadesRunner.main(new String[0]);
	}

	/** The check of the overview's order number (4711) that the user adds to the recorded test, saved. */
	public static void addOrderNumberCheck(LTTest test) throws Exception {
		SapScreen overview = null;
		for (EObject e : (Iterable<EObject>) () -> test.eAllContents())
			if (e instanceof SapScreen)
				overview = (SapScreen) e;
		SapEvent number = new SapEvent("txtVBAK-VBELN", "GuiTextField", "/app/con[0]/ses[0]/wnd[0]/usr/txtVBAK-VBELN", "0"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		SapGetProperty vp = (SapGetProperty) SapFactory.createSapCommand("text", "GP", List.of()); //$NON-NLS-1$ //$NON-NLS-2$
		vp.setSapExpectedValue("4711"); //$NON-NLS-1$
		vp.setSapVPEnabled(true);
		number.getElements().add(vp);
		overview.getElements().add(number);
		test.save();
	}

	/** The test log of the generated test run by the kernel, the field holding this value. */
	private static String play(Path dir, Path classes, String field) throws Exception {
		Path run = Files.createDirectories(dir.resolve(field));
		File deploy = run.resolve("deploy").toFile(); //$NON-NLS-1$
		deploy.mkdirs();
		try (InputStream in = SapCodegenTest.class.getResourceAsStream("/kernel/descriptors.xml"); //$NON-NLS-1$
				OutputStream out = new GZIPOutputStream(Files.newOutputStream(deploy.toPath().resolve("descriptors.xml")))) { //$NON-NLS-1$
			in.transferTo(out);
		}
		Process runner = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				classes + File.pathSeparator + System.getProperty("java.class.path"), //$NON-NLS-1$
				"-Djava.library.path=" + System.getProperty("java.library.path"), "-DrptPDDir=" + run, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"-DrptTestLogFile=" + run.resolve("testlog.xml"), "-DrptExitWaitTime=2000", SapCodegenTest.class.getName(), field) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				.redirectErrorStream(true).redirectOutput(run.resolve("runner.out").toFile()).start(); //$NON-NLS-1$
		try (OutputStream commands = runner.getOutputStream()) {
			commands.write(("RUNTEST,test.Order,1,suite1,localhost,tester,false,null,null,historyCache.tmp,null,,null,null," + deploy //$NON-NLS-1$
					+ "\nTRANSFER,true\nANNOTATE\nTERMINATE\n").getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
		}
		assertTrue(runner.waitFor(60, TimeUnit.SECONDS), "the kernel didn't end"); //$NON-NLS-1$
		return Files.readString(run.resolve("testlog.xml")); //$NON-NLS-1$
	}

	@Test
	void aRecordedTestsCodeCompilesAndPlaysItsScreensAndVerificationAgainstSapGui(@TempDir Path dir) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("SapCodegenTests"); //$NON-NLS-1$
		if (!project.exists())
			project.create(null);
		project.open(null);
		LTTest test = SapTestGenerationTest.recordedTest("/SapCodegenTests/Order.testsuite"); //$NON-NLS-1$
		addOrderNumberCheck(test);

		IConfigurationExtensionPreferences prefs = CodegenPlugin.getInstance().getPreferencesFor(test.getResources().getFeatures());
		assertNotNull(prefs, "no code generation of SAP tests"); //$NON-NLS-1$
		SAPScriptDefinition script = new SAPScriptDefinition();
		script.init(new Object[] { prefs.createCodegenRequest(new EclipseCodegenConfiguration(prefs), test.getTest(), project.getFolder("src")) }); //$NON-NLS-1$
		IFile java = ((EclipseStorageUnit) script.mapElementsToStorageUnits().get(0)).getFile();
		assertEquals("/SapCodegenTests/src/test/Order.java", java.getFullPath().toString()); //$NON-NLS-1$

		Path classes = Files.createDirectories(dir.resolve("classes")); //$NON-NLS-1$
		int rc = ToolProvider.getSystemJavaCompiler().run(null, null, null, "-proc:none", "-d", classes.toString(), "-cp", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				System.getProperty("java.class.path"), java.getLocation().toOSString()); //$NON-NLS-1$
		assertEquals(0, rc, Files.readString(java.getLocation().toFile().toPath()));

		String passed = play(dir, classes, "4711"); //$NON-NLS-1$
		String failed = play(dir, classes, "4712"); //$NON-NLS-1$
		String check = "name=\"com.ibm.rational.test.lt.sap.event.VPGetProperty\" eventType=\"com.ibm.rational.test.lt.customVP\" sortBy=\"id\" text=\""; //$NON-NLS-1$
		for (String played : List.of("RPSF0120I The property text was set to VA01.", "RPSF0129I The method sendVKey was called.", //$NON-NLS-1$ //$NON-NLS-2$
				"RPSF0120I The property text was set to OR.", "RPSF0129I The method press was called.")) //$NON-NLS-1$ //$NON-NLS-2$
			assertTrue(passed.contains("text=\"" + played + '"'), played + passed); //$NON-NLS-1$
		assertTrue(passed.contains(check + "RPSF0138I The property holds the expected value 4711.\" verdict=\"1\""), passed); //$NON-NLS-1$
		assertTrue(passed.contains("name=\"Pass verdict name: Order\""), passed); //$NON-NLS-1$
		assertTrue(failed.contains(check + "RPSF0139I The property was expected to hold 4711 but holds 4712.\" verdict=\"2\""), failed); //$NON-NLS-1$
		assertTrue(failed.contains("name=\"Fail verdict name: Order\""), failed); //$NON-NLS-1$
	}
}
