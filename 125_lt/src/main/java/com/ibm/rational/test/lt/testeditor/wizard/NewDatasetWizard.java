/*
 * Creates a new CSV dataset file through a location page and an attribute page. performFinish
 * captures the column and row counts and asks whether to open the file, unless the remember toggle
 * was ticked earlier. createObject builds the file in one of three ways: through a selected
 * contribution that implements IDatasetCreator, from the given substitution names and values when
 * no columns were requested, or as a blank CSV of the requested size. It then pads the dataset
 * with empty rows, lets the superclass finish, and refreshes the workspace resource later on the
 * UI thread.
 */
package com.ibm.rational.test.lt.testeditor.wizard;

import com.hcl.products.onetest.datasets.DataSet;
import com.hcl.products.onetest.datasets.DataSetFactory;
import com.hcl.products.onetest.datasets.IDataSetCursor;
import com.hcl.products.onetest.datasets.options.CursorOptions;
import com.hcl.products.onetest.datasets.options.DSAccessMode;
import com.hcl.products.onetest.datasets.options.DSFetchMode;
import com.hcl.products.onetest.datasets.options.DSOpenMode;
import com.hcl.products.onetest.datasets.util.DataSetUtil;
import com.hcl.products.onetest.datasets.util.ParseUtils;
import com.ibm.rational.common.test.editor.framework.wizard.IDatasetCreator;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.ui.wizards.NewFileWizard;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.hyades.test.ui.internal.wizard.DatapoolAttributeWizardPage;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.swt.widgets.Display;

/**
 * The NewDatasetWizard is the wizard used in the create new dataset action.
 *
 */
public class NewDatasetWizard extends NewFileWizard {
	

	private DatapoolAttributeWizardPage attributePage;
	private int nCol;
	private int nRow;
	/**
	 * These two flags are static, so the open-after-create choice and the remember toggle carry
	 * over to every later instance of this wizard in the same session.
	 */
	private static boolean openFileUponComplete = true;
	private static boolean remember = false;
	/**
	 * Parallel arrays: subValues[i] is the value for subNames[i], and a non-null subNames also
	 * puts the attribute page into its substitution mode.
	 */
	private String[] subNames = null;
	private String[] subValues = null;

	public NewDatasetWizard() {
	}

	/**
	 * Constructor for NewDatasetWizard.
	 */
	public NewDatasetWizard(String[] subNames, String[] subValues) {
		super();
		this.subNames = subNames;
		this.subValues = subValues;
		}

		
		/**
		 * @see org.eclipse.jface.wizard.Wizard#addPages()
		 */
		public void addPages() {

			super.addPages();
	        
			setWindowTitle(WMSG.NewDatasetWizard_DLG_TITLE);
			// first page.
			getLocationPage().setTitle(WMSG.NewDatasetWizard_LOCPAGE_TITLE);
			getLocationPage().setDescription(WMSG.NewDatasetWizard_LOCPAGE_DESC);
			getLocationPage().setImageDescriptor(null);

			// Add the attribute page.
			boolean subs = subNames!=null;
			addPage(attributePage = new DatapoolAttributeWizardPage("DatapoolAttributeWizardPage", subs));   //$NON-NLS-1$
			attributePage.setTitle(WMSG.NewDatasetWizard_ATTRPAGE_TITLE);
			attributePage.setDescription(WMSG.NewDatasetWizard_ATTRPAGE_DESC);
			attributePage.setRowsLabel(WMSG.NewDatasetWizard_ROWS);
			attributePage.setColumnsLabel(WMSG.NewDatasetWizard_COLS);	
			attributePage.setShouldBlockCsvImport(true);
		}
		
		protected String getFileExtension() {
			return "csv";}
		
		protected void setOpenFile(boolean openFile) {
			openFileUponComplete = openFile;
		}
		
		protected boolean isOpenFileUponComplete() {
			return openFileUponComplete;
		}
		
		  protected String getLocationPageHelpId(){
			  return "NewDataSetWizard";
		  }
	  
		public boolean performFinish() {
			nCol = attributePage.getNumOfColumns();
			nRow = attributePage.getNumOfRows();
			
			// Once the user ticks the toggle, later finishes skip the question and reuse the last
			// answer.
			if(!remember) {
				MessageDialogWithToggle dlg = MessageDialogWithToggle.openYesNoQuestion(Display.getCurrent().getActiveShell(),
					LoadTestEditorPlugin.getResourceString("Dataset.New.Wizard.OpenFileTitle"),
					LoadTestEditorPlugin.getResourceString("Dataset.New.Wizard.OpenFileMessage"), null, false, null, null);
				remember = dlg.getToggleState();
				// Any answer other than Yes, including closing the dialog, turns opening off.
				setOpenFile(dlg.getReturnCode()==IDialogConstants.YES_ID);
			}
			
			return super.performFinish();
	}
			
		protected boolean createObject(final IFile file) throws Exception {
			/* Create an empty datapool */
			String path = file.getRawLocation().makeAbsolute().toOSString();
			if (attributePage.getSelectedAttributeContribution() instanceof IDatasetCreator) {
				((IDatasetCreator)attributePage.getSelectedAttributeContribution()).createDataset(path, null);
			} else if (nCol <=0) {
				 List<String> subValues = new ArrayList<>();
				 List<String> subNames = new ArrayList<>();
				 // Keeps the first occurrence of each name together with its matching value. For
				 // example, names a,b,a with values 1,2,3 give the header a,b and the values 1,2.
				 for (int i=0; i<this.subNames.length; i++) {
					 String name = this.subNames[i];
					 if (!subNames.contains(name)) {
						 subNames.add(name);
						 subValues.add(this.subValues[i]);
					 }
				 }
			     DataSetUtil.createDataSet(path, ParseUtils.createString(subNames, ","), ParseUtils.createString(subValues, ","));     //$NON-NLS-1$ //$NON-NLS-2$
			} else {
			     DataSetUtil.createCSVFile(path, nCol, nRow,null);
			}
			/* Create rows of empty data */
			if (nRow>1) {
				 // Runs only when more than one row is wanted: it reopens the file just written
				 // and appends empty rows until the total reaches nRow.
				 DataSet ds = DataSetFactory.getDataSet(file.getLocation().toOSString());
				 CursorOptions dso = new CursorOptions(DSOpenMode.PRIVATE,DSAccessMode.READ,DSFetchMode.SEQUENTIAL,false,false,""); 
				 IDataSetCursor dst = ds.getCursor(dso);
	             // There will already be one row if only header info exists
	             long currentRows = 1;
	             if (ds.getMetaData()!=null) {
	            	 // The metadata row count replaces the assumed 1. For example, 1 existing row
	            	 // with nRow 4 adds 3 rows, and a count at or above nRow adds none.
	            	 currentRows = ds.getMetaData().getTotalRows();
	             }
				 for (long n=currentRows; n<nRow; n++) {
					 dst.addRow(-1,new ArrayList<>(),false);
				 }
				 dst.close(true,false,false);
			}
			boolean b = super.createObject(file);
			// The refresh runs later on the UI thread so the workspace picks up the file written
			// outside the resource API; only the file itself is refreshed, at depth zero.
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					try {
						file.refreshLocal(IResource.DEPTH_ZERO, new NullProgressMonitor());
					} catch (CoreException e) {
					}
				}
			});
			return b;
		}
}
