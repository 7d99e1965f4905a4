/*
 * Runs the workbench new-file wizard for socket test suites. addPages installs the custom creation
 * page, and performFinish asks that page for the file. It then builds a test model at the file's
 * OS path, selects the file and opens it in an editor. performFinish relies on mainPage, so
 * addPages must run first. If the editor fails to open, the error is logged and shown through
 * openError, which picks a detailed dialog when a nested core status is available.
 */
package com.ibm.rational.test.lt.ui.socket.wizards;

import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.LogConstants;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.wizards.newresource.BasicNewFileResourceWizard;

public class SckNewTestSuite extends BasicNewFileResourceWizard
{

    private WizardNewFileCreationPage mainPage;


    public void addPages()
    {
        mainPage = new SckNewTestSuiteCreationPage("newFilePage1", this.getSelection()); //$NON-NLS-1$
        mainPage.setTitle(Messages.PAGE_TITLE);
        mainPage.setDescription(Messages.DESCRIPTION);
        // The default name already carries the testsuite extension that the creation page
        // enforces, so the suggestion is kept unchanged.
        mainPage.setFileName("MySocket.testsuite"); //$NON-NLS-1$
        this.addPage(mainPage);
    }


    @Override
    public void init(final IWorkbench workbench, final IStructuredSelection currentSelection)
    {
        super.init(workbench, currentSelection);
        this.setWindowTitle(Messages.PAGE_TITLE);
        this.setNeedsProgressMonitor(true); // will allow to display the progress monitor dialog
    }


    protected void initializeDefaultPageImageDescriptor()
    {
        ImageDescriptor desc = Activator.getImageDescriptor("icons/wizban/newtest_wiz.gif");
        setDefaultPageImageDescriptor(desc);
    }


    public boolean performFinish()
    {
        // createNewFile gives null when creation fails or is cancelled; returning false keeps the
        // wizard open so the user can retry.
        IFile file = mainPage.createNewFile();
        if( file == null )
            return false;

        // create LTTest
        LttestFactory.eINSTANCE.createLTTest(file.getFullPath().toOSString());

        // The new file is selected and revealed in the workbench views before the editor opens.
        selectAndReveal(file);

        // Open editor on new file.
        IWorkbenchWindow dw = getWorkbench().getActiveWorkbenchWindow();
        try
        {
            // Without an active window or page there is nowhere to open an editor, so the step is
            // skipped quietly and the wizard still finishes.
            if( dw != null )
            {
                IWorkbenchPage page = dw.getActivePage();
                if( page != null )
                {
                    IDE.openEditor(page, file, true);
                }
            }
        }
        catch( PartInitException e )
        {
            Log.log(Activator.getDefault(), LogConstants.RPKH0010E_OPEN_EDITOR, e);
            // dw cannot be null here, because PartInitException comes only from openEditor, which
            // runs inside the null checks.
            openError(dw.getShell(), e);
        }

        // Returns true even when the editor failed to open, because the file exists by then and
        // the wizard can close.
        return true;
    }


    private void openError(final Shell shell, final PartInitException e)
    {
        String msg = e.getMessage();
        String title = Messages.ERROR_OPEN_EDITOR_TITLE;
        // A null exception message is bound as an empty string, so the error text never reads
        // "null".
        String message = Messages.bind(Messages.ERROR_OPEN_EDITOR, msg == null ? "" : msg); //$NON-NLS-1$
        IStatus status = e.getStatus();
        // A plain message dialog is used unless the status wraps a CoreException whose own status
        // can be shown in detail.
        if( (status == null) || !(status.getException() instanceof CoreException) )
        {
            MessageDialog.openError(shell, title, message);
        }
        else
        {
            CoreException nested = (CoreException) status.getException();
            if( nested == null )
            {
                MessageDialog.openError(shell, title, message);
            }
            else
            {
                // ErrorDialog shows the nested status, including any child statuses, under the
                // same title and message.
                ErrorDialog.openError(shell, title, message, nested.getStatus());
            }
        }
    }

}
