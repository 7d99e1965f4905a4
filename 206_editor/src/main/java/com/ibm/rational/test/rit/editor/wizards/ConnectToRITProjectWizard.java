/*
 * Runs a one-page wizard that connects a folder chosen on ConnectToRITProjectWizardPage to the
 * workspace by scheduling a ConnectRITProjectJob. Unless the user picked DoNothing, it then opens
 * a follow-up wizard that creates a rate schedule, a VU schedule or a compound test in the
 * connected project. init must run before that follow-up wizard is launched, because it supplies
 * the workbench and selection passed on to it. The job's done listener may fire on a worker
 * thread, so doLaunchCreateWizard reposts itself to the UI thread of the Display captured in
 * performFinish before it builds any dialog.
 */
package com.ibm.rational.test.rit.editor.wizards;

import com.ibm.rational.test.lt.ui.wizards.NewFileWizard;
import com.ibm.rational.test.rit.editor.imports.ConnectRITProjectJob;
import com.ibm.rational.test.rit.editor.utils.IMG;
import com.ibm.rational.test.rit.editor.wizards.ConnectToRITProjectWizardPage.Choice;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;

public class ConnectToRITProjectWizard extends AbstractPluginDialogSettingsWizard {
    
    private ConnectToRITProjectWizardPage wp_location;
    /**
     * Captured in performFinish only when a follow-up wizard is wanted; doLaunchCreateWizard is
     * reached only from that listener, so it is set by then.
     */
    private Display display;
    private IWorkbench workbench;
    private IStructuredSelection selection;

    public ConnectToRITProjectWizard() {
        super();
        setNeedsProgressMonitor(false);
        setWindowTitle(MSG.CTRP_windowTitle);
        setDefaultPageImageDescriptor(IMG.GetImageDescriptor("wizban/connect_to_rit_project_wiz.gif")); //$NON-NLS-1$
        setHelpAvailable(false);
    }
    
    public void addPages() {
        wp_location = new ConnectToRITProjectWizardPage("cncRITPrjPage"); //$NON-NLS-1$
        addPage(wp_location);
    }
    
    /**
     * There is only one page, so no Next page is ever offered.
     */
    public IWizardPage getNextPage(IWizardPage page) {
        return null;
    }
    
    /**
     * Before addPages runs, wp_location is null and the wizard counts as finishable; after that,
     * this follows the page's completeness.
     */
    public boolean canFinish() {
        if ( wp_location != null && ! wp_location.isPageComplete()) {
            return false;
        }
        return true;
    }
    
    public boolean performFinish() {
        // Settings are saved before the job starts, so the chosen folder and creation choice are
        // restored the next time the page opens.
        wp_location.saveDialogSettings();

        String location = wp_location.getProjectLocation();
        String project_name = wp_location.getProjectName();
        final Choice create_choice = wp_location.getCreateChoice();
        
        final ConnectRITProjectJob job = new ConnectRITProjectJob(location, project_name);
        
        // For DoNothing no listener is attached, so the job runs and nothing opens afterwards.
        if ( create_choice != Choice.DoNothing ) {
            display = getShell().getDisplay();
            job.addJobChangeListener(new JobChangeAdapter() {
                public void done(IJobChangeEvent e) {
                    IProject prj = job.getConnectedProject();
                    doLaunchCreateWizard(prj, create_choice);
                }
            });
        }
        
        // Scheduling returns at once and the wizard closes while the job may still be running,
        // which is why the follow-up wizard is launched from the listener rather than here.
        job.schedule();

        return true;
    }
    
    
    private void doLaunchCreateWizard(final IProject project, final Choice create_choice) {
        // The display may have been disposed while the job ran; in that case nothing is opened.
        if (display.isDisposed() ) {
            return;
        }
        // Job listeners run on the job's thread, and SWT widgets may only be built on the display
        // thread, so the call re-enters itself through asyncExec. The disposal check is repeated
        // because the display could close before the runnable executes.
        if ( Thread.currentThread() != display.getThread() ) {
            display.asyncExec(new Runnable() {
                public void run() {
                    if (display.isDisposed() ) return;
                    doLaunchCreateWizard(project, create_choice);
                }
            });
            return;
        }
        final Shell shell = display.getActiveShell();
        
        NewFileWizard wizard = null;
        
        switch ( create_choice ) {
        case CreateRateSchedule:
            wizard = new CreateRateScheduleWizard(project);
            break;
            
        case CreateVUSchedule:
            wizard = new CreateVUScheduleWizard(project);
            break;
            
        case CreateCompoundTest:
            wizard = new CreateCompoundTestWizard(project);
            break;
            
        // DoNothing never gets here, because performFinish attaches no listener for it.
        default:
            throw new Error("cannot be there with this choice: " + create_choice); //$NON-NLS-1$
        }
        
        wizard.init(workbench, selection);
        WizardDialog dlg = new WizardDialog(shell, wizard);
        dlg.open();        
    }
    
    
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        this.workbench  = workbench;
        this.selection = selection;
    }
}
