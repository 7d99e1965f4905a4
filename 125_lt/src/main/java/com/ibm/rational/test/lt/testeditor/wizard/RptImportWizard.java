/*
 * Eclipse import wizard with a single RptAssetImportPage, to which Finish and Cancel are
 * delegated.
 */
package com.ibm.rational.test.lt.testeditor.wizard;

import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import org.eclipse.hyades.test.ui.TestUIImages;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

public class RptImportWizard extends Wizard implements IImportWizard
{
    private IStructuredSelection m_selection;
    private IWorkbench m_workbench;
    private RptAssetImportPage m_importPage;

    public RptImportWizard()
    {
        super.setDefaultPageImageDescriptor(TestUIImages.INSTANCE.getImageDescriptor("import_datapool_wiz.gif")); //$NON-NLS-1$
        // Lets operations run through the wizard's container report progress.
        setNeedsProgressMonitor(true);
    }

    public boolean performFinish()
    {
        return m_importPage.finish();
    }

    /*
     * (non-Javadoc) Method declared on IWizard.
     */
    public boolean performCancel()
    {
        m_importPage.cleanUp(false, null);
        return super.performCancel();
    }

    public void init(IWorkbench wb, IStructuredSelection ssel)
    {
        this.setWindowTitle(LoadTestEditorPlugin.getResourceString("RptImportWzd.Title"));
        m_workbench = wb;
        m_selection = ssel;
    }

    public void addPages()
    {
        // Built here from the workbench and selection that init stored, so init must run first;
        // performFinish and performCancel need this page to exist.
        m_importPage = new RptAssetImportPage(m_workbench, m_selection);
        this.addPage(m_importPage);
    }
}
