/*
 * Second wizard page: shows the domains the server reported as a checkbox table and returns the
 * checked ones as a space-separated string. The table is built in createControl but only filled
 * when the preceding page calls populateDomainList after the credentials pass, so that call must
 * come after createControl. On fill the first row is forced checked and grayed, and every
 * selection event re-checks it, so it is always part of the result. In edit mode, rows whose names
 * appear in the stored domain list start checked.
 */
package com.ibm.rational.test.rtw.webgui.extensibility.ui.wizards;

import com.ibm.rational.test.rtw.webgui.extensibility.MSG;
import com.ibm.rational.test.rtw.webgui.extensibility.util.ExtensibilityConstants;
import com.ibm.rational.test.rtw.webgui.extensibility.util.ExtensibilityContextIds;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;

public class DomainSelectionPage extends WizardPage implements SelectionListener {

	private Table domainTable;
	/**
	 * First table row, kept so widgetSelected can re-check it; null until populateDomainList runs.
	 */
	private TableItem htmlDomain;
	
	protected DomainSelectionPage(String pageName) {
		super(pageName);
		setTitle(MSG.WEDSP_TITLE);
		setDescription(MSG.WEDSP_DESCRIPTION);
		// Stays incomplete until populateDomainList fills the table, so the wizard cannot advance
		// or finish before the domains are known.
		setPageComplete(false);
	}

	@Override
	public void createControl(Composite parent) {
		
		parent.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout gl_composite = new GridLayout(1, false);
		composite.setLayout(gl_composite);
		GridData gd_composite = new GridData(SWT.FILL, SWT.CENTER, true, false);
		composite.setLayoutData(gd_composite);
		setControl(composite);
		
		// set help to this wizard
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, 
					ExtensibilityContextIds.DOMAIN_SELECTION);
		
		Label platformNameLbl = new Label(composite, SWT.NONE);
		platformNameLbl.setText(MSG.WEPP_AVAILABLE_DOMAINS);
		
		domainTable = new Table(composite, SWT.CHECK | SWT.H_SCROLL 
				| SWT.V_SCROLL | SWT.BORDER);
		GridData gd_table = new GridData(SWT.FILL, SWT.FILL, true, true);
		domainTable.setLayoutData(gd_table);
		
		// Check toggles arrive as selection events, which is how widgetSelected gets the chance to
		// restore the first row.
		domainTable.addSelectionListener(this);
		
	}


	public void populateDomainList(String domains) {
		// First, clean previous entries
		domainTable.removeAll();
		// Populate the list with the domains on the server.
		// The first domain is the default one and is always checked
		String[] doms = domains.trim().split(" ");
		for(int i = 0; i < doms.length; i++){
			TableItem item = new TableItem(domainTable, SWT.NONE);
			item.setText(doms[i]);
			if(((PlatformWizard) getWizard()).isEditionMode()){
				String selectedDomains = (String) ((PlatformWizard) getWizard()).getSelectedPlatform().get(ExtensibilityConstants.PARAM_DOMAINLIST);
				// Padding both sides with spaces makes the match whole-word: with stored "html
				// dojo " and row "dojo", " html dojo  " contains " dojo ", while a row named "doj"
				// would not match.
				if((" " + selectedDomains + " ").contains(" " + doms[i] + " "))
					item.setChecked(true);
			}
		}
		// The first row is forced on and grayed even in edit mode when the stored list lacks it.
		htmlDomain = domainTable.getItem(0);
		htmlDomain.setChecked(true);
		htmlDomain.setGrayed(true);
		setPageComplete(true);
	}
	
	/**
	 * Appends each checked row's text plus a trailing space, e.g. rows html and dojo checked give
	 * "html dojo ".
	 */
	public String getSelectedDomains(){
		String sel = "";
		TableItem[] items = domainTable.getItems();
		for(int i = 0; i < items.length; i++){
			if(items[i].getChecked())
				sel = sel + items[i].getText() + " ";
		}
		return sel;
	}


	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		// No implementation
	}


	@Override
	public void widgetSelected(SelectionEvent e) {
			// Avoids users unchecking the HTML domain.
			htmlDomain.setChecked(true);
	}

}
