/*
 * Writes text from a styled-text control to a file the user picks. The user chooses a path in a
 * save dialog and must confirm an overwrite of an existing file. The text comes from
 * getTextToSave, which subclasses can override and which by default returns the current selection.
 * Write and close errors are logged, and a write error also opens an error dialog. After every
 * attempt that got a path, the workspace folder holding the path is refreshed so that the
 * workspace shows the new file.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc.details.fields;

import com.ibm.rational.test.lt.logviewer.RPTLogViewerImages;
import com.ibm.rational.test.lt.logviewer.RPTLogViewerPlugin;
import com.ibm.rational.test.lt.logviewer.errorlog.PDLog;
import com.ibm.rational.ttt.common.protocols.ui.utils.POOL;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class SaveAction extends AbstractSelectionFieldAction
{
    public SaveAction (DcStyledTextControl c) {
        super (c, false);
        setText (Messages.SAVE_LABEL);
        setToolTipText (Messages.SAVE_TOOLTIP);
        setImageDescriptor (RPTLogViewerImages.INSTANCE.getImageDescriptor (POOL.ELCL16, "save.gif"));
        setDisabledImageDescriptor (RPTLogViewerImages.INSTANCE.getImageDescriptor (POOL.DLCL16, "save.gif"));
    }

    public void run()
    {
        // the "Save" action uses the file selection dialog to let user
        // choose the destination
        Shell shell = control.getStyledText ().getShell ();
        // SWT.SAVE opens the dialog in save mode, so the user can type the name of a file that
        // does not yet exist.
        FileDialog dialog = new FileDialog (shell, SWT.SAVE);

        // set the possible file extensions, with the text file first
        dialog.setFilterExtensions (new String[] {"*.txt", "*.*"});
        dialog.setText (Messages.SAVE_TOOLTIP);
        // Returns null when the user cancels the dialog.
        String filePath = dialog.open ();

        if (filePath == null) {
            return;
        }

        // if the user selected an already existing file, ask for confirmation
        File outFile = new File (filePath);
        if (outFile.exists ()) {
            String message = NLS.bind (Messages.SAVE_OVERWRITE, filePath);
            // The last argument makes No, at index 1, the default button, so pressing Enter keeps
            // the existing file.
            MessageDialog overwriteDialog = new MessageDialog (
                    shell,
                    Messages.SAVE_TOOLTIP,
                    null,
                    message,
                    MessageDialog.WARNING,
                    new String[] {IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL},
                    1);
            int result = overwriteDialog.open ();
            // Index 0 is Yes; No, or closing the dialog, ends the action without writing.
            if (result != 0) {
                return;
            }
        }

        // the file is accepted, write it
        boolean encodingUTF = false;
        BufferedWriter bufferedWriter = null;
        try {
            OutputStreamWriter outputStreamWriter = null;
            if (encodingUTF) {
                outputStreamWriter = new OutputStreamWriter (new FileOutputStream (filePath), "UTF-8"); //$NON-NLS-1$
            } else {
                // Without a charset argument the writer encodes in the platform's default charset.
                outputStreamWriter = new OutputStreamWriter (new FileOutputStream (filePath));
            }
            bufferedWriter = new BufferedWriter (outputStreamWriter);
            // write a byte order mark unless disabled by the pdvNoBOM property
            if (encodingUTF && System.getProperty ("pdvNoBOM") == null) {
                bufferedWriter.write ("\ufeff"); //$NON-NLS-1$
            }
            // Whatever getTextToSave returns is written in full; an empty selection produces an
            // empty file.
            bufferedWriter.write (getTextToSave());
        }
        catch (IOException e) {
            // After the error is reported, execution still reaches the finally block and the
            // workspace refresh below.
            PDLog.INSTANCE.log (RPTLogViewerPlugin.getDefault(), "RPTX1005E_IO_EXCEPTION_SAVE", 69, e);
            MessageDialog.openError (shell, Messages.SAVE_TOOLTIP, Messages.SAVE_ERROR);
        }
        finally {
            // Closing flushes the buffered text to disk; a failure here is only logged, because
            // the user has already been told about any write error.
            try {
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                }
            }
            catch (Exception e) {
                PDLog.INSTANCE.log (RPTLogViewerPlugin.getDefault(), "RPTX1006W_IO_EXCEPTION_CLOSE", 49, e);
            }
        }

        /*
         * Refresh the workspace folder containing the saved file
         */
        IWorkspace workspace = ResourcesPlugin.getWorkspace ();
        IWorkspaceRoot root = workspace.getRoot ();
        // Returns null when the path lies outside the workspace, in which case no refresh is
        // needed.
        IFile workspaceFile = root.getFileForLocation (new Path (filePath));
        if (workspaceFile != null) {
            IContainer folder = workspaceFile.getParent ();
            if (folder != null) {
                try {
                    // DEPTH_ONE refreshes the folder and its direct children, which is enough for
                    // the saved file to show up in the workspace.
                    folder.refreshLocal (IResource.DEPTH_ONE, null);
                }
                catch (CoreException e) {
                    PDLog.INSTANCE.log (RPTLogViewerPlugin.getDefault(), "RPTX1007W_ERROR_REFRESHING_FOLDER", 15, e);
                }
            }
        }
    }

    protected String getTextToSave()
    {
        // Default source of the saved text: the styled text's current selection, which is an empty
        // string when nothing is selected.
        return control.getStyledText().getSelectionText();
    }
}
