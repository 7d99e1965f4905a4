package com.ibm.rational.test.rit.editor.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.rateGenerator.CBRateGenerator;
import com.ibm.rational.test.common.schedule.RateRunnerGroup;
import com.ibm.rational.test.common.schedule.Schedule;
import com.ibm.rational.test.common.schedule.ScheduleFactory;
import com.ibm.rational.test.common.schedule.UserGroup;
import com.ibm.rational.test.common.schedule.editor.ScheduleEditor;
import com.ibm.rational.test.common.schedule.editor.elements.content.UserGroupContentProvider;
import com.ibm.rational.test.lt.ui.UiThread;
import com.ibm.rational.test.lt.ui.wizards.FileLocationSelectionWizardPage;
import com.ibm.rational.test.rit.models.RIT.RITTestInvocation;
import com.ibm.rational.test.rit.navigator.internal.actions.CreatePerfScheduleAction;
import com.ibm.rational.test.rit.navigator.internal.actions.CreateRateScheduleAction;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The navigator's "create schedule" of integration tests (through Util.openCreateSheduleWizard): the
 * schedule wizard, finished on its location page, writes a schedule whose user group runs a rate
 * generator holding an invocation of each test, opens it in the schedule editor with the
 * invocations selected, and the schedule reads back.
 */
@Tag("eclipse")
class RITScheduleWizardTest {

	@Test
	void createScheduleOfIntegrationTestsMakesOpensAndSavesIt() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("IntegrationSchedule");
		project.create(null);
		project.open(null);
		IFile test = project.getFile("Transfer.tsq");
		test.create(new ByteArrayInputStream(new byte[0]), true, null);
		try {
			// the navigator's Create Schedule... of the selected integration test
			CreatePerfScheduleAction action = new CreatePerfScheduleAction();
			action.selectionChanged(action, new StructuredSelection(test));
			assertTrue(action.isEnabled());
			IEditorPart part = finishedOnItsLocationPage(project.getFile("nightly.testsuite"), action::run);
			ScheduleEditor editor = assertInstanceOf(ScheduleEditor.class, part);
			Schedule schedule = (Schedule) editor.getTest();
			assertEquals("nightly", schedule.getName());
			RITTestInvocation invocation = invocationOf(schedule);
			assertEquals("/IntegrationSchedule/Transfer.tsq", invocation.getTestPath());
			// the wizard selects the invocations that it made in the editor that it opened
			List<?> selected = ((IStructuredSelection) editor.getSelection()).toList();
			assertEquals(1, selected.size());
			assertEquals(invocation.getTestPath(), ((RITTestInvocation) selected.get(0)).getTestPath());
			assertFalse(UiThread.call(() -> editor.isDirty()));

			Schedule read = ScheduleFactory.eINSTANCE.loadSchedule("/IntegrationSchedule/nightly.testsuite");
			assertEquals(Schedule.class.getName(), read.getType());
			assertEquals(100, read.getGroups().get(0).getGroupSize());
			assertEquals("/IntegrationSchedule/Transfer.tsq", invocationOf(read).getTestPath());
		} finally {
			UiThread.run(() -> UiThread.window().getActivePage().closeAllEditors(false));
			project.delete(true, null);
		}
	}

	@Test
	void createRateScheduleOfIntegrationTestsRunsThemInARateRunnerGroup() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("IntegrationRate");
		project.create(null);
		project.open(null);
		IFile test = project.getFile("Deposit.tsq");
		test.create(new ByteArrayInputStream(new byte[0]), true, null);
		try {
			// the navigator's Create Rate Schedule... of the selected integration test (where the performance tester is installed)
			CreateRateScheduleAction action = new CreateRateScheduleAction();
			action.selectionChanged(action, new StructuredSelection(test));
			assertTrue(action.isEnabled());
			ScheduleEditor editor = assertInstanceOf(ScheduleEditor.class, finishedOnItsLocationPage(project.getFile("rate.testsuite"), action::run));
			assertEquals("/IntegrationRate/Deposit.tsq", rateGroupOf((Schedule) editor.getTest()).getTestPath());
			assertEquals("/IntegrationRate/Deposit.tsq", rateGroupOf(ScheduleFactory.eINSTANCE.loadSchedule("/IntegrationRate/rate.testsuite")).getTestPath());
		} finally {
			UiThread.run(() -> UiThread.window().getActivePage().closeAllEditors(false));
			project.delete(true, null);
		}
	}

	/** @return the invocation of the rate schedule: its one user group runs a rate runner group, which holds it */
	private static RITTestInvocation rateGroupOf(Schedule schedule) {
		List<CBActionElement> children = new UserGroupContentProvider().getChildrenAsList(schedule.getGroups().get(0));
		RateRunnerGroup group = assertInstanceOf(RateRunnerGroup.class, children.get(0));
		assertEquals(1, group.getElements().size());
		return assertInstanceOf(RITTestInvocation.class, group.getElements().get(0));
	}

	/**
	 * Opens the wizard (its dialog blocks) and, once it shows, gives its location page the file and
	 * presses Finish. @return the active editor after the dialog closed
	 */
	private static IEditorPart finishedOnItsLocationPage(IFile file, Runnable open) throws Exception {
		return UiThread.call(() -> {
			Display.getDefault().asyncExec(new Runnable() {
				int tries;

				public void run() {
					for (Shell shell : Display.getDefault().getShells()) {
						if (shell.getData() instanceof WizardDialog && shell.isVisible()) {
							WizardDialog dialog = (WizardDialog) shell.getData();
							try {
								((FileLocationSelectionWizardPage) dialog.getCurrentPage()).setFile(file);
								finish(shell).notifyListeners(SWT.Selection, null);
							} finally {
								if (!shell.isDisposed())
									dialog.close();
							}
							return;
						}
					}
					if (tries++ < 100)
						Display.getDefault().timerExec(100, this);
				}
			});
			open.run();
			return UiThread.window().getActivePage().getActiveEditor();
		});
	}

	/** @return the one invocation of the schedule: its one user group runs one rate generator, which holds it */
	private static RITTestInvocation invocationOf(Schedule schedule) {
		assertEquals(1, schedule.getGroups().size());
		UserGroup group = schedule.getGroups().get(0);
		List<CBActionElement> children = new UserGroupContentProvider().getChildrenAsList(group);
		assertEquals(1, children.size());
		CBRateGenerator generator = assertInstanceOf(CBRateGenerator.class, children.get(0));
		assertEquals(1, generator.getElements().size());
		return assertInstanceOf(RITTestInvocation.class, generator.getElements().get(0));
	}

	private static Button finish(Control control) {
		if (control instanceof Button && IDialogConstants.FINISH_LABEL.equals(((Button) control).getText()))
			return (Button) control;
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren()) {
				Button found = finish(child);
				if (found != null)
					return found;
			}
		return null;
	}
}
