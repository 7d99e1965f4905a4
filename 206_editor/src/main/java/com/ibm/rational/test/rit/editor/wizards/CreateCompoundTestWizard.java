/*
 * Wizard that builds a compound test whose scenario invokes a set of test files, extending the
 * standard new compound test wizard. When constructed with a project, it first shows a
 * ChooseRITTestsWizardPage for that project and takes the files from it. When constructed with a
 * list of files, it shows no such page and uses the list directly. adjustTestSuite adds one
 * invocation per file to the first element of the created suite and records those invocations;
 * performFinish then opens the new file and selects them in the scenario editor. init must be
 * called before performFinish, since it supplies the workbench.
 */
package com.ibm.rational.test.rit.editor.wizards;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.IAbstractTestInvocation;
import com.ibm.rational.test.common.schedule.Scenario;
import com.ibm.rational.test.common.schedule.ScenarioTestsuite;
import com.ibm.rational.test.lt.ui.util.RptWizardUtil;
import com.ibm.rational.test.rit.editor.providers.RITTestInvocationActionHandler;
import com.ibm.rational.test.rit.editor.utils.IMG;
import com.ibm.rational.test.scenario.editor.AbstractScenarioEditor;
import com.ibm.rational.test.scenario.editor.internal.wizards.NewCompoundTestWizard;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

public class CreateCompoundTestWizard extends NewCompoundTestWizard {
    private ChooseRITTestsWizardPage wp_choose_tests;
    private IProject project;
    private List<IFile> tests;
    private IWorkbench workbench;  // workbench assigned by call to init after constuction
    private List<CBActionElement> primary_selection;
    
    /**
     * With a project, the test files are picked on an extra page placed first.
     */
    public CreateCompoundTestWizard(IProject project) {
        super();
        this.project = project;
        setWindowTitle(MSG.CCTW_window_title);
        setDefaultPageImageDescriptor(IMG.GetImageDescriptor("wizban/create_compoundtest_wiz.gif")); //$NON-NLS-1$
    }
    
    /**
     * With a file list, no chooser page is added and adjustTestSuite uses this list as given.
     */
    public CreateCompoundTestWizard(List<IFile> tests) {
        super();
        this.tests = tests;
        setWindowTitle(MSG.CCTW_window_title);
        setDefaultPageImageDescriptor(IMG.GetImageDescriptor("wizban/create_compoundtest_wiz.gif")); //$NON-NLS-1$
    }
    
    /**
     * The chooser page is added before the superclass pages so that it comes first.
     */
    public void addPages() {
        if ( project != null ) {
            wp_choose_tests = new ChooseRITTestsWizardPage(false, project, "chsRITTestsPage"); //$NON-NLS-1$
            addPage(wp_choose_tests);
        }
        super.addPages();
    }
    
    /**
     * The superclass adjusts the suite first; the first of the created test's elements is then
     * cast to Scenario and receives the invocations.
     */
    protected void adjustTestSuite(ITestSuite testSuite) {
        super.adjustTestSuite(testSuite);
        final ScenarioTestsuite testsuite = super.getCreatedTest();
        final Scenario scenario = (Scenario) testsuite.getElements().get(0);
        RITTestInvocationActionHandler h = new RITTestInvocationActionHandler();
        
        List<IFile> tests = this.tests != null ?  this.tests : wp_choose_tests.getSelection();
        // Invocations are recorded only on the first call; if the hook runs again, later
        // invocations are still added to the scenario but are left out of the editor selection.
        boolean capture_selection = this.primary_selection == null;
        if ( capture_selection ) {
            primary_selection = new ArrayList<CBActionElement>();
        }
        
        for ( IFile test : tests ) {
            // Each file gets its own invocation, created without a change context and pointed at
            // that file, in list order.
            IAbstractTestInvocation inv = h.createNew((IAddChangeContext) null);
            h.setInvokedTestFile(inv, test);
            
            scenario.getElements().add(inv);
            if ( capture_selection ) {
                primary_selection.add(inv);
            }
        }
    }
    
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        this.workbench = workbench;
        super.init(workbench, selection);
    }
    
    public boolean performFinish() {
        boolean res = super.performFinish();
        
        // primary_selection is null when adjustTestSuite never ran, and then there is nothing to
        // select.
        if ( res && this.primary_selection != null ) {
            final IFile file = super.getNewFile();
            if ( file != null && super.isOpenFileUponComplete() ) {
                final IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
                if ( window != null ) {
                    final IWorkbenchPage activePage = window.getActivePage();
                    if ( activePage != null ) {
                        // After opening, the active editor is taken to be the new file; the
                        // selection is applied only if that editor is a scenario editor.
                        RptWizardUtil.openEditor(activePage, file, true);
                        final IEditorPart ep = activePage.getActiveEditor();
                        if ( ep instanceof AbstractScenarioEditor ) {
                            final AbstractScenarioEditor editor = (AbstractScenarioEditor) ep;
                            editor.setSelection(new StructuredSelection(primary_selection));
                        }
                    }
                }
            }
        }
        return res;
    }    
}
