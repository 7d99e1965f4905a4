package com.ibm.rational.test.lt.tn3270.execution.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.rational.test.lt.kernel.runner.impl.RPTFastRunnerTest;
import com.ibm.rational.test.lt.kernel.runner.impl.RPTFastRunnerTest.Run;
import com.ibm.rational.test.lt.tn3270.execution.vp.Tn3270RuntimeContentVP;
import com.ibm.rational.test.lt.tn3270.execution.vp.Tn3270RuntimeContentVP.Tn3270RuntimeContentVPOperator;

/**
 * The TN3270 actions as the kernel runs them (RPTFastRunner, as a workbench starts it) against the
 * stand-in mainframe: the sample LogonTest negotiates, receives the logon screen, whose content VP
 * passes, types a user id and Enter, and receives the next screen, whose content VP fails where its
 * text is absent.
 */
class Tn3270ScreenActionTest {

	@Test
	void aScreenIsReceivedAndCheckedAUserActionSentAndAnAbsentTextFails(@TempDir Path dir) throws Exception {
		Run run = RPTFastRunnerTest.runTest(dir, dir.resolve("stats.txt"), "com.ibm.rational.test.lt.tn3270.execution.sample.LogonTest", 1);
		assertTrue(run.messages().contains("DONE"), run.messages().toString());
		String testLog = Files.readString(dir.resolve("testlog.xml"));
		// the logon screen came after the negotiation, its content VP passed, the user id went in its field
		assertTrue(Pattern.compile("ownerId=\"screen1\"[^>]*text=\"The expected text was found at line 1.\" verdict=\"1\"").matcher(testLog).find(), testLog);
		assertTrue(Pattern.compile("type=\"3270-user-action\" contents=\" LOGON SCREEN +&#10; USER: ALICE ").matcher(testLog).find());
		// the next screen came, and the text that it does not hold fails its content VP and the test
		assertTrue(Pattern.compile("type=\"3270-screen\" contents=\" MAIN MENU ").matcher(testLog).find());
		assertTrue(Pattern.compile("ownerId=\"screen2\"[^>]*text=\"The expected text was not found[^\"]*\" verdict=\"2\"").matcher(testLog).find());
		assertTrue(testLog.contains("name=\"Fail verdict name: DefaultScenario\""));
	}

	@Test
	void aLineContainsATextThatAPartialMatchOverlapsAndItsLineIsReported() {
		int[] screen = String.format("%-80s%-1840s", " ACCOUNT 7", "BALANCE 000020").codePoints().toArray();
		Tn3270RuntimeContentVP amount = new Tn3270RuntimeContentVP(Tn3270RuntimeContentVPOperator.LINE_CONTAINS, "00020", null, 1, 0, 0, 0);
		assertEquals(1, amount.doTest(screen, 80));
		Tn3270RuntimeContentVP label = new Tn3270RuntimeContentVP(Tn3270RuntimeContentVPOperator.LINE_CONTAINS, "BALANCE", null, 1, 0, 0, 0);
		assertEquals(1, label.doTest(screen, 80));
		assertEquals("The expected text was found at line 2.", label.getText());
	}
}
