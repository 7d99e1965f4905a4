/*
 * Wizard whose page order is driven from outside: callers store the page to show next, the page to
 * go back to, and whether Finish is allowed, and the overridden lookups return those stored values
 * instead of following the order of added pages. Finishing starts the migration job and always
 * reports success.
 */
package com.ibm.rational.test.rmt2rqm.dialogs;

import com.ibm.rational.test.rmt2rqm.MigrationJob;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

/**
 * <pre>
 * 
 * Migration Wizard. Handles the workflow by displaying different wizard pages.
 * 
 * </pre>
 */
public class MigrationWizard extends Wizard {
	
	private IWizardPage m_previousPage = null;
	
	private IWizardPage m_nextPage = null;
	
	private boolean m_canFinish = false;
	
	
	///////////
	// Constructor

	public MigrationWizard() {
		
		setWindowTitle("RMT to RQM Migration Wizard");
	}
	
	
	///////////
	// Page navigation and finish handling
	
	public void setNextPage(IWizardPage page) {
		
		m_nextPage = page;
	}
	
	public void setPreviousPage(IWizardPage page) {
		
		m_previousPage = page;
	}
	
	/**
	 * The page argument is ignored, so every page gets the same stored value, which stays null
	 * until setNextPage is called.
	 */
	public IWizardPage getNextPage(IWizardPage page) {
		
		return m_nextPage;
	}
	
	public IWizardPage getPreviousPage(IWizardPage page) {
		
		return m_previousPage;
	}
	
	public void setCanFinish(boolean finish) {
		
		m_canFinish = finish;
	}
	
	public boolean canFinish() {
		
		return m_canFinish;
	}
	
	public boolean performFinish() {
		
		// Kick off the workflow
		MigrationJob.StartMigration();
		
		return true;
	}

}
