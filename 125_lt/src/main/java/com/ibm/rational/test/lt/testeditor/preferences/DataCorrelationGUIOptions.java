/*
 * Builds the data correlation options: a checkbox for the more-options flag and a push button that
 * resets saved prompt answers. The checkbox starts from the stored flag and is written back only
 * on apply or defaults. The button resets its four keys in the store on the click itself, so
 * cancel does not bring their earlier values back.
 */
package com.ibm.rational.test.lt.testeditor.preferences;

import com.ibm.rational.common.test.editor.framework.kernel.TestPreferenceContributor;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * GUI options for Data Correlation 
 */

@SuppressWarnings("restriction")
public class DataCorrelationGUIOptions extends TestPreferenceContributor
{
	public DataCorrelationGUIOptions()
	{
	}
	
	/**
	 * Preference key for the more-options flag; the initializer gives it a default of false under
	 * the same literal.
	 */
	public static final String SHOW_MORE_OPTIONS = "Show.More.Options"; //$NON-NLS-1$

	private Button m_btnShow;
	private Button m_btnRestorePrompts;
	
	/**
	 * Creates the checkbox and the restore button in that order, each placed with the parent's
	 * layout.
	 */
	public boolean createContent(Composite parent) {
		
		m_btnShow = new Button(parent, SWT.CHECK);
		m_btnShow.setText(LoadTestEditorPlugin.getResourceString("Show.More.Options.Lbl")); //$NON-NLS-1$
		m_btnShow.setSelection(LoadTestEditorPlugin.getBooleanProp(SHOW_MORE_OPTIONS));
    
		m_btnRestorePrompts = new Button(parent, SWT.PUSH);
		m_btnRestorePrompts.setText(LoadTestEditorPlugin.getResourceString("Show.More.Options.Restore")); //$NON-NLS-1$
		m_btnRestorePrompts.setLayoutData(new GridData(GridData.CENTER, GridData.BEGINNING, false, false));
		// After one click the button is disabled, so the prompts can be reset only once each time
		// the content is created.
		m_btnRestorePrompts.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e)
			{
				onRestorePromptsClicked();
				m_btnRestorePrompts.setEnabled(false);
			}
		});
		return true;
	}	
	
	// If the user click on 'Restore Prompts', the prompts are cleared
	protected void onRestorePromptsClicked() {
		// Each key goes back to its initializer default, for example FIND_MORE_DEF_ACTION to
		// "prompt" and DC_RULES_ON_SAVE_ACTION to DC_RULES_ACTION_PROMPT (0).
		IPreferenceStore prefs = LoadTestEditorPlugin.getInstance().getPreferenceStore();
		prefs.setToDefault(ILtPreferenceConstants.FIND_MORE_DEF_ACTION);
		prefs.setToDefault(ILtPreferenceConstants.FIND_MORE_DEF_ACTION_AUTO);
		prefs.setToDefault("REF_UNIQUE_OMIT_MSG"); //$NON-NLS-1$
		prefs.setToDefault(ILtPreferenceConstants.DC_RULES_ON_SAVE_ACTION);
	}
	
	/**
	 * Saves the checkbox state before the inherited apply runs.
	 */
	public boolean performApply() {	
		LoadTestEditorPlugin.setBooleanProp(SHOW_MORE_OPTIONS, m_btnShow.getSelection());
		return super.performApply();
	}
	
	/**
	 * Reads the store default twice: once for setBooleanProp and once for the checkbox, so the
	 * store value and the widget end up agreeing.
	 */
	public void performDefault() {
		LoadTestEditorPlugin.setBooleanProp(SHOW_MORE_OPTIONS, LoadTestEditorPlugin.getInstance().getPreferenceStore().getDefaultBoolean(SHOW_MORE_OPTIONS));
		m_btnShow.setSelection(LoadTestEditorPlugin.getInstance().getPreferenceStore().getDefaultBoolean(SHOW_MORE_OPTIONS));
	}
	
}
