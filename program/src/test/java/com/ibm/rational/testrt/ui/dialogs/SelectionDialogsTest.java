/*
 * Opens the variable selection dialogs without blocking and checks that they are only accepted
 * with a selection. The first test double-clicks in an empty dialog and checks that it stays open
 * with no variable. The second builds a C project with a test case, and a harness that calls that
 * case twice and declares one variable. It then opens and at once closes one dialog, and opens a
 * second. It pumps UI events until loading ends, then reads the dialog's tables and buttons. Each
 * UI block catches its throwable and rethrows it on the test thread.
 */
package com.ibm.rational.testrt.ui.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.ui.socket.SocketUiTest;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.TestedVariableAccess;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.TCVariableSelectionDialog;
import com.ibm.rational.testrt.ui.wizards.testsuite.NewTestSuiteWizard;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IVariableDeclaration;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/** The selection dialogs that the editors open: they are accepted only with a valid selection. */
@Tag("eclipse")
class SelectionDialogsTest {

	/** A double-click while nothing is selected and the error is shown leaves the dialog open. */
	@Test
	void aDoubleClickWithNothingSelectedDoesNotAcceptTheDialog() {
		// Holds any error from the display thread so it can be rethrown on the test thread after
		// syncExec returns.
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell(Display.getDefault());
			VariableSelectionDialog dialog = new VariableSelectionDialog(new ArrayList<IVariableDeclaration>(), shell);
			// With blocking off, open returns at once, so the test can act on the dialog while it
			// is shown.
			dialog.setBlockOnOpen(false);
			try {
				dialog.open();
				// The dialog was given an empty list, so nothing can be selected when the
				// double-click arrives.
				dialog.doubleClick(null);
				// A shell that is not null means the double-click did not close the dialog.
				assertNotNull(dialog.getShell(), "the dialog stays open");
				assertNull(dialog.getVariable());
			} catch (Throwable t) {
				failure.set(t);
			} finally {
				// The dialog is closed and its parent shell disposed whatever the outcome.
				dialog.close();
				shell.dispose();
			}
		});
		if (failure.get() != null)
			throw new AssertionError(failure.get());
	}

	/**
	 * The test case variable dialog, opened with no variable on a test case that one harness calls
	 * twice: once loaded, it lists the harness variable once and keeps OK off; one closed while it
	 * loads takes no harm.
	 */
	@Test
	void theTestCaseVariableDialogListsAHarnessVariableOnceAndKeepsOkOffWithNothingSelected() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("SelDlgC");
		project.create(null);
		project.open(null);
		try {
			IProjectDescription description = project.getDescription();
			// Giving the project the C nature lets CoreModel create the C project that the wizard
			// and dialogs use.
			description.setNatureIds(new String[] { "org.eclipse.cdt.core.cnature" });
			project.setDescription(description, null);
			IFile caseFile = project.getFile("add.test_case");
			TestCase created = ModelAccess.createTestCase(caseFile);
			created.setName("add");
			created.save();
			IFile suite = project.getFile("calls.test_harness");
			ICProject cproject = CoreModel.getDefault().create(project);
			// The same test case file is passed twice, so the harness calls the one test case
			// twice.
			assertTrue(NewTestSuiteWizard.createTestSuite(suite, cproject, List.of(caseFile, caseFile), new NullProgressMonitor()));
			TestSuite ts = (TestSuite) ModelAccess.reload(suite);
			// The harness variable is added after reloading the suite and then saved. The test
			// case is reloaded afterwards so that it sees the saved harness.
			ts.getVariables().add(TestedVariableAccess.createTestedVariable("count", (String) null));
			ts.save();
			TestCase tc = (TestCase) ModelAccess.reload(caseFile);

			AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
			Display.getDefault().syncExec(() -> {
				Shell shell = new Shell(Display.getDefault());
				try {
					// This dialog is closed right after opening, while its variables may still be
					// loading. The pumping below gives that loading time to finish.
					TCVariableSelectionDialog closed = new TCVariableSelectionDialog(tc, new ArrayList<TestedVariable>(), null, cproject, shell);
					closed.setBlockOnOpen(false);
					closed.open();
					closed.close();
					TCVariableSelectionDialog dialog = new TCVariableSelectionDialog(tc, new ArrayList<TestedVariable>(), null, cproject, shell);
					dialog.setBlockOnOpen(false);
					dialog.open();
					// Buttons and tables are collected from the open dialog's shell. OK and Cancel
					// are picked by their standard labels, and get() fails if either is missing.
					List<Button> buttons = SocketUiTest.all(dialog.getShell(), Button.class);
					List<Table> tables = SocketUiTest.all(dialog.getShell(), Table.class);
					Button ok = buttons.stream().filter(b -> IDialogConstants.OK_LABEL.equals(b.getText())).findFirst().get();
					Button cancel = buttons.stream().filter(b -> IDialogConstants.CANCEL_LABEL.equals(b.getText())).findFirst().get();
					// the lists are filled on the UI thread once loaded, which enables Cancel again; at least
					// half a second is pumped, so that the closed dialog's loading ends too
					long start = System.currentTimeMillis();
					// The loop stops once Cancel is enabled and at least 500 ms have passed. It
					// stops in any case after 30 s, and it sleeps 10 ms whenever no event is
					// waiting.
					while ((!cancel.isEnabled() || System.currentTimeMillis() < start + 500) && System.currentTimeMillis() < start + 30000)
						if (!Display.getDefault().readAndDispatch())
							Thread.sleep(10);
					assertTrue(cancel.isEnabled(), "the variables were loaded");
					List<Object> listed = new ArrayList<Object>();
					// Only rows whose data is a TestedVariable are counted, by name. The harness
					// is called twice, yet exactly one "count" is expected.
					for (Table t : tables)
						for (TableItem item : t.getItems())
							if (item.getData() instanceof TestedVariable)
								listed.add(((TestedVariable) item.getData()).getName());
					assertEquals(List.of("count"), listed);
					// With nothing selected, OK must stay disabled even once the lists are filled.
					assertFalse(ok.isEnabled(), "OK with nothing selected");
					dialog.close();
				} catch (Throwable t) {
					failure.set(t);
				} finally {
					shell.dispose();
				}
			});
			if (failure.get() != null)
				throw new AssertionError(failure.get());
		} finally {
			project.delete(true, true, null);
		}
	}
}
