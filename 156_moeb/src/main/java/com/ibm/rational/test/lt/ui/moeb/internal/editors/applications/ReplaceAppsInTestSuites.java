/*
 * Replaces, across a set of test suite files, the applications listed for each file with one new
 * application, packaged as an LTK refactoring. The map passed to the constructor drives
 * createRefactoring, whose createChange builds a ReplaceApplicationInTestSuiteChange for each file
 * and old application that the test actually references, grouped in a CompositeChange. Callers
 * first call checkForDirtiesTestEditors and then setDirtiesTestEditorChecked(true). After that,
 * run shows the changes in the refactoring wizard, while runWithoutWizard creates and performs
 * them at once. The new application must not be an incoming application, or the constructor throws
 * an Error.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.applications;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.ltk.core.refactoring.Refactoring;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.ui.refactoring.RefactoringWizard;
import org.eclipse.ltk.ui.refactoring.RefactoringWizardOpenOperation;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ide.IDE;

public class ReplaceAppsInTestSuites {
    
    private String refactoring_name;
    /**
     * Test suite file mapped to the old applications whose contexts in that file are to be
     * replaced.
     */
    private Map<IFile, ArrayList<Application>> apps_to_replace_by_test_suites;
    private Application new_app;
    private Shell shell;
    /**
     * Only the caller sets this; run and runWithoutWizard throw an Error while it is false.
     */
    private boolean dirties_test_editor_checked;

    public ReplaceAppsInTestSuites(Map<IFile, ArrayList<Application>> _apps_to_replace_by_test_suites, Application _new_app, String _refactoring_name, Shell _shell) {
        apps_to_replace_by_test_suites= _apps_to_replace_by_test_suites;
        new_app= _new_app;
        shell= _shell;
        refactoring_name= _refactoring_name;
        
        // An Error rather than an exception, so an incoming application never gets wrapped in
        // changes; callers must make it testable before constructing this object.
        if (ApplicationManager.isIncomingApplication(new_app)) throw new Error("unmanaged application cannot be referenced by test suite(s), source code must be fixed");
    }
    
    /** @return 0 if saving dirty test editors was cancelled, 1 if they were saved, 2 if none was dirty */
    public static int checkForDirtiesTestEditors() {
        // Only editors known to the test editor plugin are checked; IDE.saveAllEditors with
        // confirm set to true asks the user before saving and returns false if the user cancels.
        TestEditor[] editors= TestEditorPlugin.getInstance().getOpenEditors();
        ArrayList<IFile> dirties= new ArrayList<IFile>();
        for (TestEditor e : editors) {
            IFile input= e.getEditorInput().getFile();
            if (e.isDirty()) dirties.add(input);
        }
        if (dirties.size() > 0) {
            if (!IDE.saveAllEditors(dirties.toArray(new IFile[0]), true))
                return 0; 
            else return 1;
        }
        else return 2;
    }
    
    public void setDirtiesTestEditorChecked(boolean checked) { dirties_test_editor_checked= checked; }
    
    public boolean run() {
        if (!dirties_test_editor_checked) throw new Error("checkForDirtiesTestEditor() must be called before run");

        Refactoring ref= createRefactoring();
        // No input pages are added, so the wizard holds only the pages the refactoring framework
        // adds itself.
        final RefactoringWizard wizard= new RefactoringWizard(ref, RefactoringWizard.WIZARD_BASED_USER_INTERFACE) {
            
            @Override
            protected void addUserInputPages() {
                // we don't need ui pages 
            }
        };
        wizard.setWindowTitle(MSG.APTE_replaceApp_winTitle);
        wizard.setDefaultPageTitle(MSG.APTE_replaceApp_winSubTitle);
        wizard.setDefaultPageImageDescriptor(IMG.GetImageDescriptor("wizban/replace_app_wiz.gif")); //$NON-NLS-1$
        wizard.setNeedsProgressMonitor(true);
        //
        RefactoringWizardOpenOperation op= new RefactoringWizardOpenOperation(wizard);
        // The int returned by op.run, which tells whether the user finished or cancelled, is not
        // read; an InterruptedException is logged, and the method returns true in every case that
        // does not throw.
        try { op.run(shell, MSG.APTE_replaceApp_winTitle); }
        catch (InterruptedException x) {
            Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
        }
        return true;
    }

    public boolean runWithoutWizard() {
        if (!dirties_test_editor_checked) throw new Error("checkForDirtiesTestEditor() must be called before runWithoutWizard");
        
        Refactoring ref= createRefactoring();
        try {
            // Builds the composite and performs it directly without a preview; the inverse change
            // returned by perform is not kept, and a CoreException, for example from a failed
            // save, makes this return false.
            Change change= ref.createChange(new NullProgressMonitor());
            change.perform(new NullProgressMonitor());
        }
        catch (CoreException x) {
            Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
            return false;
        }
        return true;
    }
    
    private Refactoring createRefactoring() {
        return 
        new Refactoring() {

            @Override
            public String getName() { return refactoring_name; }

            @Override
            public RefactoringStatus checkInitialConditions(IProgressMonitor pm) throws CoreException, OperationCanceledException { return new RefactoringStatus(); }

            @Override
            public RefactoringStatus checkFinalConditions(IProgressMonitor pm) throws CoreException, OperationCanceledException { return new RefactoringStatus(); }

            @Override
            public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
                // One unit of work per test suite file.
                pm.beginTask(MSG.APTE_replaceApp_progressTitle, apps_to_replace_by_test_suites.keySet().size());
                CompositeChange composite= new CompositeChange(
                    NLS.bind(MSG.APTE_replaceApp_refactorTitle,
                    new Object[] {ApplicationManager.getApplicationNameAndVersion(new_app), apps_to_replace_by_test_suites.keySet().size()}));
                for (IFile f : apps_to_replace_by_test_suites.keySet()) {
                    pm.subTask(NLS.bind(MSG.APTE_replaceApp_progressSubTitle, f.getFullPath().toPortableString()));
                    ArrayList<Application> to_replace= apps_to_replace_by_test_suites.get(f);
                    // Each test is loaded only to count matching contexts and is unloaded before
                    // the next file; every change loads the file again when performed.
                    LTTest test= LttestFactory.eINSTANCE.loadLTTest(f.getFullPath().toPortableString());
                    List<ApplicationContext> acs= MoebTestLookupUtils.getAllApplicationContexts(test, false);
                    for (Application old : to_replace) {
                        // Counts the contexts that still reference this old application, so an old
                        // version listed for the file but absent from it produces no change.
                        // Example: file A mapped to [V1, V2] with three contexts on V1 and none on
                        // V2 yields a single change with count 3.
                        int count= 0;
                        for (ApplicationContext ac : acs) {
                            if (old.getUid().equals(ac.getAppUID())) count++;
                        }
                        if (count > 0) {
                            // Finds the open editor on this file, if any, so the change can reload
                            // it after saving; it stays null when the file is not open.
                            TestEditor[] editors= TestEditorPlugin.getInstance().getOpenEditors();
                            TestEditor ed= null;
                            for (TestEditor e : editors) {
                                if (f.equals(e.getEditorInput().getFile())) {
                                    ed= e;
                                    break;
                                }
                            }
                            // One change per old application, each with a single-element array, so
                            // a file using two old versions gets two changes that load and save it
                            // one after the other.
                            composite.add(new ReplaceApplicationInTestSuiteChange(f, new Application[] { old}, new_app, count, ed));
                        }
                    }
                    test.unload();
                    pm.worked(1);
                }
                return composite;
            }
        };
    }
}
