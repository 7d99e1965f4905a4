/*
 * Opens a test log written by the kernel in the workbench's editor and checks what the viewer
 * shows, then checks that a cut-off copy is not opened in the viewer. Each test writes the bundled
 * log, or its first half, into a file of the TestLogs project with logFile. It opens the file
 * through IDE.openEditor on the UI thread with UiThread, and closes the editor in a finally block.
 * The events test finds a named verdict event in the model, reveals it on the events page, and
 * checks both the selection providers and the SWT tree found by tree. The close test collects
 * platform log entries and System.err output written while the editor closes.
 */
package com.ibm.rational.test.lt.logviewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ibm.rational.test.lt.logviewer.editor.TestLogViewer;
import com.ibm.rational.test.lt.logviewer.forms.base.VerdictSummaryChart;
import com.ibm.rational.test.lt.logviewer.forms.editor.page.LogEventsPage;
import com.ibm.rational.test.lt.logviewer.forms.editor.page.LogOverviewPage;
import com.ibm.rational.test.lt.logviewer.forms.extensions.provisional.VerdictCategory;
import com.ibm.rational.test.lt.logviewer.forms.util.ExecutionHistoryExtensionsManager;
import com.ibm.rational.test.lt.testlog.ui.internal.label.UserStart;
import com.ibm.rational.test.lt.ui.UiThread;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.models.common.testprofile.TPFVerdict;
import org.eclipse.hyades.models.common.testprofile.TPFVerdictEvent;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The test log viewer on a test log that the kernel wrote (a run of an HTTP test: its schedule, user
 * group, user, test, requests and verdicts), and on a damaged one.
 */
@Tag("eclipse")
class TestLogViewerTest {

	/**
	 * Each test passes its own name, because IFile.create fails when the file already exists in
	 * the workspace.
	 */
	private static IFile logFile(String name, byte[] content) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("TestLogs");
		if (!project.exists()) {
			project.create(null);
		}
		// Opening is done even when the project already existed, since an existing project may be
		// closed.
		project.open(null);
		IFile file = project.getFile(name);
		file.create(new ByteArrayInputStream(content), true, null);
		return file;
	}

	/**
	 * Reads the whole classpath resource into memory so that tests can write it out whole or cut.
	 */
	private static byte[] kernelLog() throws Exception {
		try (InputStream in = TestLogViewerTest.class.getResourceAsStream("/logviewer/testlog.xml")) {
			return in.readAllBytes();
		}
	}

	/**
	 * Searches the control hierarchy depth-first in getChildren order and returns the first Tree
	 * met, or null when there is none.
	 */
	private static Tree tree(Control control) {
		if (control instanceof Tree) {
			return (Tree) control;
		}
		if (control instanceof Composite) {
			for (Control c : ((Composite) control).getChildren()) {
				Tree t = tree(c);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	@Test
	void kernelTestLogOpensWithItsVerdictsAndEvents() throws Exception {
		IFile file = logFile("run.execution", kernelLog());
		// The editor must be opened on the UI thread, and UiThread.call hands back its result. The
		// instanceof check comes before the cast because opening can give some other part.
		IEditorPart part = UiThread.call(() -> IDE.openEditor(UiThread.window().getActivePage(), file));
		assertInstanceOf(TestLogViewer.class, part);
		TestLogViewer viewer = (TestLogViewer) part;
		try {
			// All viewer and widget access stays inside one UiThread.run, since SWT widgets may
			// only be touched on the UI thread.
			UiThread.run(() -> {
				TPFExecutionResult result = (TPFExecutionResult) viewer.getEditorObject();
				assertEquals(TPFVerdict.PASS_LITERAL, result.getVerdict());

				// the overview's chart: the four pass verdicts, the category chosen at first
				LogOverviewPage overview = (LogOverviewPage) viewer.getActivePageInstance();
				VerdictSummaryChart chart = overview.getVerdictSummaryChart();
				VerdictCategory category = (VerdictCategory) ((IStructuredSelection) chart.getSelection()).getFirstElement();
				assertEquals(TPFVerdict.PASS_LITERAL.getLiteral(), category.getName());
				assertEquals(4, category.getNumVerdicts());

				// the events page reveals the test's verdict in its tree, labelled as the log names it
				TPFVerdictEvent verdict = null;
				// Keeps the last event with that name. If none matches, verdict stays null and the
				// assertSame checks below compare against null.
				for (TreeIterator<EObject> it = result.eAllContents(); it.hasNext();) {
					EObject o = it.next();
					if (o instanceof TPFVerdictEvent && "Pass verdict name: Shop".equals(((TPFVerdictEvent) o).getName())) {
						verdict = (TPFVerdictEvent) o;
					}
				}
				// The events page is made active before the reveal, and its instance is fetched
				// after it, so the selection checked belongs to the page now showing.
				viewer.setActivePage(LogEventsPage.PAGE_ID);
				viewer.selectReveal(verdict);
				LogEventsPage events = (LogEventsPage) viewer.getActivePageInstance();
				assertSame(verdict, ((IStructuredSelection) events.getSelection()).getFirstElement());
				// The editor's own selection is expected to mirror that of its active page.
				assertSame(verdict, ((IStructuredSelection) viewer.getSelection()).getFirstElement());
				Tree tree = tree(events.getPartControl());
				// Checks the text of the SWT item, so the label the tree shows is tested, not only
				// the selected model object.
				assertEquals("Pass verdict name: Shop", tree.getSelection()[0].getText());
				// the run's first level is its user, labelled by the test log UI (146) as "User"
				assertEquals("User", tree.getItem(0).getText());
				assertInstanceOf(UserStart.class, ExecutionHistoryExtensionsManager.getInstance().getEventLabelProvider("com.ibm.rational.test.lt.userStart"));
				viewer.setSelection(StructuredSelection.EMPTY);
			});
		} finally {
			// Closes without saving, inside finally, so that a failed assertion doesn't leave the
			// editor open for the tests that follow.
			UiThread.run(() -> viewer.getSite().getPage().closeEditor(viewer, false));
		}
	}

	@Test
	void theViewerClosesWithNoErrorLoggedOrPrinted() throws Exception {
		IFile file = logFile("closed.execution", kernelLog());
		IEditorPart part = UiThread.call(() -> IDE.openEditor(UiThread.window().getActivePage(), file));
		assertInstanceOf(TestLogViewer.class, part);
		List<IStatus> logged = new ArrayList<>();
		ILogListener listener = (status, plugin) -> logged.add(status);
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream err = System.err;
		// The listener and the stream swap are put in place just before closing, so only output
		// from the close counts. Both are undone in finally.
		Platform.addLogListener(listener);
		System.setErr(new PrintStream(printed, true));
		try {
			UiThread.run(() -> part.getSite().getPage().closeEditor(part, false));
		} finally {
			System.setErr(err);
			Platform.removeLogListener(listener);
		}
		// One string holds both results, so a failure shows every logged status and the printed
		// text. "[] " means an empty list and nothing printed.
		assertEquals("[] ", logged + " " + printed);
	}

	@Test
	void damagedTestLogIsRefused() throws Exception {
		byte[] log = kernelLog();
		// Keeps the first half of the bytes, which gives a log cut off in the middle of its
		// document.
		IFile file = logFile("truncated.execution", java.util.Arrays.copyOf(log, log.length / 2));
		// Opening is not expected to throw. The part it returns must not be the viewer, and it is
		// still closed afterwards.
		IEditorPart part = UiThread.call(() -> IDE.openEditor(UiThread.window().getActivePage(), file));
		try {
			assertFalse(part instanceof TestLogViewer);
		} finally {
			UiThread.run(() -> part.getSite().getPage().closeEditor(part, false));
		}
	}
}
