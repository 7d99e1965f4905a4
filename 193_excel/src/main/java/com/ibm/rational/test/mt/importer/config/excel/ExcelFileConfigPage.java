/*
 * Builds a two-column SWT panel for choosing .xls files: a multi-select file list on the left and
 * Add/Remove buttons stacked on the right. Add opens a multi-select file dialog and appends each
 * chosen full path that is not already listed. Remove deletes the selected entries. After each
 * change, updateStatus marks the hosting wizard page complete only while the list is non-empty,
 * and shows an error message otherwise. setWizardPage must be called before createControl, because
 * createControl ends by calling updateStatus, which casts the stored page to WizardPage;
 * addConfigProperties later turns the list into one comma-separated "FileSource" property.
 */
package com.ibm.rational.test.mt.importer.config.excel;

import com.ibm.rational.test.mt.importer.interfaces.IMTAImportSourceConfigSettings;

import java.io.File;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;

public class ExcelFileConfigPage {
	
	/**
	 * Hosting page; handleBrowse and updateStatus cast it to WizardPage to reach its shell,
	 * completion flag and error message.
	 */
	private IWizardPage page;
	private Composite container;
	
	List m_listFiles;
	Button m_btnRemove;
	
	// Margins and spacing values.
    private static final int VERTICAL_SPACING = 10;
	
	public void createControl(Composite parent)
	{
		container = new Composite (parent, SWT.NULL);
		GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        layout.verticalSpacing = VERTICAL_SPACING;
        container.setLayout(layout);
        
        Label label = new Label(container, SWT.NULL);
        label.setText(Message.fmt("excel.config.page.select.label"));
        GridData gData = new GridData( GridData.HORIZONTAL_ALIGN_FILL );
        gData.horizontalSpan = 2;
        label.setLayoutData(gData);
        
        // SWT.MULTI lets the Remove handler act on several selected paths at once.
        m_listFiles = new List(container, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        GridData gridData  = new GridData(GridData.FILL_BOTH);
        m_listFiles.setLayoutData(gridData);
        
        Composite butnContainer = new Composite(container, SWT.NULL);
        GridLayout lObj = new GridLayout();
        lObj.numColumns = 1;
        lObj.verticalSpacing = VERTICAL_SPACING;
        butnContainer.setLayout(lObj);
        // FILL_VERTICAL gives the button column the list's full height; the Add button's
        // VERTICAL_ALIGN_BEGINNING keeps the buttons at its top.
        GridData cgd = new GridData( (GridData.FILL_VERTICAL) );
        butnContainer.setLayoutData(cgd);
        
        Button btnAdd = new Button(butnContainer, SWT.NONE);
        GridData gridData1 = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
        gridData1.widthHint = 60;
        btnAdd.setText(Message.fmt("excel.config.page.addbutton.label"));
        btnAdd.setLayoutData(gridData1);
        parent.getShell();
        btnAdd.addSelectionListener(new SelectionAdapter() {
        	public void widgetSelected(SelectionEvent event)
        	{
        		handleBrowse();
        		updateStatus();
        	}
        });
        
        m_btnRemove = new Button(butnContainer, SWT.NONE);
        m_btnRemove.setText(Message.fmt("excel.config.page.removebutton.label"));
        GridData gridData2 = new GridData();
        gridData2.widthHint = 60;
        m_btnRemove.setLayoutData(gridData2);
        m_btnRemove.addSelectionListener(new SelectionAdapter() {
        	public void widgetSelected(SelectionEvent event)
        	{
        		// Removal goes by string value. This matches one entry per selected item because
        		// handleBrowse never adds a path twice.
        		String[] items = m_listFiles.getSelection();
        		
        		for (int x = 0; x< items.length; x++ ) {
        			m_listFiles.remove(items[x]);
        			updateStatus();
        		}
        	}
        });
        // Sets the initial state: with an empty list the page starts incomplete, Remove disabled
        // and the error shown.
        updateStatus();

	}
	
	protected Control getControl()
	{
		return container;
	}
	
	protected void setWizardPage(IWizardPage page)
	{
		this.page = page;
		page.setTitle(Message.fmt("excel.config.page.title"));
	}
	
	/**
	 * Joins the items with commas and no spaces. For example, C:\a.xls and C:\b.xls give
	 * "C:\a.xls,C:\b.xls", and an empty list stores an empty string.
	 */
	protected void addConfigProperties(IMTAImportSourceConfigSettings settings) {
		// Add the list of Excel files.
		String[] files = m_listFiles.getItems();
		String dataSrcFiles = "";
		int len = files.length;
		for (int x = 0; x < len; x++) {
			dataSrcFiles = (dataSrcFiles.equals("") ? files[x] :
				dataSrcFiles + "," + files[x]);
		}
		settings.setProperty("FileSource", dataSrcFiles);
	}
	
	final void handleBrowse ()
	{
		WizardPage wizPage = (WizardPage) page;
		FileDialog fileDialog = new FileDialog(wizPage.getShell(), SWT.OPEN | SWT.MULTI);
		fileDialog.setFilterExtensions  (new String[] { "*.xls" });
		fileDialog.open();
		String[] files = fileDialog.getFileNames();
		for (int x = 0; x < files.length; x++) {
			// getFileNames gives bare names, so each is prefixed with the dialog's chosen
			// directory to form a full path.
			String fileName = fileDialog.getFilterPath() + File.separator + files[x];
			// Check if the file is already present in the list.
	    	if (!contains(fileName)){
	    		m_listFiles.add(fileName);
	    		
	    	}
		}
	}
	
	final void updateStatus()
	{
		WizardPage wizPage = (WizardPage) page;
		// A page with at least one file is complete and Remove is enabled. With none it is
		// incomplete and shows the localized error.
		if (m_listFiles.getItemCount() > 0) {
			wizPage.setPageComplete(true);
			m_btnRemove.setEnabled(true);
			wizPage.setErrorMessage(null);
		} else {
			wizPage.setPageComplete(false);
			m_btnRemove.setEnabled(false);
			wizPage.setErrorMessage(Message.fmt("excel.config.page.select.error"));
		}
	}
	
	/**
	 * Linear scan over the current items using case-sensitive String.equals.
	 */
	private boolean contains( String aFileName ) {
		String[] arr = m_listFiles.getItems();
		for (int i = 0; i < arr.length; i++) {
			if (arr[i].equals(aFileName)){
				return true;
			}
		}
		return false;
	}
}
