/*
 * A wizard page where the user builds a list of project files to migrate. "Add Project" picks a
 * directory, checks that it lies in a project with MigrationUtil.HasRmtProjectInPath, and walks it
 * recursively: addDirectory calls addFile for each child, and addFile calls back into addDirectory
 * for each subdirectory. Only files with the listed extensions are kept, and duplicates are
 * skipped without regard to case. Every addition or removal calls update(), which copies the list
 * into MigrationContext and enables Next only while the list is non-empty.
 */
package com.ibm.rational.test.rmt2rqm.dialogs;

import com.ibm.rational.test.mt.infrastructure.debug.Assert;
import com.ibm.rational.test.rmt2rqm.MigrationContext;
import com.ibm.rational.test.rmt2rqm.MigrationUtil;

import java.io.File;
import java.util.HashMap;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.List;

public class MigrateProjectWizardPage extends WizardPage {

	private List m_lstAssets = null;
	/**
	 * Set by update() from whether the list has items, and returned by canFlipToNextPage.
	 */
	private boolean m_flipToNext = false;
	HashMap projectAreaMap = null;
	
	public MigrateProjectWizardPage(String pageName) {
		super(pageName);
		setTitle("Migrate Project Page");
		setDescription("Select the projects you want to migrate");
	}

	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);

		GridLayout lytContainer = new GridLayout();
		lytContainer.numColumns = 3;
		lytContainer.horizontalSpacing = 10;
		GridData containerGridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_VERTICAL);
		container.setLayoutData(containerGridData);

		container.setLayout(lytContainer);
		setControl(container);
		setPageComplete(false);

		// Holds absolute file paths; update() copies these strings into MigrationContext as the
		// migration items.
		m_lstAssets = new List(container, SWT.MULTI | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		GridData lstAssetsGridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_VERTICAL);
		lstAssetsGridData.horizontalSpan = 2;
		m_lstAssets.setLayoutData(lstAssetsGridData);

		// Set up the content for the button panel
		Composite buttonPanel = new Composite(container, SWT.NONE);
		GridLayout lytButtonPanel = new GridLayout();
		lytButtonPanel.numColumns = 1;
		lytButtonPanel.horizontalSpacing = 10;
		lytButtonPanel.verticalSpacing = 20;
		buttonPanel.setLayout(lytButtonPanel);
		// The button column fills the grid's third column, beside the list's two-column span.
		GridData btnPanelGridData = new GridData(GridData.FILL_VERTICAL);
		btnPanelGridData.horizontalSpan = 1;
		buttonPanel.setLayoutData(btnPanelGridData);

		// Add Folder
		Button btnAddDirectory = new Button(buttonPanel, SWT.PUSH);
		btnAddDirectory.setText("Add Project");
		GridData btnAddDirectoryLayoutData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		btnAddDirectoryLayoutData.widthHint = 90;
		btnAddDirectory.setLayoutData(btnAddDirectoryLayoutData);
		btnAddDirectory.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent se) {
				addDirectories();
			}
		});
		
		// Remove Button
		Button btnRemove = new Button(buttonPanel, SWT.PUSH);
		btnRemove.setText("Remove");
		GridData btnRemoveLayoutData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		btnRemoveLayoutData.widthHint = 90;
		btnRemove.setLayoutData(btnRemoveLayoutData);
		btnRemove.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent se) {
				removeFiles();
			}
		});
		setPageComplete(false);
	}

	/**
	 * Open the directory dialog, and add the RMT files found in it and its subdirectories
	 * Only RMT files will be added to the widget
	 */
	private void addDirectories(){
		DirectoryDialog dirDialog = new DirectoryDialog(getShell(), SWT.OPEN);
		dirDialog.setText("Select Project to Add");

		// open() returns null when the dialog is cancelled, and nothing happens then.
		String selectedDir = dirDialog.open();
		if( selectedDir != null) {
			if (MigrationUtil.HasRmtProjectInPath(selectedDir) == true) {
				addDirectory(selectedDir);
			} else {
				// The message stays until the next update(), which clears it.
				this.setErrorMessage("The directory selected is not inside an RMT project. Please use the 'Migrate Non-Project Assets' option to migrate non-RMT projects");
			}
		}
	}

	/**
	 * Adds one path: directories recurse through addDirectory, and regular files are listed only
	 * if they match an accepted extension and are not already in the list. Paths that do not exist
	 * are ignored.
	 */
	private void addFile(String filePath) {
		Assert.Validate(filePath != null);
		
		File file = new File(filePath);
		if(file.exists() == true) {
			if (file.isDirectory() == true) {
				addDirectory(filePath);
			} else {
				// Test for the presence of RMT files only
				if( ((filePath.endsWith(".rmt")) || 
					 (filePath.endsWith(".execution")) ||
					 (filePath.endsWith(".rmtplog")) || 
					 (filePath.endsWith(".kwd")) ||
					 (filePath.endsWith(".rftdp"))
					 ) && (fileAdded(filePath) == false)) {
					m_lstAssets.add(filePath);
					// Called per added file, so the context is refreshed after each one during a
					// directory walk.
					update();
				}
			}
		}
	}
	
	private void addDirectory(String dirPath) {
		Assert.Validate(dirPath != null);
		
		File fDir = new File(dirPath);
		if(fDir.exists() == true){
			// listFiles() can return null, and the loop guard treats that as an empty directory.
			File[] childFiles = fDir.listFiles();
			for (int i = 0; (childFiles != null) && (i < childFiles.length); i++) {
				String path = childFiles[i].getAbsolutePath();
				addFile(path);
			}
		}
	}
	
	/**
	 * Linear scan of the list with equalsIgnoreCase, so "A.rmt" and "a.rmt" count as the same
	 * path.
	 */
	private boolean fileAdded(String filePath) {
		Assert.Validate(filePath != null);
		
		int nrItems = m_lstAssets.getItemCount();
		boolean found = false;
		for (int i = 0; i < nrItems; i++) {
			String path = m_lstAssets.getItem(i);
			if(path.equalsIgnoreCase(filePath) == true) {
				found = true;
				break;
			}
		}
		
		return found;
	}
	
	/**
	 * Removes the selected files
	 */
	private void removeFiles() {
		String[] selection = m_lstAssets.getSelection();
		for (int i = 0; (selection != null) && (i < selection.length); i++) {
			// Removes by string value, the first item equal to the selected path; update() then
			// refreshes the context after each removal.
			m_lstAssets.remove(selection[i]);
			update();
		}
	}
	
	public boolean canFlipToNextPage() {
		return m_flipToNext;
	}
	
	/**
	 * Updates the button status
	 */
	private void update() {
		// A non-empty list publishes all items and enables Next. An empty list publishes null,
		// which the summary page treats as having no item count.
		if(m_lstAssets.getItemCount() > 0) {
			MigrationContext.SetMigrationItems(m_lstAssets.getItems());
			m_flipToNext = true;
		} else {
			MigrationContext.SetMigrationItems(null);
			m_flipToNext = false;
		}
		
		// Clears any earlier directory error once the list changes.
		setErrorMessage(null);
		getContainer().updateButtons();
	}
}
