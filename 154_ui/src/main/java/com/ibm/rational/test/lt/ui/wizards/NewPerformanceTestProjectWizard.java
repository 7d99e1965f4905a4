/*
 * Drives a two-page Eclipse wizard that creates a performance test project: the first page takes
 * the name and location, and the second (DefaultFolderPages) is applied to the project once it
 * exists. Finish runs doPerformFinish inside the wizard container on the UI thread without cancel;
 * it rechecks for an existing .project file, creates the project and applies the folder page in
 * one workspace operation, then queues a task that updates the perspective and, when
 * bLaunchRecording is set, opens the registered new-test wizard on the project. Name checks are
 * layered: the page limits characters and rejects an existing .project file, and canFinish adds
 * workspace path length, validity and availability checks. Static helpers switch the active page
 * to a given perspective.
 */
package com.ibm.rational.test.lt.ui.wizards;

import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.core.ProjectCreator;
import com.ibm.rational.test.lt.ui.util.LtUiImages;
import com.ibm.rational.test.lt.workspace.internal.refactor.ResourceNameValidationUtil;
import com.ibm.rational.ttt.common.protocols.ui.utils.POOL;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveRegistry;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;
import org.eclipse.ui.statushandlers.StatusManager;
import org.eclipse.ui.wizards.IWizardDescriptor;
import org.eclipse.ui.wizards.IWizardRegistry;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;

/*
 * Main Performance Test Wizard
 */
public class NewPerformanceTestProjectWizard extends BasicNewProjectResourceWizard
    implements INewWizard, INewPerformanceTestProjectWizard, IExecutableExtension {

    /**
     * Created in addPages; doesProjectExist, canFinish and doPerformFinish all dereference it, so
     * they rely on addPages having run first.
     */
    protected WizardNewProjectCreationPage projectPage = null;
    /**
     * Applied to the newly created project inside the workspace runnable of createTestProject.
     */
    protected DefaultFolderPages folderPage = null;

    /**
     * Returned by getDefaultPerspectiveId.
     */
    protected static final String strPerspective = "com.ibm.rational.test.lt.core.PerformanceTestPerspective"; //$NON-NLS-1$

    /**
     * Set by setInitializationData and passed to updatePerspective after the project is created;
     * stays null when setInitializationData is never called.
     */
    protected IConfigurationElement configElement = null;

    public static final String DATA_CREATED_PROJECT = "recdata_created_project";

    /**
     * Read only when the queued post-finish task runs, so it can be changed through the
     * constructor or setLaunchRecording up to that point.
     */
    protected boolean bLaunchRecording = true;

    /**
     * Create the main performance test wizard.
     *
     */
    public NewPerformanceTestProjectWizard() {
        super();

        // Title and banner image come from plugin resources; setNeedsProgressMonitor(true) makes
        // the container supply a progress monitor to the runnable used in performFinish.
        LTCorePlugin thePlugin = LTCorePlugin.getDefault();
        String strTitle = thePlugin.getPluginPropertyString("TITLE_PT_WIZARD"); //$NON-NLS-1$
        ImageDescriptor imgDesc = LtUiImages.INSTANCE.getImageDescriptor(POOL.WIZBAN, "ptproject-wizard.gif"); //$NON-NLS-1$

        setWindowTitle(strTitle);
        this.setDefaultPageImageDescriptor(imgDesc);
        setNeedsProgressMonitor(true);
    }

    /**
     * Create the main performance test wizard with launch recording set
     * 
     * @param bLaunchRecording
     *            - true if the recording wizard should be launched
     * 
     */
    public NewPerformanceTestProjectWizard(boolean bLaunchRecording) {
        // Runs the default constructor first so the title, image and progress setup still apply
        // before the flag is overridden.
        this();

        this.bLaunchRecording = bLaunchRecording;
    }

    @Override
    public void addPages() {
        LTCorePlugin thePlugin = LTCorePlugin.getDefault();

        String strTitle = thePlugin.getPluginPropertyString("TITLE_PROJECT_PAGE"); //$NON-NLS-1$
        String strDesc = thePlugin.getPluginPropertyString("DESC_PROJECT_PAGE");//$NON-NLS-1$

        // page1 - project name, project directory, and project creation
        projectPage = new WizardNewProjectCreationPage(strTitle) {
            /* (non-Javadoc)
             * @see org.eclipse.ui.dialogs.WizardNewProjectCreationPage#validatePage()
             */
            @Override
            protected boolean validatePage() {
                // The character check runs before the base checks so its message wins; a non-empty
                // name with a bad character such as "my test" gets INVALID_NAME, while a null or
                // empty name gets EMPTY_NAME.
                if (!validateProjectName(getProjectName())) {
                    if (getProjectName() != null && getProjectName().length() >= 1) {
                        setErrorMessage(LTCorePlugin.getDefault().getPluginPropertyString("NewPerformanceTestProjectWizard.INVALID_NAME")); //$NON-NLS-1$
                    } else {
                        setErrorMessage(LTCorePlugin.getDefault().getPluginPropertyString("NewPerformanceTestProjectWizard.EMPTY_NAME")); //$NON-NLS-1$
                    }
                    return false;
                }

                return super.validatePage();
            }

            @Override
            public boolean isPageComplete() {
                if (!super.isPageComplete()) {
                    return false;
                }
                // Even when the base checks pass, the page stays incomplete if the chosen location
                // already holds a .project file.
                if (doesProjectExist()) {
                    setErrorMessage(LTCorePlugin.getDefault().getPluginPropertyString("PROJ_ALREADY_EXIST")); //$NON-NLS-1$
                    return false;
                }
                return true;
            }
        };

        projectPage.setTitle(strTitle);
        projectPage.setDescription(strDesc);
        addPage(projectPage);
        // The folder page is stored in the field in the same expression that adds it, for use by
        // createTestProject.
        addPage(folderPage = new DefaultFolderPages());
    }

    /**
     * Perform any actions that are attached to this wizard.
     * 
     * @param file the file
     * 
     * @return always true
     */
    protected boolean createObject(final IFile file) throws Exception {
        return true; // no action attached to this wizard
    }

    /**
     * This method is called when 'Finish' button is pressed in the wizard. We will create an operation and run it using
     * wizard as execution context.
     */
    @Override
    public boolean performFinish() {
        // One-element array so the anonymous runnable can hand its result back to this method.
        final boolean[] result = new boolean[1];
        try {
            // fork=false runs the work on the calling UI thread and cancelable=false disables
            // cancel; any exception is logged and finish reports false, which keeps the wizard
            // open.
            getContainer().run(false, false, new IRunnableWithProgress() {
                @Override
                public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
                    result[0] = doPerformFinish(monitor);
                    monitor.done();
                }
            });
        } catch (InvocationTargetException e) {
            LTCorePlugin.logError(e);
            result[0] = false;
        } catch (InterruptedException e) {
            LTCorePlugin.logError(e);
            result[0] = false;
        }
        return result[0];
    }

    /**
     * The worker method. It will create the project and open the appropriate perspective.
     *
     * @param pm
     *            The Progress Manager
     */
    protected boolean doPerformFinish(IProgressMonitor pm) {
        // Checked again because a .project file may appear after the page last validated;
        // updateButtons refreshes the Finish state after the error is set.
        if (doesProjectExist()) {
            projectPage.setErrorMessage(LTCorePlugin.getDefault().getPluginPropertyString("PROJ_ALREADY_EXIST")); //$NON-NLS-1$
            getContainer().updateButtons();
            return false;
        }

        IPath projPath = null;
        // A null path is passed on when the page uses the default location.
        if (!projectPage.useDefaults()) {
            projPath = projectPage.getLocationPath();
        }

        IProject theProject;
        try {
            if ((theProject = createTestProject(projPath, pm)) != null) {
                // The parent of the wizard shell is captured now, while the wizard dialog is still
                // open, so the recording wizard has a parent after this dialog closes.
                final Shell parentShell = (Shell) getShell().getParent();
                final IProject theProject2 = theProject; // must be final for nested class
                // asyncExec defers the perspective update and the recording wizard until after
                // performFinish has returned true, so the new wizard does not open inside this
                // one.
                Display.getDefault().asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        BasicNewProjectResourceWizard.updatePerspective(configElement);
                        if (bLaunchRecording) {
                            openNewTestFomRecordingWizard(theProject2, parentShell);
                        }
                    }
                });
                return true;
            }
        } catch (CoreException e) {
            // The failure is shown in an error dialog and logged, then control falls through to
            // the generic error message and a false result.
            IStatus status = new Status(IStatus.ERROR, "com.ibm.rational.test.lt.ui", e.getLocalizedMessage(), e); //$NON-NLS-1$
            ErrorDialog.openError(getShell(), getWindowTitle(), 
                    LTCorePlugin.getDefault().getPluginPropertyString("PROJ_CREATION_ERROR"), status);//$NON-NLS-1$
            StatusManager.getManager().handle(status, StatusManager.LOG);
        }
        
        // Reached both when createTestProject returns null and after a CoreException.
        projectPage.setErrorMessage(LTCorePlugin.getDefault().getPluginPropertyString("PROJ_CREATION_ERROR"));//$NON-NLS-1$
        return false;
    }

    /*
     * Create the standard test project.
     */
    private IProject createTestProject(final IPath projPath, IProgressMonitor pm) throws CoreException {
        final IProject[] theProject = new IProject[1];
        // Running in IWorkspace.run batches resource change notifications, so project creation and
        // folder setup are reported as one operation.
        ResourcesPlugin.getWorkspace().run(new IWorkspaceRunnable() {
            @Override
            public void run(IProgressMonitor monitor) throws CoreException {
                theProject[0] = ProjectCreator.createTestPluginProject(monitor, projectPage.getProjectName(),
                        projPath, null);
                // Must follow creation, since the folder page works on the project just returned.
                folderPage.apply(theProject[0]);
            }
        }, pm);
        return theProject[0];
    }

    /*
     * Open the dialog to record a new test.
     */
    private void openNewTestFomRecordingWizard(IProject theProject, Shell theShell) {
        try {
            IWizardRegistry newRegistry = PlatformUI.getWorkbench().getNewWizardRegistry();
            // If no wizard with this id is registered nothing opens; any exception here is only
            // logged.
            IWizardDescriptor wizardDescriptor = newRegistry.findWizard("com.ibm.rational.test.lt.testgen.ui.NewTestWizard"); //$NON-NLS-1$

            if (wizardDescriptor != null) {
                IWorkbenchWizard wiz = wizardDescriptor.createWizard();

                // theShell is already the parent of the wizard shell; its own parent shell is
                // preferred, otherwise the currently active shell is used.
                Composite parent = theShell.getParent();
                Shell parentShell;
                if (parent instanceof Shell) {
                    parentShell = (Shell) parent;
                } else {
                    parentShell = Display.getDefault().getActiveShell();
                }
                // The new project is passed as the selection so the new-test wizard starts from
                // it.
                wiz.init(LTCorePlugin.getDefault().getWorkbench(), new StructuredSelection(theProject));
                WizardDialog theDialog = new WizardDialog(parentShell, wiz);
                if (theDialog != null) {
                    theDialog.create();
                    theDialog.open();
                }
            }
        } catch (Exception e) {
            LTCorePlugin.logError(e);
        }
    }

    /**
     * Switch to perspective.
     * 
     * @param workbench
     *            The workbench
     * @param strPerspectiveID
     *            - Perspective ID
     * @return - true if successful
     */
    public static final boolean switchPerspective(IWorkbench workbench, String strPerspectiveID) {
        // Takes the shell of the active window when both workbench and window exist, otherwise
        // null, and delegates to the three-argument overload.
        Shell shell = null;
        if (workbench != null) {
            if (workbench.getActiveWorkbenchWindow() != null) {
                shell = workbench.getActiveWorkbenchWindow().getShell();
            }
        }

        return switchPerspective(workbench, shell, strPerspectiveID);
    }

    /**
     * Switch to perspective.
     * 
     * @param workbench
     *            The workbench
     * @param shell
     *            The shell
     * @param strPerspectiveID
     *            The perspective ID
     * @return true if successful
     */
    public static final boolean switchPerspective(IWorkbench workbench, Shell shell, String strPerspectiveID) {
        // Returns true when the active page already shows the perspective or was switched to it; a
        // null workbench, ID, window, page or current perspective, or an ID the registry does not
        // know, gives false.
        boolean bSuccess = false;
        if (workbench != null && strPerspectiveID != null) {
            IWorkbenchWindow activeWindow = workbench.getActiveWorkbenchWindow();
            if (activeWindow != null) {
                IWorkbenchPage activePage = activeWindow.getActivePage();
                if (activePage != null) {
                    IPerspectiveDescriptor pd = activePage.getPerspective();
                    if (pd != null) {
                        String strID = pd.getId();
                        if (strID.compareTo(strPerspectiveID) == 0) // we're already in this perspective
                        {
                            bSuccess = true;
                        } else {
                            IPerspectiveRegistry ipr = workbench.getPerspectiveRegistry();
                            if (ipr != null) {
                                IPerspectiveDescriptor newPerspective = ipr.findPerspectiveWithId(strPerspectiveID);
                                if (newPerspective != null) {
                                    activePage.setPerspective(newPerspective);
                                    bSuccess = true;
                                }
                            }
                        }

                    }
                }
            }
        }

        return bSuccess;
    }

    /**
     * Checks if this project already exist
     * 
     * @return true if the project exists or false otherwise
     */
    protected boolean doesProjectExist() {
        // With defaults the project name is appended to the location path; otherwise the location
        // is taken as the project folder itself. For example, a default location /ws with name
        // Perf checks /ws/Perf/.project.
        IPath path = projectPage.getLocationPath();
        if (projectPage.useDefaults()) {
            path = path.append(projectPage.getProjectName());
        }
        path = path.append(".project"); //$NON-NLS-1$

        File projectFile = path.toFile();
        if (projectFile == null) {
            return false;
        }
        return path.toFile().exists();
    }

    @Override
    public boolean canFinish() {
        String projectName = projectPage.getProjectName();
        IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
        // Finish needs the base wizard check and all three workspace checks on the project name;
        // any one failing disables it.
        if (!super.canFinish() || !ResourceNameValidationUtil.isResourcePathLengthValid(projectName, workspaceRoot)
                || !ResourceNameValidationUtil.isResourcePathValid(projectName, workspaceRoot)
                || !ResourceNameValidationUtil.isResourcePathAvailable(projectName, workspaceRoot)) {
            return false;
        }
        return true;
    }

    /**
     * Returns the default perspective.
     * 
     * @return the default perspective id
     */
    public static String getDefaultPerspectiveId() {
        return strPerspective;
    }

    @Override
    public void setLaunchRecording(boolean value) {
        this.bLaunchRecording = value;
    }

    @Override
    public void setInitializationData(IConfigurationElement cfig, String propertyName, Object data) {
        // Store the config element for later usage in updating the perspective
        configElement = cfig;
        // The base class still needs the configuration data, so the call is passed on after
        // storing the element.
        super.setInitializationData(cfig, propertyName, data);
    }

    /**
     * Simplistic validation that checks the name contains only alphabetic, numeric, underscore, hyphen or dot.
     * 
     * @param projName
     *            The name to check
     * @return true if the name is valid, false otherwise
     */
    protected boolean validateProjectName(String projName) {
        // Null and empty names fail; every character must be an ASCII letter, digit, underscore,
        // hyphen or dot, so "Perf_1.0" passes while "Perf Test" fails at the space and accented
        // letters fail too.
        if (projName == null || projName.length() <= 0) {
            return false;
        }
        for (int i = 0; i < projName.length(); i++) {
            char c = projName.charAt(i);
            if ((c < 'A' || 'Z' < c) && (c < 'a' || 'z' < c) && (c < '0' || '9' < c) && c != '_' && c != '-'
                    && c != '.') {
                return false;
            }
        }
        return true;
    }
}
