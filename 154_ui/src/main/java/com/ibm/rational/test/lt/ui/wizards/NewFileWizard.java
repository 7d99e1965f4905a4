/*
 * Base wizard for creating a single file. After init stores the workbench and selection, addPages
 * configures a location page with either a resource type or a file extension. performFinish saves
 * the page settings and then, inside one workspace operation, creates the target container and
 * calls the subclass's createObject. Failures are logged and keep the wizard open; on success the
 * new file is recorded and, by default, opened in an editor. open shows the wizard in a dialog of
 * at least 500 by 500 and returns the created file.
 */
package com.ibm.rational.test.lt.ui.wizards;

import com.ibm.rational.test.lt.ui.internal.LtUiPlugin;
import com.ibm.rational.test.lt.ui.util.RptWizardUtil;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.statushandlers.StatusManager;

public abstract class NewFileWizard extends Wizard implements INewWizard {

    private IWorkbench workbench;

    private IStructuredSelection selection;

    private FileLocationSelectionWizardPage locationPage;

    private IFile newFile;

    /**
     * Location page that takes its help id and file-name label from the wizard's hooks; a null
     * label falls back to the page default.
     */
    protected class NewFileWizardLocationPage extends FileLocationSelectionWizardPage {

        public NewFileWizardLocationPage(IStructuredSelection selection) {
            super(selection);
        }

        @Override
        protected String getHelpId() {
            return NewFileWizard.this.getLocationPageHelpId();
        }

        @Override
        public String getFileNameLabel() {
            String ret = NewFileWizard.this.getFileNameLabel();
            if (ret != null) {
                return ret;
            }
            return super.getFileNameLabel();
        }
    }

    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        this.workbench = workbench;
        this.selection = selection;
    }

    public IStructuredSelection getSelection() {
        return selection;
    }

    @Override
    public void addPages() {
        locationPage = createLocationPage();
        addPage(locationPage);

        // A non-null resource type takes precedence; the file extension is used only when no
        // resource type is given.
        String resourceType = getResourceType();
        if (resourceType != null) {
            locationPage.setResourceType(resourceType);
        }
        else {
            locationPage.setFileExtension(getFileExtension());
        }
        locationPage.setAllowExistingResource(allowExistingResource());
        // Loads the dialog settings after the page is configured, so the saved values apply to the
        // configured page.
        locationPage.loadDialogSettings();
    }

    protected FileLocationSelectionWizardPage createLocationPage() {
        return new NewFileWizardLocationPage(selection);
    }

    protected boolean allowExistingResource() {
        return false;
    }

    protected FileLocationSelectionWizardPage getLocationPage() {
        return locationPage;
    }

    protected String getLocationPageHelpId() {
        return null;
    }

    @Override
    public boolean performFinish() {
        // The file is read and the settings saved on the UI thread, before the possibly background
        // run.
        final IFile file = locationPage.getFile();
        locationPage.saveDialogSettings();
        // A one-element array lets the nested runnables report the result of createObject back to
        // this method.
        final boolean[] ret = new boolean[1];
        try {
            getContainer().run(
                    shouldCreateObjectInBackground(),
                    isCreateObjectCancelable(),
                    new IRunnableWithProgress() {
                        public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
                            try {
                                // Runs the container creation and the object creation as one
                                // workspace operation, so the container exists before createObject
                                // runs.
                                ResourcesPlugin.getWorkspace().run(new IWorkspaceRunnable() {
                                    public void run(IProgressMonitor monitor) throws CoreException {
                                        locationPage.createContainerIfNeeded();
                                        try {
                                            ret[0] = createObject(file, monitor);
                                        }
                                        catch (Exception e) {
                                            // Any exception from createObject becomes a
                                            // CoreException, then an InvocationTargetException,
                                            // whose cause is logged below.
                                            throw new CoreException(LtUiPlugin.errorStatus("", e));
                                        }
                                    }
                                }, monitor);
                            }
                            catch (CoreException e) {
                                throw new InvocationTargetException(e);
                            }
                        }
                    });
        }
        catch (InvocationTargetException e) {
            handleException(file.getFullPath().toString(), e.getCause());
            return false;
        }
        catch (InterruptedException e) {
            handleException(file.getFullPath().toString(), e);
            return false;
        }
        // A false result from createObject keeps the wizard open and leaves newFile unset.
        if (!ret[0]) {
            return false;
        }
        newFile = file;
        // The editor opens only when an active window and an active page both exist.
        if (isOpenFileUponComplete()) {
            IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
            if (window != null) {
                IWorkbenchPage activePage = window.getActivePage();
                if (activePage != null) {
                    RptWizardUtil.openEditor(activePage, file, true);
                }
            }
        }
        return true;
    }

    protected String getFileExtension() {
        return null;
    }

    protected String getResourceType() {
        return null;
    }

    protected String getFileNameLabel() {
        return null;
    }

    protected boolean shouldCreateObjectInBackground() {
        return true;
    }

    protected boolean isCreateObjectCancelable() {
        return true;
    }
    
    protected boolean isOpenFileUponComplete() {
        return true;
    }

    /**
     * Logs an ERROR status through StatusManager; the file path is not part of the status.
     */
    protected void handleException(String filePath, Throwable e) {
        IStatus status = new Status(IStatus.ERROR, "com.ibm.rational.test.lt.ui",
                e.getLocalizedMessage(), e);
        StatusManager.getManager().handle(status, StatusManager.LOG);
    }

    /**
     * Default does nothing and reports success; subclasses override this method or the variant
     * that takes a monitor.
     */
    protected boolean createObject(IFile file) throws Exception {
        return true;
    }

    /**
     * Wraps the single-argument variant in a one-unit task, and done is called even if that
     * variant throws.
     */
    protected boolean createObject(IFile file, IProgressMonitor monitor) throws Exception {
        monitor.beginTask("", 1); //$NON-NLS-1$
        try {
            return createObject(file);
        }
        finally {
            monitor.done();
        }
    }

    public IFile getNewFile() {
        return newFile;
    }

    /**
     * Enlarges each dimension to at least 500 without shrinking; for example, a default size of
     * 450 by 620 becomes 500 by 620. It returns null when the dialog is cancelled.
     */
    public IFile open(Shell shell) {
        WizardDialog dialog = new WizardDialog(shell, this);
        dialog.create();
        Point defaultSize = dialog.getShell().getSize();
        dialog.getShell().setSize(
                Math.max(500, defaultSize.x),
                Math.max(500, defaultSize.y));
        
        if (dialog.open() == Window.OK) {
            return getNewFile();
        }
        return null;
    }

}
