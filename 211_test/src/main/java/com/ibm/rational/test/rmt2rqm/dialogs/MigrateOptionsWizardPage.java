/*
 * A read-only summary page that lists the settings gathered on earlier pages as lines in a list
 * widget: server, user, project area, the option flags, and the number of items to migrate. The
 * values come from the static MigrationContext and MigrationUtil getters, and populateOptions
 * clears the list before it refills it. Next is never offered from this page.
 */
package com.ibm.rational.test.rmt2rqm.dialogs;

import com.ibm.rational.test.rmt2rqm.MigrationContext;
import com.ibm.rational.test.rmt2rqm.MigrationUtil;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;

/**
 * Confirmation page - Information only
 */
public class MigrateOptionsWizardPage extends WizardPage {

	private List m_lstAssets = null;
	
	public MigrateOptionsWizardPage(String pageName) {
		super(pageName);
		setTitle("Migrate Options Page");
		setDescription("Displays the options you have chosen");
	}

	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		
		GridLayout lytContainer = new GridLayout();
		lytContainer.numColumns = 1;
		lytContainer.horizontalSpacing = 10;
		GridData containerGridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_VERTICAL);
		container.setLayoutData(containerGridData);
		
		container.setLayout(lytContainer); 
		setControl(container);
		
		// Display only; each option takes one line, followed by a blank spacer line.
		m_lstAssets = new List(container, SWT.MULTI | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		GridData lstAssetsGridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_VERTICAL);
		lstAssetsGridData.horizontalSpan = 2;
		m_lstAssets.setLayoutData(lstAssetsGridData);

		// Runs once when the page is built; populateOptions can be called again later to refresh
		// the summary.
		populateOptions();
		setPageComplete(false);
	}

	/**
	 * Populates the list widget with the chosen options
	 */
	public void populateOptions(){
		String data = null;
		
		// Cleared first so a repeated call replaces the lines instead of appending duplicates.
		m_lstAssets.removeAll();
		
		data = MigrationContext.GetRepositoryUrl();
		m_lstAssets.add("Server:                       " + data);
		m_lstAssets.add("");
		data = MigrationContext.GetRepositoryLogin();
		m_lstAssets.add("User Name:                    " + data);
		m_lstAssets.add("");
		data = MigrationUtil.getRQMProjAreaName();
		m_lstAssets.add("Project Area:                 " + data);
		m_lstAssets.add("");
		// Flags are shown as TRUE or FALSE by uppercasing Boolean.toString().
		data = (new Boolean(MigrationContext.GetMigrateProject())).toString().toUpperCase();
		m_lstAssets.add("Migrating Projects:           " + data);
		m_lstAssets.add("");
		data = (new Boolean( MigrationContext.GetUseLoginAsOwner())).toString().toUpperCase();
		m_lstAssets.add("Use Login as Owner:           " + data);
		m_lstAssets.add("");
		data = (new Boolean(MigrationContext.GetConvertReuseToKeywords())).toString().toUpperCase();
		m_lstAssets.add("Convert Reuse to Keywords:    " + data);
		m_lstAssets.add("");
		
		String[] items = MigrationContext.GetMigrationItems();
		
		// The count line appears only when items is non-null; the project page sets null when its
		// list is empty, so no count is shown then.
		if(items != null) {
			data = (new Integer(items.length)).toString();
			m_lstAssets.add("Number of items to migrate:   " + data);
		}
	}
	
	public boolean canFlipToNextPage() {
		// Always false, so this page never enables Next.
		return false;
	}
	
}
