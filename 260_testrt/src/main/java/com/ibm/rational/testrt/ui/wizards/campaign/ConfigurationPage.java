/*
 * Lets the user pick one build configuration of a project and, optionally, a second configuration
 * to compare it with. setProject (or createControl, if a project is already set) fills both
 * read-only combos with the names from TestRTMBuild's configuration list. widgetSelected turns a
 * combo index back into an entry of a freshly fetched configuration array. Each change then runs
 * validate and recomputes page completion. Combo indices only map to the right configuration while
 * getConfigurations keeps returning the same list in the same order.
 */
package com.ibm.rational.testrt.ui.wizards.campaign;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.ui.wizards.WIZARDMSG;

import java.util.ArrayList;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;

public class ConfigurationPage extends WizardPage implements SelectionListener {
	
	protected ConfigurationPage(String pageName) {
		super(pageName);
		this.comp = null;
		this.conf = null;
	}
	private Combo cmb_conf;
	private Combo cmb_comp;
	private Button btn_compare;

	private ICProject project;
	private IConfiguration conf;
	private IConfiguration comp;
	private boolean is_compare;

	{
		is_compare = false;
	}

	/**
	 * This may run before createControl, while the combos are still null; in that case
	 * createControl fills them later. Any call clears the compare checkbox and both chosen
	 * configurations.
	 */
	public void setProject(ICProject prj) {
		project = prj;
		if (project != null && cmb_conf != null && !cmb_conf.isDisposed()) {
			updateCombo();
		}
		if (btn_compare != null && !btn_compare.isDisposed()) {
			btn_compare.setSelection(false);
		}
		is_compare = false;
		this.comp = null;
		this.conf = null;
	}
	
	/**
	 * Items follow the order of getConfigurations, so combo index i later maps to configs[i]. For
	 * example, with [Debug, Release] and Release active, index 1 is selected and conf becomes
	 * Release. If no name matches the active one, nothing is preselected and conf is left
	 * unchanged.
	 */
	private void updateCombo() {
		ArrayList<String> items = new ArrayList<String>();
		IConfiguration active_conf = TestRTMBuild.getDefault().getConfiguration(project);
		int index_active_conf = -1;
		int i = 0;
		for (IConfiguration cfg : TestRTMBuild.getDefault().getConfigurations(project)) {
			items.add(cfg.getName());
			if (cfg.getName() != null) {
				if (cfg.getName().equals(active_conf.getName())) {
					index_active_conf = i;
				}
			}
			i++;
		}
		String[] sitems = items.toArray(new String[0]);
		cmb_conf.setItems(sitems);
		cmb_comp.setItems(sitems);
		if (index_active_conf >= 0) {
			cmb_conf.select(index_active_conf);
			this.conf = active_conf;
			validate();
			setPageComplete(isPageComplete());
		}
	}

	public void createControl(Composite parent) {
		Composite base = new Composite(parent, SWT.NONE);
		// The two columns hold a label beside the main combo, then the compare checkbox beside the
		// compare combo.
		base.setLayout(new GridLayout(2, false));
		setControl(base);
		
		Label label = new Label(base, SWT.NONE);
		label.setText(WIZARDMSG.CFG_CONFIGURATION_LABEL);
		cmb_conf = new Combo(base, SWT.READ_ONLY);
		cmb_conf.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		cmb_conf.addSelectionListener(this);
		
		btn_compare = new Button(base, SWT.CHECK);
		btn_compare.setText(WIZARDMSG.CFG_COMPARE_LABEL);
		btn_compare.addSelectionListener(this);
		cmb_comp = new Combo(base, SWT.READ_ONLY);
		cmb_comp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		cmb_comp.addSelectionListener(this);
		
		if (project != null) {
			updateCombo();
		}
		
		setPageComplete(isPageComplete());

		// context help
		PlatformUI.getWorkbench().getHelpSystem().setHelp(base,"com.ibm.rational.testrt.test.ui.wuwp0010");
	}

	@Override
	public boolean isPageComplete() {
		// If compare is checked but comp is still null, the page is incomplete, even when conf is
		// set.
		if (conf == null) return false;
		if (!is_compare || is_compare && comp != null) return true;
		return false;
	}

	public IConfiguration getConfiguration() {
		return conf;
	}

	public IConfiguration getCompareWith() {
		return comp;
	}

	public boolean isCompareWith() {
		return is_compare;
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/**
	 * An index that is out of range, or a missing project, keeps the previous configuration but
	 * still refreshes the error message.
	 */
	public void widgetSelected(SelectionEvent e) {
		Object source = e.getSource();
		
		if (source == btn_compare) {
			is_compare = btn_compare.getSelection();
			validate();
			setPageComplete(isPageComplete());
		} else if (source == cmb_conf) {
			int i = cmb_conf.getSelectionIndex();
			IConfiguration[] configs = TestRTMBuild.getDefault().getConfigurations(project);
			if (project != null && i >= 0 && i < configs.length) {
				this.conf = configs[i];
			}
			validate();
			setPageComplete(isPageComplete());
		} else if (source == cmb_comp) {
			int i = cmb_comp.getSelectionIndex();
			IConfiguration[] configs = TestRTMBuild.getDefault().getConfigurations(project);
			if (project != null && i >= 0 && i < configs.length) {
				this.comp = configs[i];
			}
			validate();
			setPageComplete(isPageComplete());
		} else {
			// Only the three widgets registered in createControl are expected to reach this
			// method.
			throw new Error("unhandled source:" + source); //$NON-NLS-1$
		}
	}

	/**
	 * Reads the checkbox directly, so it needs createControl to have run. A missing main
	 * configuration is reported before a missing comparison.
	 */
	private void validate() {
		if (conf == null) {
			setErrorMessage(WIZARDMSG.CFG_ERROR_NO_CONFIGURATION);
			return;
		}
		if (btn_compare.getSelection()) {
			if (comp == null) {
				setErrorMessage(WIZARDMSG.CFG_ERROR_NO_COMPARE_CONF);
				return;
			}
		}
		setErrorMessage(null);
	}

}
