/*
 * A schedule-creation wizard that extends the generic new-schedule wizard so that each user group
 * it builds gets a rate generator holding one test invocation per chosen test file. The tests come
 * from the constructor list or, when the wizard is built with a project, from a test-choosing page
 * placed before the inherited pages. The invocations made for the first user group handled are
 * remembered. After a successful finish with open-on-complete, they are selected in the schedule
 * editor that opens. init must run before performFinish, because the workbench it stores is used
 * to reach the active page.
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

public class CreateVUScheduleWizard extends NewScheduleWizard
{
	/**
	 * Test-choosing page, created only when the wizard is built with a project; otherwise it stays
	 * null.
	 */
	private ChooseRITTestsWizardPage wp_choose_tests ;
	private IProject project ;
	/**
	 * Tests given up front; when non-null they take precedence over the page selection in
	 * newUserGroup.
	 */
	private List<IFile> tests ;
	private IWorkbench workbench;
	/**
	 * Invocations of the first user group handled, filled during the first newUserGroup call and
	 * selected in the editor after finish.
	 */
	private List<CBActionElement> primary_selection ;
	
	public CreateVUScheduleWizard(IProject project) 
	{
		super() ;
		this.project = project ;
		setWindowTitle(MSG.CVUSW_window_title) ;
		setDefaultPageImageDescriptor(IMG.GetImageDescriptor("wizban/create_schedule_wiz.gif"));
	}
	
	public CreateVUScheduleWizard(List<IFile> tests)
	{
		super() ;
		this.tests = tests ;
		setWindowTitle(MSG.CVUSW_window_title) ;
		setDefaultPageImageDescriptor(IMG.GetImageDescriptor("wizban/create_schedule_wiz.gif"));
	}
	
	public void addPages()
	{
		// Add our page for selecting the tests before the Schedule "New Wizard" pages
		if ( project != null )
		{
			wp_choose_tests = new ChooseRITTestsWizardPage(true, project, "chsRITTestsPage") ;
			addPage(wp_choose_tests) ;
		}		
		super.addPages() ;
	}
	
	/**
	 * After the inherited setup of the group, adds a new rate generator under it and fills the
	 * generator with one invocation per test.
	 */
	protected void newUserGroup(Schedule theSchedule, ScheduleOptionsPage optionsPage, UserGroup theGroup, int i, int userGroups, UserGroupContentProvider cp)
	{
		super.newUserGroup(theSchedule, optionsPage, theGroup, i, userGroups, cp);
			
		// create a rate generator
		CBRateGenerator rg = ScenarioActionUtil.createNewRateGenerator(theSchedule) ;
		// The generator is added through the content provider's child list of theGroup, so it
		// becomes a child of that group.
		cp.getChildrenAsList(theGroup).add(rg) ;
		
		// get invocation "factory"
		RITTestInvocationActionHandler h = new RITTestInvocationActionHandler() ;
		
		// Constructor tests win; otherwise the page selection is read on every call, so each group
		// gets the same set of tests.
		List<IFile> tests = this.tests != null ? this.tests : wp_choose_tests.getSelection();
			
		// Only the first call finds the list null, so only the first group's invocations are
		// recorded; later groups still get invocations.
		boolean capture_selection = primary_selection == null ;
		if (capture_selection)
			primary_selection = new ArrayList<CBActionElement>() ;
		
		// create one invocation per selected test
		for ( IFile test : tests )
		{
			// The invocation is built without a change context, then bound to its test file before
			// being added to the generator.
			IAbstractTestInvocation inv = h.createNew( (IAddChangeContext) null );
			h.setInvokedTestFile( inv, test );
			rg.getElements().add( inv ) ;
			if ( capture_selection )
				primary_selection.add(inv) ;
		}		
	}

	public void init(IWorkbench workbench, IStructuredSelection selection)
	{
		// Kept for performFinish, which needs the active window to open the new schedule.
		this.workbench = workbench;
		super.init(workbench, selection);
	}

	// opens the new schedule and selects the invocations created for the first user group
	public boolean performFinish() 
	{
		boolean res = super.performFinish();
		
		// Opening and selecting is tried only when the inherited finish succeeded and at least one
		// user group was built.
		if (res && primary_selection != null) {
			IFile file = getNewFile() ;
        
			if ( file != null && isOpenFileUponComplete() ) 
			{
				IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
				if( window != null ) 
				{
					IWorkbenchPage activePage = window.getActivePage();
					if( activePage != null ) 
					{
						RptWizardUtil.openEditor( activePage, file, true );
						// The selection step relies on the editor just opened being the active
						// one; if the active editor is not a ScheduleEditor, nothing is selected.
						IEditorPart ep = activePage.getActiveEditor() ;
						if ( ep instanceof ScheduleEditor )
						{
							ScheduleEditor editor = (ScheduleEditor)ep ;
							editor.setSelection(new StructuredSelection(primary_selection));				
						}
					}
				}
			}
		}
		return res;
	}
}
