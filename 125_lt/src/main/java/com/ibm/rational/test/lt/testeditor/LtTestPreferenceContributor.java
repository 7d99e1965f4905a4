/*
 * Edits one string preference, keyed "TEST", through a single-line text field. createContent
 * builds the field and fills it from the plugin's preference store. performApply writes the
 * field's text back to both the preference store and the plugin Preferences. performDefault clears
 * the stored value and the field before deferring to the superclass.
 */
package com.ibm.rational.test.lt.testeditor;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.kernel.TestPreferenceContributor;

import org.eclipse.core.runtime.Preferences;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class LtTestPreferenceContributor extends TestPreferenceContributor 
{

	/**
	 * Set only in createContent, so performApply and performDefault need createContent to have run
	 * first.
	 */
	StyledText m_st;

	public boolean createContent(Composite parent) 
	{
		Composite c = new Composite( parent, SWT.NONE);
		c.setLayout( new GridLayout());
		c.setLayoutData( GridDataUtil.createHorizontalFill());
		
		m_st = new StyledText( c, SWT.FULL_SELECTION | SWT.SINGLE);
		m_st.setLayoutData( GridDataUtil.createHorizontalFill());

		IPreferenceStore stor = LoadTestEditorPlugin.getInstance().getPreferenceStore();
		stor.getString( "TEST");
		Preferences pref = LoadTestEditorPlugin.getInstance().getPluginPreferences();
		pref.getString( "TEST");

		m_st.setText( LoadTestEditorPlugin.getInstance().getPreferenceStore().getString("TEST"));
		return true;
	}
	
	public boolean okToLeave() 
	{
		return true;
	}

	public boolean performApply() 
	{
		IPreferenceStore stor = LoadTestEditorPlugin.getInstance().getPreferenceStore();
		Preferences pref = LoadTestEditorPlugin.getInstance().getPluginPreferences();
		String s = m_st.getText();
		// The same text goes to both stores, so readers of either API see the applied value.
		stor.setValue("TEST", s);
		pref.setValue("TEST", s);
		return true;
	}

	public void performDefault() 
	{
		IPreferenceStore stor = LoadTestEditorPlugin.getInstance().getPreferenceStore();
		// Only the preference store is cleared here, so the plugin Preferences entry keeps its
		// last applied text.
		stor.setValue("TEST", "");
		m_st.setText("");
		super.performDefault();
	}
}
