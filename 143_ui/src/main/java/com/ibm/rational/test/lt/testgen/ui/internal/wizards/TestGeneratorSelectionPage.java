/*
 * Wizard page for choosing test generators through a MultiTestGeneratorSelector that it creates
 * and owns, forwarding dialog settings, the configurer and validation to it. The page cannot
 * validate until setWizardConfigurer has supplied a configurer. Each content change swaps the page
 * description between the selected entry's own description and the default text.
 */
package com.ibm.rational.test.lt.testgen.ui.internal.wizards;

import com.ibm.rational.test.lt.testgen.core.configurator.ITestGenerationConfigurator;
import com.ibm.rational.test.lt.testgen.ui.internal.extensibility.TestgenWizardConfigurer;
import com.ibm.rational.test.lt.testgen.ui.internal.extensibility.TestgenWizardConfigurer.TestGeneratorEntry;
import com.ibm.rational.test.lt.ui.wizards.ISelector;
import com.ibm.rational.test.lt.ui.wizards.SelectorContextWizardPage;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class TestGeneratorSelectionPage extends SelectorContextWizardPage {

	private TestgenWizardConfigurer configurer;
	
	private MultiTestGeneratorSelector selector;
	
	
	public TestGeneratorSelectionPage() {
		super("TestGeneratorSelectionPage",  //$NON-NLS-1$
				false);
		setTitle(Messages.TG_SELECT_PAGE_TITLE);
		resetDescription();
		// The page itself is passed as the selector's context.
		selector = new MultiTestGeneratorSelector(this, false);
		
	}
	
	private void resetDescription() {
		setDescription(Messages.TG_SELECT_PAGE_DESCR);
	}
	
	protected void loadDialogSettings(IDialogSettings ds) {
		selector.loadDialogSettings(ds);
	}
	
	protected void saveDialogSettings(IDialogSettings ds) {
		selector.saveDialogSettings(ds);
	}
	
	
	public void setWizardConfigurer(ITestGenerationConfigurator configurator, TestgenWizardConfigurer configurer, boolean showUnconsumablePacketsWarning) {
		this.configurer = configurer;
		selector.setTestgenWizardConfigurer(configurator, configurer, showUnconsumablePacketsWarning);
		// Runs the page's change handling with no source selector and without updating the
		// message, so the description is recomputed for the new configurer.
		contentChanged(null, false);
	}
	
	protected void fillClientArea(Composite parent) {
		Label l = new Label(parent, SWT.NONE);
		l.setText(Messages.TG_SELECT_PAGE_AVAILABLES);
		l.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		Control c = selector.createControl(parent, null);
		c.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
	}
	
	protected String getHelpId() {
		return "com.ibm.rational.test.lt.testgen.ui.crst0020"; //$NON-NLS-1$
	}
	
	protected void initializeControlValues() {
		
	}
	
	/**
	 * A null configurer means setWizardConfigurer has not run yet, so the page is invalid whatever
	 * the selector holds.
	 */
	protected boolean validateOptions(boolean updateMessage) {
		if (configurer == null)
			return false;
		if (!selector.validate(updateMessage))
			return false;
		return true;
	}

	public void contentChanged(ISelector selector, boolean updateMessage) {
		// isPageComplete is read only after the base handling has run for this change.
		super.contentChanged(selector, updateMessage);
		if (isPageComplete()) {
			// this.selector is the field; the parameter of the same name is the selector that
			// reported the change and may be null.
			TestGeneratorEntry e = this.selector.getSelectedEntry();
			// When the page is complete but no entry is selected, the current description is left
			// unchanged.
			if (e != null)
				setDescription(e.getDescription());
		}
		else {
			resetDescription();
		}
	}
	
	public List<TestGeneratorEntry> getSelectedTestGeneratorEntries() {
		return selector.getCheckedEntries();
	}

}
