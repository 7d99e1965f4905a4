/*
 * Edits three boolean search defaults, each shown as a checkbox. createContent builds the
 * checkboxes and fills them through applyValues. performApply copies their states into the store,
 * and performDefault resets the store and refills the checkboxes from it. The store is the only
 * state that the three methods share besides the buttons.
 */
package com.ibm.rational.test.lt.testeditor.preferences;

import com.ibm.rational.common.test.editor.framework.kernel.TestPreferenceContributor;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Configure default values for DC searches.
 */
@SuppressWarnings("restriction")
public class DcSearchPreferenceContributor extends TestPreferenceContributor
{
	private Button m_btnIncludeSubst;

	private Button m_btnIncludeOverlaps;

	private Button m_btnEncodeDecode;
	
	public DcSearchPreferenceContributor()
	{
	}
	
	/**
	 * applyValues runs last because it sets all three buttons, which must exist first.
	 */
	public boolean createContent(Composite parent) {
		
		m_btnIncludeSubst = new Button(parent, SWT.CHECK);
		m_btnIncludeSubst.setLayoutData(new GridData());
		m_btnIncludeSubst.setText(LoadTestEditorPlugin.getResourceString("Srch.Incl.Subst")); //$NON-NLS-1$
	
		m_btnIncludeOverlaps = new Button(parent, SWT.CHECK);
		m_btnIncludeOverlaps.setLayoutData(new GridData());
		m_btnIncludeOverlaps.setText(LoadTestEditorPlugin.getResourceString("Srch.Incl.Overlaps")); //$NON-NLS-1$
    
		m_btnEncodeDecode = new Button(parent, SWT.CHECK);
		m_btnEncodeDecode.setLayoutData(new GridData());
		m_btnEncodeDecode.setText(LoadTestEditorPlugin.getResourceString("Srch.Encoded.Decoded")); //$NON-NLS-1$
		
		applyValues();
		return true;
	}
	
	/**
	 * Writes each checkbox state to its own key: include-substituters, include-overlapped and the
	 * encoded/decoded match.
	 */
	public boolean performApply() {
		IPreferenceStore store = LoadTestEditorPlugin.getInstance().getPreferenceStore();
		boolean b = m_btnIncludeSubst.getSelection();
		store.setValue(ILtPreferenceConstants.PCN_SRH_INCLUDE_SUBST, b);
		b = m_btnIncludeOverlaps.getSelection();
		store.setValue(ILtPreferenceConstants.PCN_SRH_INCLUDE_OVERLAPS, b);
		b = m_btnEncodeDecode.getSelection();
		store.setValue(ILtPreferenceConstants.PCN_COMPARE_ENCODED_TO_UNENCODED, b);
		return super.performApply();
	}
	
	/**
	 * Resets the store first and then calls applyValues, so the checkboxes show the restored
	 * defaults (true for all three, per the initializer).
	 */
	public void performDefault() {
		IPreferenceStore store = LoadTestEditorPlugin.getInstance().getPreferenceStore();
		store.setToDefault(ILtPreferenceConstants.PCN_SRH_INCLUDE_SUBST);
		store.setToDefault(ILtPreferenceConstants.PCN_SRH_INCLUDE_OVERLAPS);
		store.setToDefault(ILtPreferenceConstants.PCN_COMPARE_ENCODED_TO_UNENCODED);
		applyValues();
		super.performDefault();
	}
	
	/**
	 * Shared by createContent and performDefault; it reads through getBooleanProp rather than from
	 * the widgets.
	 */
	private void applyValues() {
		boolean b = LoadTestEditorPlugin.getBooleanProp(ILtPreferenceConstants.PCN_SRH_INCLUDE_SUBST);
		m_btnIncludeSubst.setSelection(b);
		b = LoadTestEditorPlugin.getBooleanProp(ILtPreferenceConstants.PCN_SRH_INCLUDE_OVERLAPS);
		m_btnIncludeOverlaps.setSelection(b);
		b = LoadTestEditorPlugin.getBooleanProp(ILtPreferenceConstants.PCN_COMPARE_ENCODED_TO_UNENCODED);
		m_btnEncodeDecode.setSelection(b);
	}
	
	/**
	 * Strips accelerator text and then mnemonic markers from the inherited label, so "&Search" is
	 * shown as "Search".
	 */
	public String getLabel() {
	    return Action.removeMnemonics(Action.removeAcceleratorText(super.getLabel()));
	}
}
