/*
 * Creates a variable initialization file in the workspace: it either exports a given collection of
 * variable initializations or, when none is given, writes one example entry. init builds the
 * single location page and remembers the active workbench page, setVarInits switches the wizard to
 * export mode, and open shows the wizard in a dialog and returns the chosen file. On finish, the
 * file is written inside a workspace operation, refreshed and opened in an editor. init has to run
 * before addPages or open, because the page is created there.
 */
package com.ibm.rational.test.scenario.editor.internal.wizards;

import com.ibm.rational.test.common.models.behavior.value.CBValueString;
import com.ibm.rational.test.common.models.behavior.value.ValueFactory;
import com.ibm.rational.test.common.models.behavior.variables.CBVarInit;
import com.ibm.rational.test.common.models.behavior.variables.VariablesFactory;
import com.ibm.rational.test.common.models.schedule.VarInitUtils;
import com.ibm.rational.test.lt.ui.wizards.FileLocationSelectionWizardPage;
import com.ibm.rational.test.scenario.editor.internal.ScenarioEditorPlugin;
import com.ibm.rational.test.scenario.editor.util.ScenarioEditorHelpIds;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Collections;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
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
import org.eclipse.ui.ide.IDE;

/**
 * Wizard to create the variable initialization file.
 */
public class CreateVariableInitializationDataFileWizard extends Wizard implements INewWizard {

    /**
     * Null when the workbench has no active window; the created file is then not opened in an
     * editor.
     */
    private IWorkbenchPage workbenchPage;
    /**
     * Null means create mode: an example entry is written, the create title is shown and the page
     * has no help id.
     */
    private Collection<CBVarInit> varInits;
    private CreateVariableInitializationDataFilePage page;

    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench, org.eclipse.jface.viewers.IStructuredSelection)
     */
    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
        workbenchPage = window != null ? window.getActivePage() : null;

        page = new CreateVariableInitializationDataFilePage(selection);
    }

    /**
     * Sets the variable initializations to export.
     * 
     * @param varInits
     *            The coll of CBVarInit to export
     */
    public void setVarInits(Collection<CBVarInit> varInits) {
        this.varInits = varInits;
        setWindowTitle(getTitle());
    }

    private String getTitle() {
        return varInits != null ? Messages.CVARINIT_WIZ_EXPORT_TITLE : Messages.CVARINIT_WIZ_CREATE_TITLE;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.wizard.Wizard#addPages()
     */
    @Override
    public void addPages() {
        addPage(page);
        page.setTitle(getTitle());
        page.setDescription(Messages.CVARINIT_WIZ_DESC);
        page.loadDialogSettings();
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.wizard.Wizard#performFinish()
     */
    @Override
    public boolean performFinish() {
        // One-element array so the anonymous runnables can report the outcome; it stays false if
        // writing failed or an exception escaped.
        final boolean[] created = new boolean[1];
        try {
            // fork=false runs the operation in the UI thread and cancelable=false offers no
            // cancel, so the page can be read from inside it.
            getContainer().run(false, false, new IRunnableWithProgress() {
                @Override
                public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
                    final IFile file = page.getFile();
                    
                    page.saveDialogSettings();
                    
                    try {
                        // The workspace run uses the page's container scheduling rule and
                        // AVOID_UPDATE, so creating the folder and writing the file are handled as
                        // one batch of resource changes.
                        ResourcesPlugin.getWorkspace().run(new IWorkspaceRunnable() {
                            @Override
                            public void run(IProgressMonitor monitor) throws CoreException {
                                // The parent container must exist before a stream to the file's
                                // location can be opened.
                                page.createContainerIfNeeded();

                                created[0] = createFile(file);
                                if (created[0]) {
                                    if (workbenchPage != null) {
                                        IDE.openEditor(workbenchPage, file);
                                    }
                                }
                            }
                        }, page.getCreateContainerSchedulingRule(), IWorkspace.AVOID_UPDATE, monitor);
                    } catch (CoreException e) {
                        // Wrapped because IRunnableWithProgress.run may throw only
                        // InvocationTargetException or InterruptedException; the catch below logs
                        // the cause and reports failure.
                        throw new InvocationTargetException(e);
                    }
                }
            });
        } catch (InvocationTargetException e) {
            ScenarioEditorPlugin.getDefault().logError(e.getCause());
            return false;
        } catch (InterruptedException e) {
            ScenarioEditorPlugin.getDefault().logError(e.getCause());
            return false;
        }

        // Returning false keeps the WizardDialog open, so open() returns a file only after a
        // successful write.
        return created[0];
    }

    /**
     * Writes the initializations to the file's local file-system path with java.io, then refreshes
     * the resource so the workspace sees the new content. Any failure while opening, writing or
     * closing is logged and yields false, and the refresh is then skipped.
     */
    protected boolean createFile(IFile file) throws CoreException {
        try {
            OutputStream os = new FileOutputStream(file.getLocation().toFile());
            try {
                Collection<CBVarInit> vis = getVarInitsToWrite();
                VarInitUtils.write(os, vis);
            } finally {
                // Closed in finally so a failing write does not leave the stream open.
                os.close();
            }
        } catch (Exception e) {
            ScenarioEditorPlugin.getDefault().logError(e);
            return false;
        }

        // DEPTH_ZERO refreshes only this file, not its siblings or children.
        file.refreshLocal(IResource.DEPTH_ZERO, null);
        return true;
    }

    private Collection<CBVarInit> getVarInitsToWrite() {
        if (varInits != null) {
            return varInits;
        }

        // Create mode: builds one string-valued entry from the example name and value messages, so
        // the new file holds a sample line.
        CBValueString cbVal = ValueFactory.eINSTANCE.createCBValueString();
        cbVal.setValue(Messages.CVARINIT_WIZ_EXAMPLE_VALUE);

        CBVarInit varInit = VariablesFactory.eINSTANCE.createCBVarInit();
        varInit.setName(Messages.CVARINIT_WIZ_EXAMPLE_NAME);
        varInit.setValue(cbVal);

        return Collections.singleton(varInit);
    }

    private class CreateVariableInitializationDataFilePage extends FileLocationSelectionWizardPage {
        public CreateVariableInitializationDataFilePage(IStructuredSelection initialSelection) {
            super(initialSelection);

            // Files get the varinit extension; an existing file may be chosen, and
            // FileOutputStream in createFile then truncates and rewrites it.
            setFileExtension("varinit");
            setAllowExistingResource(true);

            // When the selection starts with a file, the name offered is the one
            // getNonExistingFile returns for it; any other selection keeps the page's default
            // name.
            if (!initialSelection.isEmpty() && initialSelection.getFirstElement() instanceof IFile) {
                IFile file = getNonExistingFile((IFile) initialSelection.getFirstElement());
                setFileName(file.getName());
            }
        }
        
        @Override
        protected String getHelpId() {
            // Only export mode has a help id.
            return varInits != null ? ScenarioEditorHelpIds.HELP_EXPORT_VAR_INIT_FILE_DLG : null;
        }
    }

    /**
     * Opens this wizard in a dialog.
     * 
     * @param shell
     *            the shell
     * @return
     *         the created file
     */
    public IFile open(Shell shell) {
        WizardDialog dialog = new WizardDialog(shell, this);
        dialog.create();
        Point defaultSize = dialog.getShell().getSize();
        // Enforces a minimum of 500 by 500 pixels and keeps any larger computed size, e.g. 450x620
        // becomes 500x620.
        dialog.getShell().setSize(Math.max(500, defaultSize.x), Math.max(500, defaultSize.y));
        // The page's file is returned only when finish succeeded; cancel gives null.
        if (dialog.open() == Window.OK) {
            return page.getFile();
        }
        return null;
    }
}
