/*
 * Builds a preferences tab with two groups of controls, loads their starting state from the
 * plugin's preferences, and writes it back on apply. The first group holds two three-way combos
 * (yes, no, prompt), each mapped to a string key; the second holds a checkbox and a button that
 * clears saved strings. Each combo is recorded in m_options along with its key and default index,
 * so performDefault and performApply can work through every combo the same way. The combo index is
 * the shared link: it indexes m_contents for display and m_values for storage.
 */
package com.ibm.rational.test.lt.testeditor.preferences;

import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.kernel.TestPreferenceContributor;
import com.ibm.rational.common.test.editor.framework.kernel.util.AccessibleAdapter;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.ContentVpUI;

import java.util.ArrayList;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class LtGeneralPreferencesTab extends TestPreferenceContributor implements ILtPreferenceConstants
{

	/**
	 * Index used when a stored or default value matches none of m_values, so an unknown value
	 * shows as the third entry ("prompt").
	 */
	private static final int PROMPT_ME = 2;
		
	/**
	 * Ties one combo to the preference key it edits and to the index of that key's store default,
	 * so reset and apply need no per-key code.
	 */
	private class OptionsGroup
	{
		public final Combo m_combo;
		public final String m_key;
		public final int defaultValue;
		
		public OptionsGroup(Combo combo, String key, int defaultValue)
		{
			m_combo = combo;
			m_key = key;
			this.defaultValue = defaultValue; 
		}
	}
	
	/**
	 * Filled in createDigiCertsOptions, one entry per combo, in creation order.
	 */
	private final ArrayList<OptionsGroup> m_options = new ArrayList<OptionsGroup>();
	private final String[] m_contents; 
	/**
	 * Parallel to m_contents: index 0 is stored as "always", 1 as "never", 2 as "prompt", and a
	 * combo's selection index is used directly as the index here.
	 */
	private final String[] m_values = {"always", "never", "prompt" };
	private Button m_saveUserDefinedStrings;
	private Button m_clearUserDefinedStrings;
	
	//===================================================================
	public LtGeneralPreferencesTab()
	{
		// Display labels in the same order as m_values, so the combo index shown here equals the
		// index of the value that gets stored.
		m_contents = new String[] {
				LoadTestEditorPlugin.getResourceString("Prf.Add.Move.Yes"),
				LoadTestEditorPlugin.getResourceString("Prf.Add.Move.No"),
				LoadTestEditorPlugin.getResourceString("Prf.Add.Move.Prompt")
		};
	}

	//===================================================================
	public boolean createContent(Composite details)
	{
		//to better emulate preferences UI
		Class<?> klz = EditorUiUtil.setLabelType(Label.class);
		// The label type and flat mode are global settings in EditorUiUtil, so both are changed
		// only while this tab's widgets are built and then set back.
		boolean flt = EditorUiUtil.setFlat(false);
		
		createDigiCertsOptions(details);
		createContentVpOptions(details);
		
		// Restoring here keeps the changed label type and flat mode from leaking into widgets that
		// other editors create later.
		EditorUiUtil.setLabelType(klz);
		EditorUiUtil.setFlat(flt);
		return true;
	}
	
	//===================================================================
	private void createContentVpOptions(Composite details)
	{
		Group group = new Group(details, SWT.SHADOW_ETCHED_IN);
		group.setLayoutData(GridDataUtil.createHorizontalFill());
		group.setLayout(new GridLayout(2, false));
		group.setText(LoadTestEditorPlugin.getResourceString("ContentVPs.Label")); //$NON-NLS-1$
		
		m_saveUserDefinedStrings = new Button(group, SWT.CHECK);
		m_saveUserDefinedStrings.setLayoutData(GridDataUtil.createHorizontalFill());
		m_saveUserDefinedStrings.setText(LoadTestEditorPlugin.getResourceString("ContentVp.Save.Strings"));
		// The checkbox starts from the current stored value, not the default.
		m_saveUserDefinedStrings.setSelection(LoadTestEditorPlugin.getBooleanProp("save.cvp.strings"));
		
		m_clearUserDefinedStrings = new Button(group, SWT.PUSH);
		m_clearUserDefinedStrings.setText(LoadTestEditorPlugin.getResourceString("Prefs.ClearSaved"));
		m_clearUserDefinedStrings.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent event)
			{
				onClearCVPs();
			}
		});
	}
	
	//===================================================================
	protected void onClearCVPs()
	{
		ContentVpUI.clearUserDefinedStrings();
		// Clearing takes effect at once, not on apply, and nothing in this class enables the
		// button again.
		m_clearUserDefinedStrings.setEnabled(false);
	}
	
	//===================================================================
	private void createDigiCertsOptions(Composite details)
	{
		Group group = new Group(details, SWT.SHADOW_ETCHED_IN);
		group.setLayoutData(GridDataUtil.createHorizontalFill());
		group.setLayout(new GridLayout(2, false));		
		group.setText(LoadTestEditorPlugin.getResourceString("digiCertsTable")); //$NON-NLS-1$
		
		String label = LoadTestEditorPlugin.getResourceString("Auto.Dp.Pref");
		// A saved value and a store default are both read, because the combo shows the saved one
		// while performDefault later needs the default's index.
		String savedValue = LoadTestEditorPlugin.getStringProp("auto.dp.digicerts");
		String defaultValue = LoadTestEditorPlugin.getInstance().getPreferenceStore().getDefaultString("auto.dp.digicerts");

		int initialSelection = PROMPT_ME;
		int defaultSelection = PROMPT_ME;
		
		// Each value is matched against m_values. For example, a saved "never" with a default
		// "prompt" gives initialSelection 1 and defaultSelection 2. A value matching nothing keeps
		// PROMPT_ME.
		for (int i = 0; i < m_contents.length; i++)
		{
			if (savedValue.equals(m_values[i]))
			{
				initialSelection = i;
			}
			if (defaultValue.equals(m_values[i]))
			{
				defaultSelection = i;
			}				
		}
		
		Control[] controls = EditorUiUtil.createOptions(group, 
																label, 
																m_contents, 
																initialSelection,
																false,
																null);
		// The combo is taken from position 1 of the controls that createOptions returns.
		final Combo cmb = (Combo)controls[1];
		cmb.getAccessible().addAccessibleListener(new AccessibleAdapter(Action.removeMnemonics(label)));
		// The index of the default is recorded now, so a later reset does not have to read the
		// store again.
		OptionsGroup o = new OptionsGroup(cmb, "auto.dp.digicerts", defaultSelection);
		m_options.add(o);		
		
		
		//----------------------------------
		
		label = LoadTestEditorPlugin.getResourceString("Auto.Adjust.Opu.Pref");
		// The same matching is repeated for the second key, reusing the local variables.
		savedValue = LoadTestEditorPlugin.getStringProp("fix.opu.option");
		defaultValue = LoadTestEditorPlugin.getInstance().getPreferenceStore().getDefaultString("fix.opu.option");		
		
		initialSelection = PROMPT_ME;
		defaultSelection = PROMPT_ME;		
		
		for (int i = 0; i < m_contents.length; i++)
		{
			if (savedValue.equals(m_values[i]))
			{
				initialSelection = i;
			}

			if (defaultValue.equals(m_values[i]))
			{
				defaultSelection = i;
			}				
		}
		
		controls = EditorUiUtil.createOptions(group, 
																label, 
																m_contents, 
																initialSelection,
																false,
																null);
		final Combo cmb2 = (Combo)controls[1];
		cmb2.getAccessible().addAccessibleListener(new AccessibleAdapter(Action.removeMnemonics(label)));
		o = new OptionsGroup(cmb2, "fix.opu.option", defaultSelection);
		m_options.add(o);
		
	}
	
	//===================================================================
	public void performDefault()
	{
		IPreferenceStore ps = LoadTestEditorPlugin.getInstance().getPreferenceStore();		
		
		for (int i = 0; i < m_options.size() ; i++)
		{
			OptionsGroup og = m_options.get(i);
			// Only the widgets change here; the store is written in performApply.
			og.m_combo.select(og.defaultValue);
		}
		
		// The checkbox is reset to the store's default boolean, which is read live rather than
		// cached.
		m_saveUserDefinedStrings.setSelection(ps.getDefaultBoolean("save.cvp.strings"));
	}
	
	//===================================================================
	public boolean performApply()
	{
		IPreferenceStore ps = LoadTestEditorPlugin.getInstance().getPreferenceStore();		
		
		for (int i = 0; i < m_options.size() ; i++)
		{
			OptionsGroup og = m_options.get(i);
			// The selection index picks the string from m_values, so the UI order and the stored
			// values stay in step only while both arrays keep the same order.
			int selection = og.m_combo.getSelectionIndex();
			ps.setValue(og.m_key, m_values[selection]);
		}

		// Written after the combos; the store receives the values from every combo and the
		// checkbox in one pass.
		ps.setValue("save.cvp.strings", m_saveUserDefinedStrings.getSelection());
		
		return true;
	}	
	
}
