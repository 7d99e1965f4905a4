/*
 * Offers a new-file wizard whose single location page is prefilled with a generated test suite
 * name. On finish it stores the test generation path that the page reports, which a caller then
 * reads through getFilename.
 */
package com.ibm.rational.test.lt.recorder.ws.ustc;

import com.ibm.rational.test.lt.recorder.ws.Activator;
import com.ibm.rational.test.lt.ui.ws.util.IMG;
import com.ibm.rational.test.lt.ui.ws.wizards.LocationPage;
import com.ibm.rational.test.lt.ui.ws.wizards.ResourceFinder;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.wizards.newresource.BasicNewFileResourceWizard;

public class WSCreateTestsuiteFromUstcWizard extends BasicNewFileResourceWizard {

    //The filename to use
    private String fileName;
    /**
     * The wizard's only page. It is created in addPages, so performFinish depends on addPages
     * having run first.
     */
    private LocationPage fileCreationPage;

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.wizard.Wizard#addPages()
     */
    public void addPages() {
        fileCreationPage = new LocationPage();
        // The name comes from ResourceFinder, built from the base "ServiceTest" and the
        // ".testsuite" extension, rather than from user input.
        fileCreationPage.setFileName(ResourceFinder.generateRightTestSuiteName("ServiceTest", ".testsuite"));
        addPage(fileCreationPage);
    }

    @Override
    public void init(IWorkbench workbench, IStructuredSelection currentSelection) {
        super.init(workbench, currentSelection);
        setWindowTitle(Activator.getResourceString("WSCreateTestsuiteFromUstc.TITLE"));
        setNeedsProgressMonitor(true);
    }

    /**
     * Initializes this creation wizard's default page image descriptor.
     */
    protected void initializeDefaultPageImageDescriptor() {
        ImageDescriptor desc = IMG.GetDescriptor(POOL.WIZBAN, "testcreation_wiz.gif"); //$NON-NLS-1$
        setDefaultPageImageDescriptor(desc);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.wizard.Wizard#performFinish()
     */
    public boolean performFinish() {
        // The path is stored before the next-page check below, so getFilename returns it even when
        // finishing is refused. It stays null until performFinish runs.
        fileName = fileCreationPage.getRecorderData("keyTestgenPath");
        IWizardPage ret = fileCreationPage.getNextPage();
        if (ret == null)
            return true;
        else
            return false;
    }
    
    public String getFilename() {
        return fileName;
    }
}
