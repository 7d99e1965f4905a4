/*
 * Wizard page that forces each new file to the testsuite extension and fills it with a saved
 * socket test model. createFileHandle stores the adjusted OS path and the file handle in fields.
 * getInitialContents relies on both fields, so it must run after createFileHandle. It creates and
 * saves the test at that path, then reads the file back as the initial contents.
 */
package com.ibm.rational.test.lt.ui.socket.wizards;

import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.core.socket.model.util.ModelCreationUtils;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.LogConstants;

import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;

public class SckNewTestSuiteCreationPage extends WizardNewFileCreationPage
{

    private String full_path;
    private IFile file_handle;


    public SckNewTestSuiteCreationPage(final String pageName, final IStructuredSelection selection)
    {
        super(pageName, selection);
    }


    @Override
    public void createControl(final Composite parent)
    {
        super.createControl(parent);
    }


    /**
     * Creates the file handle, forcing the test suite file extension.
     */
    protected IFile createFileHandle(final IPath filePath)
    {
        // control on the file extension
        String ext = filePath.getFileExtension();
        String exp_ext = "testsuite"; //$NON-NLS-1$
        IPath finalPath = filePath;
        // Examples: MyTest.txt becomes MyTest.testsuite, MyTest gets .testsuite added, and
        // MyTest.testsuite is kept as it is.
        if( (ext == null) || (ext.length() == 0) || !ext.equals(exp_ext) )
        {
            IPath path = filePath.removeFileExtension();
            path = path.addFileExtension(exp_ext);
            finalPath = path;
        }

        // The OS-form path is kept so getInitialContents can build the test model at the same
        // location.
        full_path = finalPath.toOSString();

        // get the file handle
        IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(finalPath);
        file_handle = file;

        return file;
    }


    protected InputStream getInitialContents()
    {
        LTTest test = ModelCreationUtils.createSocketTest(full_path);
        try
        {
            test.save();
        }
        catch( Exception e )
        {
            // A failed save is only logged, and the code still goes on to read the file.
            Log.log(Activator.getDefault(), LogConstants.RPKH0021E_SAVING_TEST, e);
        }
        try
        {
            return file_handle.getContents();
        }
        catch( CoreException e )
        {
            Log.log(Activator.getDefault(), LogConstants.RPKH0022E_RETRIEVING_TEST_CONTENTS, e);
        }
        // Returns null when the contents cannot be read; the failure has already been logged.
        return null;
    }

}
