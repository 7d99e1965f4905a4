/*
 * Writes a two-event execution log into a file of the FtLogs project, opens it in the test log
 * viewer and switches to the events page. Selecting the first event, a failed verification point,
 * must show a visible Fail text and a Compare button. Selecting the second, a passed event of no
 * special type, must show Pass and no visible Compare. shows walks the page's controls
 * recursively, looking for a visible text or button with the given string. The editor is closed
 * without saving in finally.
 */
package com.ibm.rational.test.rtw.rft.execution.results;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.logviewer.editor.TestLogViewer;
import com.ibm.rational.test.lt.logviewer.forms.editor.page.LogEventsPage;
import com.ibm.rational.test.lt.ui.UiThread;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * A functional test's log in the test log viewer: its failed verification point shows the
 * verification point's details page, with its verdict and the compare button; another verdict shows
 * the verdict's page alone.
 */
@Tag("eclipse")
class VerificationPointDetailsTest {

	/**
	 * Both events share owner o1 and parent ROOT. Only v1 has the verification point eventType and
	 * verdict 2, shown as Fail; v2 has verdict 1, shown as Pass.
	 */
	private static final String LOG = "<EXECUTION>\n"
			+ "<verdictEvent id=\"v1\" ownerId=\"o1\" parentId=\"ROOT\" timestamp=\"1\" name=\"vp1\" eventType=\"com.ibm.rational.test.ft.rtw.vp\" text=\"Verification point failed\" verdict=\"2\" reason=\"2\"/>\n"
			+ "<verdictEvent id=\"v2\" ownerId=\"o1\" parentId=\"ROOT\" timestamp=\"2\" name=\"end\" text=\"Script passed\" verdict=\"1\" reason=\"2\"/>\n"
			+ "</EXECUTION>\n";

	/** Whether a visible control under control is a text showing text, or a button labelled text. */
	private static boolean shows(Control control, String text) {
		// Checking visibility before looking at children leaves out everything under a hidden
		// control, so a Compare button on a page that is not showing does not count.
		if (!control.isVisible()) {
			return false;
		}
		// && binds tighter than ||, so each instanceof test goes with its own text comparison.
		if (control instanceof Text && text.equals(((Text) control).getText())
				|| control instanceof Button && text.equals(((Button) control).getText())) {
			return true;
		}
		if (control instanceof Composite) {
			for (Control c : ((Composite) control).getChildren()) {
				if (shows(c, text)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	void failedVerificationPointShowsItsVerdictAndCompare() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("FtLogs");
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		IFile file = project.getFile("ft.execution");
		// The .execution extension is what makes IDE.openEditor choose the test log viewer that
		// the cast below expects.
		file.create(new ByteArrayInputStream(LOG.getBytes(StandardCharsets.UTF_8)), true, null);
		TestLogViewer viewer = (TestLogViewer) UiThread.call(() -> IDE.openEditor(UiThread.window().getActivePage(), file));
		try {
			UiThread.run(() -> {
				TPFExecutionResult result = (TPFExecutionResult) viewer.getEditorObject();
				// Events are read in the order they appear in the file: index 0 is vp1 and index 1
				// is end.
				TPFExecutionEvent vp = (TPFExecutionEvent) result.getExecutionHistory().getExecutionEvents().get(0);
				TPFExecutionEvent end = (TPFExecutionEvent) result.getExecutionHistory().getExecutionEvents().get(1);
				// The events page has to be made active before getActivePageInstance returns it.
				viewer.setActivePage(LogEventsPage.PAGE_ID);
				LogEventsPage events = (LogEventsPage) viewer.getActivePageInstance();

				// The details area is checked inside the same run right after selectReveal, so it
				// must already show the verdict of the selected event.
				viewer.selectReveal(vp);
				assertTrue(shows(events.getPartControl(), "Fail"));
				assertTrue(shows(events.getPartControl(), "Compare"));

				viewer.selectReveal(end);
				assertTrue(shows(events.getPartControl(), "Pass"));
				// The end event is not a verification point, so its page may keep no visible
				// Compare button.
				assertFalse(shows(events.getPartControl(), "Compare"));
			});
		} finally {
			// false closes the editor without saving, so no save prompt blocks the display thread.
			UiThread.run(() -> viewer.getSite().getPage().closeEditor(viewer, false));
		}
	}
}
