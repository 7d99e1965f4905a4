/*
 * Builds the first wizard page, where the user types a CSV path or browses to one. The page keeps
 * the path in csvFileURI and marks itself complete only when that path names an existing file. The
 * configurator is fixed to the CSV one when the control is built.
 */
package com.ibm.rational.testrt.ui.wizards.datapool;

import com.ibm.rational.testrt.test.ui.utils.SWTUtils;
import com.ibm.rational.testrt.ui.wizards.WIZARDMSG;

import java.io.File;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class SourceSelectionPage extends WizardPage {

	private String csvFileURI;

	public SourceSelectionPage(String pageName) {
    	super(pageName);
	}

	/**
	 * Holds one configurator, and createControl selects index 0.
	 */
	IDatapoolSourceConfigurator[] configurators = {new CSVDatapoolSourceConfigurator()};
	private IDatapoolSourceConfigurator selection = null;

	
	public String getCsvFileURI() {
		return csvFileURI;
	}

	/**
	 * Can be called before createControl, while dpText is still null; createControl then copies
	 * the stored value into the field.
	 */
	public void setCsvFileURI(String cvsuri) {
		this.csvFileURI = cvsuri;
		if(this.dpText!=null){
			this.dpText.setText(cvsuri);
		}
	}

	public IDatapoolSourceConfigurator getSelection() {return selection;}

	private Text dpText;
	
	public void createControl(Composite parent) {
		Composite base = new Composite(parent, SWT.NONE);
		base.setLayout(new GridLayout());
		setControl(base);
		Label l = new Label(base, SWT.WRAP);
		l.setText(WIZARDMSG.DATAPOOL_SELECT_CONFIGURATOR);
		
		Composite fileComp = new Composite(base, SWT.NONE);
		fileComp.setLayout(new GridLayout(2, false));
		fileComp.setLayoutData(new GridData(GridData.FILL_BOTH));
		this.dpText = SWTUtils.createText(fileComp,new GridData(GridData.FILL_HORIZONTAL),true);
		if(this.csvFileURI!=null)this.dpText.setText(this.csvFileURI);
		this.dpText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Every edit, including setText from the browse button or from setCsvFileURI,
				// updates csvFileURI and revalidates.
				csvFileURI = dpText.getText();			
				setPageComplete(validate());
			}
		});
		final FileDialog fDialog = new FileDialog(base.getShell(), SWT.OPEN);
		fDialog.setFilterExtensions(new String[] { "*.csv" });//$NON-NLS-1$
		fDialog.setText(WIZARDMSG.DATAPOOL_SOURCE_PAGE_DESC);

		String pathName;
		pathName = ResourcesPlugin.getWorkspace().getRoot().getLocation().toString();
		
		fDialog.setFilterPath(pathName);
		Button browseBtn = SWTUtils.createButton(fileComp,new GridData(),WIZARDMSG.DATAPOOL_BROWSE,SWT.PUSH,true,true);
		browseBtn.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					String selectedFile = fDialog.open();
					// A cancelled dialog returns null and leaves the field unchanged.
					if (selectedFile != null) {
						dpText.setText(selectedFile);
						setPageComplete(validate());
					}
				}
		});
		selection = configurators[0];
		// With no path yet, validate returns false without setting an error message, so the page
		// starts incomplete but not in error.
		setPageComplete(validate());
		PlatformUI.getWorkbench().getHelpSystem().setHelp(base, "com.ibm.rational.testrt.test.ui.wuwd0010");//$NON-NLS-1$ 
	}
	
	/**
	 * Checks null, then empty, then existence on disk: null gives false with no message, an empty
	 * string shows the empty-name message, and a missing file shows the does-not-exist message.
	 */
	private boolean validate(){
		if (this.csvFileURI != null) {
			if (!this.csvFileURI.equals("")) { //$NON-NLS-1$
				File f = new File(this.csvFileURI);
				if (f.exists()) {
					setErrorMessage(null);
					return true;
				}
				setErrorMessage(WIZARDMSG.FILEDOESNOTEXISTSERRORMESSAGE);
			} else setErrorMessage(WIZARDMSG.EMPTYFILENAMEERRORMESSAGE);
		}
		return false;
	}
	
	
}
