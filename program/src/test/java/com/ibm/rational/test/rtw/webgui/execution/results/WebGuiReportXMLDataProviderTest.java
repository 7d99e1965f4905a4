/*
 * Builds a small execution log in memory, runs it through WebGuiReportXMLDataProvider into a
 * temporary XML file, and parses that file back with the JDK's DOM parser to check what the report
 * holds. The log nests a test event, a page event under it, and three verdict events under the
 * page. The event type strings are what separate the two reported steps from the left-out one. The
 * temporary file is deleted in a finally block whether or not the assertions pass.
 */
package com.ibm.rational.test.rtw.webgui.execution.results;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.execution.results.fri.TestLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.hyades.models.common.testprofile.Common_TestprofileFactory;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionHistory;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.models.common.testprofile.TPFVerdict;
import org.eclipse.hyades.models.common.testprofile.TPFVerdictEvent;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * The test log of a played web UI test, as the functional report reads it: each step's verdict
 * (passed, or failed with its reason), and nothing of the events that aren't web UI steps.
 */
class WebGuiReportXMLDataProviderTest {

	/**
	 * Singleton EMF factory from which every execution-log object here is created.
	 */
	private static final Common_TestprofileFactory F = Common_TestprofileFactory.eINSTANCE;

	/**
	 * Makes a leaf verdict event: the type string decides, per the assertions below, whether it is
	 * reported as a step, the name becomes the step's name, and the text carries the failure
	 * reason (null for a passing step). No assertion reads the fixed timestamp.
	 */
	private static TPFVerdictEvent verdict(String type, String name, TPFVerdict verdict, String text) {
		TPFVerdictEvent v = F.createTPFVerdictEvent();
		v.setEventType(type);
		v.setName(name);
		v.setVerdict(verdict);
		v.setText(text);
		v.setTimestamp(1_700_000_000_000L);
		return v;
	}

	@Test
	void eachStepOfAPlayedTestReadsBackPassedOrFailed() throws Exception {
		TPFExecutionResult result = F.createTPFExecutionResult();
		result.setName("greeting"); //$NON-NLS-1$
		// The overall result is marked failed, matching its one failing step.
		result.setVerdict(TPFVerdict.FAIL_LITERAL);
		TPFExecutionHistory history = F.createTPFExecutionHistory();
		result.setExecutionHistory(history);
		TPFExecutionEvent test = F.createTPFExecutionEvent();
		history.getExecutionEvents().add(test);
		TPFExecutionEvent page = F.createTPFExecutionEvent();
		test.getChildren().add(page);
		page.getChildren().add(verdict("com.ibm.rational.test.lt.history.moeb.Step", "Type Ada in the name field", TPFVerdict.PASS_LITERAL, null)); //$NON-NLS-1$ //$NON-NLS-2$
		page.getChildren().add(verdict("com.ibm.rational.test.lt.history.moeb.Step.vp", "Verify the greeting", TPFVerdict.FAIL_LITERAL, "Text 'Hello Ada' not found")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// An event of another type under the same page; the assertions expect it to be left out of
		// the report.
		page.getChildren().add(verdict("com.ibm.rational.test.lt.http.verdict", "an HTTP page's verdict", TPFVerdict.PASS_LITERAL, null)); //$NON-NLS-1$ //$NON-NLS-2$

		File xml = File.createTempFile("webgui-report", ".xml"); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			// The stream is closed before parsing, so every written byte is in the file.
			try (FileOutputStream out = new FileOutputStream(xml)) {
				// The one log is wrapped in a TestLog, and fillXMLDocument writes the whole report
				// to the stream.
				new WebGuiReportXMLDataProvider().fillXMLDocument(out, List.of(new TestLog(result)));
			}
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
			assertEquals("WEBGUI_FUNCTIONAL_DATA", doc.getDocumentElement().getTagName()); //$NON-NLS-1$
			NodeList steps = doc.getElementsByTagName("TESTSTEP"); //$NON-NLS-1$
			List<String> read = new ArrayList<>();
			for (int i = 0; i < steps.getLength(); i++) {
				org.w3c.dom.Element step = (org.w3c.dom.Element) steps.item(i);
				read.add(step.getAttribute("name") + ": " + step.getAttribute("verdict")); //$NON-NLS-1$ //$NON-NLS-2$
			}
			// Steps come out in the order their verdicts were added under the page, with lowercase
			// verdicts and no HTTP verdict.
			assertEquals(List.of("Type Ada in the name field: pass", "Verify the greeting: fail"), read); //$NON-NLS-1$ //$NON-NLS-2$
			NodeList details = doc.getElementsByTagName("STEP_DETAILS"); //$NON-NLS-1$
			// Only the failed step gets a STEP_DETAILS element; the passing step with null text
			// gets none.
			assertEquals(1, details.getLength(), "the failure's reason alone"); //$NON-NLS-1$
			assertTrue(details.item(0).getTextContent().contains("Hello Ada"), details.item(0).getTextContent()); //$NON-NLS-1$
		} finally {
			xml.delete();
		}
	}
}
