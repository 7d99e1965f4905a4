package com.ibm.rational.test.lt.testeditor.wizard;

import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Export wizard with a single page. All of the export work is done by the page's finish method.
 */
public class RptExportWizard extends Wizard implements IExportWizard {
       
   /**
    * Handle to RPT export page.
    */
   private RptAssetExportPage m_exportPage;
   
   /**
    * Handle to selection for exporting.
    */
   private IStructuredSelection m_selection;
   
   /**
    * Constructor:
    * <br>
    * Sets the default page image and requests a progress monitor.
    */
   public RptExportWizard() {
    super();
    setDefaultPageImageDescriptor(LoadTestEditorPlugin.getInstance().getImageManager().getImageDescriptor("export_rpt_wiz.gif")); //$NON-NLS-1$
    // This makes the dialog show a progress bar for operations run through the wizard container.
    setNeedsProgressMonitor(true);
   }
  
   /* (non-Javadoc)
    * Method declared on IWizard
    */
   public boolean performFinish() {
	   // When finish returns false, the information dialog is skipped and the wizard stays open.
	   boolean success = m_exportPage.finish();
	   if (success) {
		   	MessageDialog.openInformation(Display.getCurrent().getActiveShell(),
		   			getWindowTitle(), LoadTestEditorPlugin.getResourceString("RptExportWzd.Complete")); //$NON-NLS-1$
	   }
	   return success;
   }
    
   /* (non-Javadoc)
    * Method declared on IWizard
    */
   public boolean performCancel() {
    return true;
   }
    
   /* (non-Javadoc)
    * Method declared on IWorkbenchWizard
    */
   public void init(IWorkbench workbench, IStructuredSelection selection) {
    setWindowTitle(LoadTestEditorPlugin.getResourceString("RptExportWzd.Title")); //$NON-NLS-1$
    // The workbench calls init before addPages, so the selection is already set when the page is
    // built.
    m_selection = selection;
   }

   /* (non-Javadoc)
    * Method declared on IWizard
    */
   public void addPages() {
    m_exportPage = new RptAssetExportPage(m_selection);
    addPage(m_exportPage);
   }
   
   /* (non-Javadoc)
    * Method declared on IWizard
    * Answers whether the wizard may finish.
    */
   public boolean canFinish() {
   	// Finishing depends only on the pages reporting themselves complete.
   	return super.canFinish();
   }  
}
