/*
 * Wizard that builds a rate schedule whose rate runner groups invoke a set of test files,
 * extending the standard new rate schedule wizard. As in the compound test variant, a project
 * argument adds a ChooseRITTestsWizardPage as the first page and takes the files from it, while a
 * file list skips that page. Whenever newRateRunnerGroupAdded is called with a group, it fills
 * that group with one invocation per file. performFinish then opens the schedule and selects the
 * invocations recorded on the first call. init must run before performFinish to supply the
 * workbench.
 */
package com.ibm.rational.test.rit.editor.wizards;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.IAbstractTestInvocation;
import com.ibm.rational.test.common.schedule.RateRunnerGroup;
import com.ibm.rational.test.common.schedule.editor.ScheduleEditor;
import com.ibm.rational.test.common.schedule.editor.wizard.NewRateScheduleWizard;
import com.ibm.rational.test.lt.ui.util.RptWizardUtil;
import com.ibm.rational.test.rit.editor.providers.RITTestInvocationActionHandler;
import com.ibm.rational.test.rit.editor.utils.IMG;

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

public class CreateRateScheduleWizard extends NewRateScheduleWizard {
    private ChooseRITTestsWizardPage wp_choose_tests;
    private IProject project;
    private List<IFile> tests;
    private IWorkbench workbench;  // workbench assigned by call to init after constuction
    private List<CBActionElement> primary_selection;
    
    public CreateRateScheduleWizard(IProject project) {
        super();
        this.project = project;
        setWindowTitle(MSG.CRTSW_window_title);
        setDefaultPageImageDescriptor(IMG.GetImageDescriptor("wizban/create_schedule_wiz.gif")); //$NON-NLS-1$
    }
    
    /**
     * With a file list, no chooser page is added and newRateRunnerGroupAdded uses this list as
     * given.
     */
    public CreateRateScheduleWizard(List<IFile> tests) {
        super();
        this.tests = tests;
        setWindowTitle(MSG.CRTSW_window_title);
        setDefaultPageImageDescriptor(IMG.GetImageDescriptor("wizban/create_schedule_wiz.gif")); //$NON-NLS-1$
    }
    
    /**
     * The chooser page is added ahead of the superclass pages so that it is shown first.
     */
    public void addPages() {
        if ( project != null ) {
            wp_choose_tests = new ChooseRITTestsWizardPage(true, project, "chsRITTestsPage"); //$NON-NLS-1$
            addPage(wp_choose_tests);
        }
        super.addPages();
    }

    /**
     * Every group passed in receives an invocation for each file, so two groups with three files
     * give six invocations; only the three in the first group are recorded for selection.
     */
    protected void newRateRunnerGroupAdded(RateRunnerGroup group) {
        RITTestInvocationActionHandler h = new RITTestInvocationActionHandler();
        
        // Files come from the constructor list when one was given, otherwise from the chooser
        // page's current selection.
        List<IFile> tests = this.tests != null ?  this.tests : wp_choose_tests.getSelection();
        boolean capture_selection = this.primary_selection == null;
        if ( capture_selection ) {
            primary_selection = new ArrayList<CBActionElement>();
        }
        
        for ( IFile test : tests ) {
            // One invocation per file, created without a change context and pointed at that file,
            // in list order.
            IAbstractTestInvocation inv = h.createNew((IAddChangeContext) null);
            h.setInvokedTestFile(inv, test);
            
            group.getElements().add(inv);
            if ( capture_selection ) {
                primary_selection.add(inv);
            }
        }
    }
    
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        // Stored before delegating because performFinish needs the workbench to find the active
        // window.
        this.workbench = workbench;
        super.init(workbench, selection);
    }
    
    
    public boolean performFinish() {
        boolean res = super.performFinish();
        
        // Nothing is selected when no group was filled before finish.
        if ( res && this.primary_selection != null ) {
            final IFile file = super.getNewFile();
            if ( file != null && super.isOpenFileUponComplete() ) {
                final IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
                if ( window != null ) {
                    final IWorkbenchPage activePage = window.getActivePage();
                    if ( activePage != null ) {
                        // After opening, the active editor is taken to be the new schedule, and
                        // the invocations are selected only if it is a ScheduleEditor.
                        RptWizardUtil.openEditor(activePage, file, true);
                        final IEditorPart ep = activePage.getActiveEditor();
                        if ( ep instanceof ScheduleEditor ) {
                            final ScheduleEditor editor = (ScheduleEditor) ep;
                            editor.setSelection(new StructuredSelection(primary_selection));
                        }
                    }
                }
            }
        }
        return res;
    }    
}
