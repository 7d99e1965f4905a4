/*
 * Extends the schedule creation wizard so that each new user group gets a rate generator holding
 * one test invocation per chosen test file. After a successful finish it opens the new schedule
 * and selects those invocations in the editor. The test files come either from a list passed to
 * the constructor or from a test-choosing page, which is added only when a project is given. The
 * invocations made for the first user group are recorded, so newUserGroup must run before
 * performFinish can set the editor selection.
 */
package com.ibm.rational.test.rit.editor.wizards;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.IAbstractTestInvocation;
import com.ibm.rational.test.common.models.behavior.rateGenerator.CBRateGenerator;
import com.ibm.rational.test.common.schedule.Schedule;
import com.ibm.rational.test.common.schedule.UserGroup;
import com.ibm.rational.test.common.schedule.editor.ScheduleEditor;
import com.ibm.rational.test.common.schedule.editor.elements.content.UserGroupContentProvider;
import com.ibm.rational.test.common.schedule.editor.wizard.NewScheduleWizard;
import com.ibm.rational.test.common.schedule.editor.wizard.ScheduleOptionsPage;
import com.ibm.rational.test.lt.ui.util.RptWizardUtil;
import com.ibm.rational.test.rit.editor.providers.RITTestInvocationActionHandler;
import com.ibm.rational.test.rit.editor.utils.IMG;
import com.ibm.rational.test.scenario.editor.util.ScenarioActionUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

public class CreateScheduleWizard extends NewScheduleWizard
{
	/**
	 * Created only when the wizard was built with a project; otherwise it stays null.
	 */
	private ChooseRITTestsWizardPage wp_choose_tests;
	private IProject project;
	private List<IFile> tests;
	private IWorkbench workbench;
	/**
	 * Stays null until newUserGroup first runs, so performFinish skips selecting anything when no
	 * user group was created.
	 */
	private List<CBActionElement> primary_selection;
	
	/**
	 * The tests list stays null here, so addPages adds the chooser page and newUserGroup reads the
	 * files from it.
	 */
	public CreateScheduleWizard(IProject project) {
		this.project = project;
		setWindowTitle(MSG.CSW_window_title);
		setDefaultPageImageDescriptor(IMG.GetImageDescriptor("wizban/create_schedule_wiz.gif")); //$NON-NLS-1$
	}

	/**
	 * No project is set here, so no chooser page is added and this list is used for every user
	 * group.
	 */
	public CreateScheduleWizard(List<IFile> tests) {
		this.tests = tests;
		setWindowTitle(MSG.CSW_window_title);
		setDefaultPageImageDescriptor(IMG.GetImageDescriptor("wizban/create_schedule_wiz.gif")); //$NON-NLS-1$
	}

	public void addPages() {
		if (project != null) {
			// Added before the inherited pages so the test choice comes first in the wizard.
			wp_choose_tests = new ChooseRITTestsWizardPage(true, project, "chsRITTestsPage"); //$NON-NLS-1$
			addPage(wp_choose_tests);
		}
		super.addPages();
	}
	
	@Override
	protected void newUserGroup(Schedule theSchedule, ScheduleOptionsPage optionsPage, UserGroup theGroup, int i, int userGroups, UserGroupContentProvider cp) {
		super.newUserGroup(theSchedule, optionsPage, theGroup, i, userGroups, cp);
		
		CBRateGenerator rg = ScenarioActionUtil.createNewRateGenerator(theSchedule);
		cp.getChildrenAsList(theGroup).add(rg);
		
		RITTestInvocationActionHandler h = new RITTestInvocationActionHandler();
		// The list given to the constructor takes precedence; otherwise the chooser page is read,
		// which exists only when a project was given.
		List<IFile> tests = (this.tests != null)? this.tests : wp_choose_tests.getSelection();
		
		// Only the first user group's invocations are captured. With two groups and three tests,
		// six invocations are created but the selection holds three.
		boolean capture_selection = primary_selection == null; 
		if (capture_selection)
			primary_selection = new ArrayList<CBActionElement>();
		
		for (IFile test : tests) {
			IAbstractTestInvocation inv = h.createNew((IAddChangeContext) null);
			h.setInvokedTestFile(inv, test);
			rg.getElements().add(inv);
			
			if (capture_selection) {
				primary_selection.add(inv);
			}
		}

	}
	
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		// Kept so performFinish can reach the active workbench window.
		this.workbench = workbench;
		super.init(workbench, selection);
	}

	public boolean performFinish() {
		boolean res = super.performFinish();
		
		if (res && primary_selection != null) {
			IFile file = getNewFile();
			if (file != null && isOpenFileUponComplete()) {
				IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
				if (window != null) {
					IWorkbenchPage activePage = window.getActivePage();
					if (activePage != null) {
						RptWizardUtil.openEditor(activePage, file, true);
						// Relies on the just-opened file becoming the active editor; the type
						// check skips selection if another kind of editor is active.
						IEditorPart ep = activePage.getActiveEditor();
						if (ep instanceof ScheduleEditor) {
							ScheduleEditor editor = (ScheduleEditor) ep;
							editor.setSelection(new StructuredSelection(primary_selection));
						}
					}
				}
			}
		}
		
		return res;
	}
}
