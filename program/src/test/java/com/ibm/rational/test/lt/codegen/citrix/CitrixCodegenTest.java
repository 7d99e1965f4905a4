package com.ibm.rational.test.lt.codegen.citrix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.tools.ToolProvider;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.rational.test.lt.execution.citrix.CitrixReplayTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.recorder.citrix.CitrixRecordingTest;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixBlock;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSession;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindow;

/**
 * The Citrix code generation: the test that the recording of CitrixRecordingTest generates is
 * written into Java by the generator that the recorder's update action calls, compiles, and plays
 * back against the ICA client's stand-in, passing; generated again with its window's caption
 * changed to one that never comes, it fails.
 */
@Tag("eclipse")
class CitrixCodegenTest {

	private static String generateCompileAndReplay(LTTest test, Path dir) throws Exception {
		StandaloneGenerator.CodeGenStatus status = StandaloneGenerator.generateCode(test.getTest(), true);
		assertNotNull(status, "no code generated");
		assertEquals("test.recorded", status.getClassName());
		Path java = status.getOutputFile().getLocation().toFile().toPath();
		Path classes = Files.createDirectories(dir.resolve("classes"));
		int rc = ToolProvider.getSystemJavaCompiler().run(null, null, null, "-proc:none", "-d", classes.toString(), "-cp",
				System.getProperty("java.class.path"), java.toString());
		assertEquals(0, rc, Files.readString(java));
		return CitrixReplayTest.replay(status.getClassName(), classes + File.pathSeparator, dir);
	}

	@Test
	void recordedTestIsGeneratedCompilesAndPlaysBack(@TempDir Path dir) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("citrixCodegen");
		LTTest test = CitrixRecordingTest.recordAndGenerate(project, "recorded");
		CitrixSession session = (CitrixSession) test.getElements().stream().filter(e -> e instanceof CitrixSession).findFirst().get();
		CitrixWindow window = (CitrixWindow) session.getElements().stream().filter(e -> e instanceof CitrixWindow).findFirst().get();
		CitrixBlock.GetCitrixOptions(window).setProperty("timeoutDelay", 2000);
		test.save();
		assertEquals("started synchronization lost false, failed false, input [keyDown 65, keyUp 65, mouseDown 1 50 60, mouseUp 1 50 60]",
				generateCompileAndReplay(test, dir.resolve("passes")));

		window.setCaption("Calculator");
		test.save();
		assertEquals("started synchronization lost true, failed true, input []", generateCompileAndReplay(test, dir.resolve("fails")));
	}
}
