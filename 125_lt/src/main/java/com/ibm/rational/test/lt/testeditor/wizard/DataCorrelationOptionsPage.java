/*
 * Wizard page that hosts the option controls of one data correlator descriptor. It shows them
 * inside a sash form where only the current descriptor's controls are maximized. In edit mode the
 * descriptor is the one given at construction. Otherwise it is the wizard's active descriptor, so
 * the main page's choice drives which options are displayed. Completion is delegated to the
 * descriptor's canPerformFinish, and each time the page is shown or hidden the result is saved in
 * the dialog settings under the descriptor's guid.
 */
package com.ibm.rational.test.lt.testeditor.wizard;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.test.lt.testeditor.dc.IDataCorrelatorUIDescriptor;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class DataCorrelationOptionsPage extends WizardPage {
	public static final String PAGE_NAME="DataCorrelationOptionsPage"; //$NON-NLS-1$

	boolean edit=false;
	boolean clean=false;
	SashForm m_form=null;
	IDataCorrelatorUIDescriptor descriptor=null;
	
	protected DataCorrelationOptionsPage() {
		super(PAGE_NAME);
		setPageComplete(false);
	}
	protected DataCorrelationOptionsPage(IDataCorrelatorUIDescriptor i, boolean edit) {
		this();
		descriptor=i;
		this.edit=edit;
		// Edit mode starts clean, which keeps the page incomplete until setClean(false) is called.
		if (edit) clean=true;
	}
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		m_form=new SashForm(parent,SWT.VERTICAL);
		m_form.setLayout(new GridLayout());
		m_form.setLayoutData(GridDataUtil.createFill());
		setControl(m_form);
	}
	
	public boolean isPageComplete() {
		if (clean) return false;
		boolean complete=super.isPageComplete();
		if (!complete) return false;
		if (!edit) {
			DatacorrelatorSelectionWizard wizard=(DatacorrelatorSelectionWizard)getWizard();
			// Reusing an existing data source needs no options, so the page is complete without
			// asking the descriptor.
			if (wizard.getDatasource()!=null) return true;
		}
		IDataCorrelatorUIDescriptor descr=getActiveDescriptor();
		if (descr!=null) {
			complete=descr.canPerformFinish(getDialogSettings());
		}
		return complete;
	}
	private IDataCorrelatorUIDescriptor getActiveDescriptor() {
		// When the wizard passes a descriptor with edit=false, that descriptor field is ignored
		// here and the wizard's active descriptor is used.
		if (edit) return descriptor;
		DatacorrelatorSelectionWizard wizard=(DatacorrelatorSelectionWizard)getWizard();
		return wizard.getActiveDescriptor();
	}
	
	public void setVisible(boolean visible) {
		IDataCorrelatorUIDescriptor desc=
			getActiveDescriptor();
		if (visible) {
			String key=desc.getLabel();
			setTitle(key);
			setMessage(""); //$NON-NLS-1$
			// Option controls are built once per descriptor label and cached as data on the sash
			// form, so returning to the page keeps earlier input.
			Control c=(Control)m_form.getData(key);
			if (c==null) {
				c=new Composite(m_form,SWT.NONE);
				c.setLayoutData(GridDataUtil.createFill());
				desc.displayOptions((Composite)c,this);
				m_form.setData(key,c);
			}
			m_form.setMaximizedControl(c);
			// A message set by displayOptions is kept; only when none was set is the descriptor's
			// options prompt shown.
			if (getMessage().length()==0) 
				setMessage(desc.getOptionsPrompt());
		}
		else setPageComplete(false);
		
		super.setVisible(visible);
		
		boolean pageComplete = isPageComplete();
		// Requires a non-null active descriptor on both showing and hiding; the completeness
		// computed after the visibility change is saved under its guid.
		getDialogSettings().put(getActiveDescriptor().getGuid(), pageComplete);
	}
	
	public IDialogSettings getDialogSettings() {
		return super.getDialogSettings();
	}
	public void setClean(boolean isClean) {
		clean=isClean;
	}
}
