/*
 * Holds a single checkbox for the error-color flag in the common editor plugin's store. The
 * starting value is saved when the content is built. Apply writes the current state, and cancel
 * writes the saved value back.
 */
package com.ibm.rational.test.lt.testeditor.preferences;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.TestPreferenceContributor;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

@SuppressWarnings("restriction")
public class ErrorMarkerFeeback extends TestPreferenceContributor {
	
	/**
	 * Snapshot taken in createContent; performCancel uses it to undo a change.
	 */
	boolean m_prevValue;
    private Button m_btnUseErrorColor;
	
	public boolean createContent(Composite parent) {
		
		m_btnUseErrorColor = new Button(parent, SWT.CHECK);
		m_btnUseErrorColor.setLayoutData(new GridData());
		m_btnUseErrorColor.setText(TestEditorPlugin.getString("Use.Err.Color.Lbl")); //$NON-NLS-1$
		m_prevValue = TestEditorPlugin.getDefault().getPreferenceStore().getBoolean("use.err.color"); //$NON-NLS-1$
		m_btnUseErrorColor.setSelection(m_prevValue);
		return true;
	}
	
	
	/**
	 * Returns true directly without calling the inherited apply.
	 */
	public boolean performApply() {
		TestEditorPlugin.getDefault().getPreferenceStore().setValue("use.err.color", m_btnUseErrorColor.getSelection()); //$NON-NLS-1$
		return true;
	}
	
	
	public boolean performCancel() {
		TestEditorPlugin.getDefault().getPreferenceStore().setValue("use.err.color", m_prevValue); //$NON-NLS-1$
		return true;
	}

	/**
	 * Resets the key in the store and reads it back, so the checkbox shows the stored default.
	 */
	public void performDefault() {
		IPreferenceStore store = TestEditorPlugin.getDefault().getPreferenceStore();
		store.setToDefault("use.err.color"); //$NON-NLS-1$
		m_btnUseErrorColor.setSelection(store.getBoolean("use.err.color")); //$NON-NLS-1$
	}
	

}
