package com.ibm.rational.test.lt.codegen.citrix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Color;
import java.io.File;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.tools.ToolProvider;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.emf.ecore.EObject;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.lt.execution.citrix.CitrixReplayTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.recorder.citrix.CitrixRecordingTest;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixBlock;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixKeyboard;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixMouse;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixMouseSequence;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixResponseTime;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixScreenshot;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSession;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSynchScreenshot;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixText;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindow;

/**
 * The Citrix code generation: the test that the recording of CitrixRecordingTest generates is
 * written into Java by the generator that the recorder's update action calls, compiles, and plays
 * back against the ICA client's stand-in, passing; generated again with its window's caption
 * changed to one that never comes, it fails. The elements that a user adds (a text, a drag, a
 * synchronization on a screenshot, a screenshot, a response time), inside a transaction, play in
 * order; a synchronization on a bitmap that the screen doesn't show fails the test.
 */
@Tag("eclipse")
class CitrixCodegenTest {

	private static String generateCompileAndReplay(LTTest test, Path dir, String className) throws Exception {
		StandaloneGenerator.CodeGenStatus status = StandaloneGenerator.generateCode(test.getTest(), true);
		assertNotNull(status, "no code generated");
		assertEquals(className, status.getClassName());
		Path java = status.getOutputFile().getLocation().toFile().toPath();
		Path classes = Files.createDirectories(dir.resolve("classes"));
		int rc = ToolProvider.getSystemJavaCompiler().run(null, null, null, "-proc:none", "-d", classes.toString(), "-cp",
				System.getProperty("java.class.path"), java.toString());
		assertEquals(0, rc, Files.readString(java));
		return CitrixReplayTest.replay(status.getClassName(), classes + File.pathSeparator, dir);
	}

	/**
	 * The elements that a user adds to the recorded window, before its key and click: a text typed,
	 * a drag, a synchronization on a screenshot of an area inside the window (of that hash code), a
	 * screenshot, and a response time from the text to the synchronization; the window goes into a
	 * transaction of the session.
	 */
	public static void addElements(LTTest test, String hashCode) {
		CitrixSession session = (CitrixSession) test.getElements().stream().filter(e -> e instanceof CitrixSession).findFirst().get();
		CitrixWindow window = (CitrixWindow) session.getElements().stream().filter(e -> e instanceof CitrixWindow).findFirst().get();
		CitrixBlock.GetCitrixOptions(window).setProperty("timeoutDelay", 2000);
		int at = window.getElements().indexOf(window.getElements().stream().filter(e -> e instanceof CitrixKeyboard).findFirst().get());
		CitrixText text = new CitrixText(window);
		text.setTextValue("Hi");
		CitrixMouseSequence drag = new CitrixMouseSequence(window);
		int[][] events = { { CitrixMouse.DOWN, 10, 10 }, { CitrixMouse.MOVE, 20, 20 }, { CitrixMouse.UP, 30, 30 } };
		for (int[] e : events) {
			CitrixMouse mouse = new CitrixMouse(window);
			mouse.setEventType(e[0]);
			mouse.setButtonId(CitrixMouse.LEFT);
			mouse.setPosX1(e[1]);
			mouse.setPosY1(e[2]);
			drag.addElement(mouse);
		}
		CitrixSynchScreenshot sync = new CitrixSynchScreenshot(window);
		sync.setPosX(40);
		sync.setPosY(50);
		sync.setWidth(4);
		sync.setHeight(2);
		sync.addNewSynchronisationItem((byte[]) null, hashCode, "");
		CitrixScreenshot shot = new CitrixScreenshot(window);
		shot.setWidth(100);
		shot.setHeight(100);
		CitrixResponseTime rt = new CitrixResponseTime(false);
		rt.setResponseTimeUserName("Typing");
		CitrixBlock.GetCitrixOptions(window).addResponseTime(rt);
		rt.connectStarter(text);
		rt.connectStopper(sync);
		for (Object e : List.of(text, drag, sync, shot))
			window.getElements().move(at++, e);
		CBTransaction transaction = BehaviorFactory.eINSTANCE.createCBTransaction();
		transaction.setName("Edit");
		session.getElements().add(session.getElements().indexOf(window), transaction);
		transaction.getElements().add(window);
	}

	/** The hash code of the stand-in's bitmap of an area of 4 x 2 pixels inside the window 7 that it shows. */
	public static String windowAreaHashCode() throws Exception {
		int[] pixels = new int[8];
		Arrays.fill(pixels, new Color(0x3060A0 + 0x1020 * 7).getRGB());
		return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(Arrays.toString(pixels).getBytes()));
	}

	@Test
	void theElementsThatAUserAddsPlayInOrderInATransaction(@TempDir Path dir) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("citrixCodegen");
		LTTest test = CitrixRecordingTest.recordAndGenerate(project, "elements");
		addElements(test, windowAreaHashCode());
		test.save();
		String typedAndDragged = "keyDown 16, keyDown 72, keyUp 72, keyUp 16, keyDown 73, keyUp 73, mouseDown 1 10 10, mouseMove 1 20 20, mouseUp 1 30 30";
		assertEquals("started synchronization lost false, failed false, input [" + typedAndDragged + ", keyDown 65, keyUp 65, mouseDown 1 50 60, mouseUp 1 50 60]",
				generateCompileAndReplay(test, dir.resolve("passes"), "test.elements"));

		// the area shows another bitmap: the synchronization is lost, and the key and click after it aren't played
		for (EObject e : (Iterable<EObject>) () -> test.eAllContents())
			if (e instanceof CitrixSynchScreenshot)
				((CitrixSynchScreenshot) e).setSynchronisationItemHashCode(0, "0");
		test.save();
		assertEquals("started synchronization lost true, failed true, input [" + typedAndDragged + "]",
				generateCompileAndReplay(test, dir.resolve("fails"), "test.elements"));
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
				generateCompileAndReplay(test, dir.resolve("passes"), "test.recorded"));

		window.setCaption("Calculator");
		test.save();
		assertEquals("started synchronization lost true, failed true, input []", generateCompileAndReplay(test, dir.resolve("fails"), "test.recorded"));
	}
}
