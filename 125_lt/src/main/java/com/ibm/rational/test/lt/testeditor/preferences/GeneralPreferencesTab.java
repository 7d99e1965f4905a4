/*
 * Builds a preferences tab of combos that each offer the same three choices, plus a checkbox and a
 * clear button for saved content verification point strings. Combo index i shows m_contents[i] and
 * is stored as m_values[i], so ALWAYS, NEVER and PROMPT_ME must stay in the same order as both
 * arrays. createContent adds every combo to m_options together with its preference key.
 * performApply writes each combo's mapped value under that key, and performDefault resets each
 * combo to PROMPT_ME. setDefaults is static and registers the store defaults without needing a tab
 * instance.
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
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class GeneralPreferencesTab extends TestPreferenceContributor
		implements ILtPreferenceConstants {
	/**
	 * These are indexes into m_contents and m_values, and so they are also combo selection
	 * indexes.
	 */
	static final int ALWAYS = 0;
	static final int NEVER = 1;
	static final int PROMPT_ME = 2;
	
	/**
	 * Pairs a combo with the preference key it is loaded from and saved under; createContent
	 * builds these, and performApply and performDefault read them.
	 */
	class OptionsGroup 
	{
		Combo m_combo = null;
		String m_key = null; 
		OptionsGroup (Combo combo, String key)
		{
			m_combo = combo; m_key = key;
		}
		
	};
	/**
	 * Each createContent call appends one entry per combo it builds; the list holds OptionsGroup
	 * objects.
	 */
	ArrayList m_options = new ArrayList ();
	/**
	 * Holds the visible choice labels, resolved from resources in the constructor, in the same
	 * order as m_values.
	 */
	private String [] m_contents;
	/**
	 * Holds the stored preference strings; entry i is the value saved for combo index i.
	 */
	private String [] m_values = new String [] {
			"always","never","prompt"};
	private Button m_saveUserDefinedStrings;
	private Button m_clearUserDefinedStrings;
	
	public GeneralPreferencesTab ()
	{
		// The order yes, no, prompt must match m_values so that index 0 means "always" and index 2
		// means "prompt".
		m_contents = new String [] {
				LoadTestEditorPlugin.getResourceString("Prf.Add.Move.Yes"),
				LoadTestEditorPlugin.getResourceString("Prf.Add.Move.No"),
				LoadTestEditorPlugin.getResourceString("Prf.Add.Move.Prompt")
				};
	}
	
	public boolean createContent(Composite details) {
		// setLabelType and setFlat return the previous settings, which are restored at the end so
		// later EditorUiUtil users are unaffected by this page.
		Class oldLabelType = EditorUiUtil.setLabelType(Label.class);
		boolean oldFlat = EditorUiUtil.setFlat(false);

		// Argument two is the title resource key, argument three the label resource key, and
		// argument four the preference key read for the initial choice and written back on apply.
		createOptionsGroup(details,"Prf.Add.Trans.Title","Prf.Add.Trans.Label","move.into.trans");
		createOptionsGroup(details,"Prf.Add.If.Title","Prf.Add.If.Label","move.into.if");
		createOptionsGroup(details,"Prf.Add.Loop.Title","Prf.Add.Loop.Label","move.into.loop");
		createOptionsGroup(details,"Prf.Add.Rs.Title","Prf.Add.Rs.Label","move.into.rs");
		createOptionsGroup(details,"Prf.Remove.Children.Title","Prf.Remove.Children.Label","keep.children.on.del");
		// Adds two more tracked combos, for the keys auto.dp.digicerts and fix.opu.option.
		createDigiCertsOptions(details);
		createContentVpOptions(details);
		
		EditorUiUtil.setLabelType(oldLabelType);
		EditorUiUtil.setFlat(oldFlat);

		return true;
	}
	private void createContentVpOptions(Composite details) {
		Group group = new Group(details, SWT.SHADOW_ETCHED_IN);
		group.setLayoutData(GridDataUtil.createHorizontalFill());
		group.setLayout(new GridLayout(2, false));
		group.setText(LoadTestEditorPlugin.getResourceString("ContentVPs.Label"));
		m_saveUserDefinedStrings = new Button(group, SWT.CHECK);
		m_saveUserDefinedStrings.setLayoutData(GridDataUtil.createHorizontalFill());
		m_saveUserDefinedStrings.setText(LoadTestEditorPlugin.getResourceString("ContentVp.Save.Strings"));
		// The checkbox starts from the stored boolean and is written back only in performApply.
		m_saveUserDefinedStrings.setSelection(LoadTestEditorPlugin.getBooleanProp("save.cvp.strings"));
		
		m_clearUserDefinedStrings = new Button(group, SWT.PUSH);
		m_clearUserDefinedStrings.setText(LoadTestEditorPlugin.getResourceString("Prefs.ClearSaved"));
		// Clearing takes effect at once rather than waiting for Apply.
		m_clearUserDefinedStrings.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				onClearCVPs();
			}
		});
	}

	/**
	 * Deletes the saved strings immediately and disables the button, so it cannot be pressed again
	 * while this page's controls exist.
	 */
	protected void onClearCVPs()
	{
		ContentVpUI.clearUserDefinedStrings();
		m_clearUserDefinedStrings.setEnabled(false);
	}
	private void createDigiCertsOptions(Composite details) {
		Group group = new Group(details, SWT.SHADOW_ETCHED_IN);
		group.setLayoutData(GridDataUtil.createHorizontalFill());
		group.setLayout(new GridLayout(2, false));
		group.setText(LoadTestEditorPlugin.getResourceString("digiCertsTable"));
		String label =  LoadTestEditorPlugin.getResourceString("Auto.Dp.Pref");
		String savedValue = LoadTestEditorPlugin.getStringProp("auto.dp.digicerts");
		// A stored value that matches none of m_values leaves the combo on PROMPT_ME.
		int defaultSelection = PROMPT_ME;
		// The loop bound is m_contents.length but the lookup indexes m_values, so both arrays must
		// have equal length; for example, a stored "never" matches at i = 1, which is NEVER.
		for(int i=0;i<m_contents.length;i++){
			if(savedValue.equals(m_values[i])){
				defaultSelection = i;
				break;
			}
		}
		Control[] controls = EditorUiUtil.createOptions(group, label, m_contents,
				defaultSelection, false, null);
		// createOptions returns the label at index 0 and the combo at index 1.
		Combo cmb = (Combo) controls[1];
		// The accessible name is the label text with its mnemonic markers removed.
		cmb.getAccessible().addAccessibleListener(new AccessibleAdapter(Action.removeMnemonics(label)));
		OptionsGroup o = new OptionsGroup(cmb, "auto.dp.digicerts");
		m_options.add(o);
		
		label =  LoadTestEditorPlugin.getResourceString("Auto.Adjust.Opu.Pref");
		// Repeats the same lookup and fallback for the second option in this group.
		savedValue = LoadTestEditorPlugin.getStringProp("fix.opu.option"); //$NON-NLS-1$
		defaultSelection = PROMPT_ME;
		for(int i=0;i<m_contents.length;i++){
			if(savedValue.equals(m_values[i])){
				defaultSelection = i;
				break;
			}
		}
		controls = EditorUiUtil.createOptions(group, label, m_contents, defaultSelection, false, null);
		cmb = (Combo) controls[1];
		cmb.getAccessible().addAccessibleListener(new AccessibleAdapter(Action.removeMnemonics(label)));
		o = new OptionsGroup(cmb, "fix.opu.option");
		m_options.add(o);
		
	}
	/**
	 * Returns true unconditionally, so this tab never blocks leaving the page.
	 */
	public boolean okToLeave() {
		return true;
	}
	

    /**
     * Resets every tracked combo to PROMPT_ME, which matches the "prompt" default each key gets in
     * setDefaults. The checkbox is set to the default registered for it in setDefaults.
     */
    public void performDefault()
	{
    	IPreferenceStore ps = LoadTestEditorPlugin.getInstance().getPreferenceStore();
		// Defaults are registered again first, so that the checkbox default read below is present
		// in the store.
		setDefaults(ps);
		
		for (int i = 0; i < m_options.size(); i++) {
			OptionsGroup og = (OptionsGroup) m_options.get(i);
			og.m_combo.select(PROMPT_ME);
		}
		
		m_saveUserDefinedStrings.setSelection(ps.getDefaultBoolean("save.cvp.strings"));
	}
    
    /**
     * setDefault only sets fallback values and leaves values the user saved unchanged; several
     * keys here, such as move.into.containers and screenshot.fit.boolean, have no control on this
     * tab.
     */
    public static void setDefaults(IPreferenceStore store) {
		store.setDefault("move.into.loop", "prompt");
		store.setDefault("move.into.trans", "prompt");
		store.setDefault("move.into.if", "prompt");
		store.setDefault("move.into.rs", "prompt");
		store.setDefault("move.into.containers", "prompt");
		store.setDefault("keep.children.on.del", "prompt");
		
		store.setDefault("auto.gen.def.dp", true);
		store.setDefault("ask.gen.def.dp", false);
		store.setDefault("import.def.datapool", true);
		store.setDefault("confirm.def.datapool", "prompt");
		
		store.setDefault("fix.opu.option", "prompt");
		
		//DigiCerts options
		store.setDefault("auto.dp.digicerts", "prompt");
		store.setDefault("save.cvp.strings", true);
		store.setDefault("screenshot.fit.boolean", true);
	}

	/**
	 * Each combo must have a selection: getSelectionIndex is used directly as an m_values index,
	 * so index 0 stores "always".
	 */
	public boolean performApply() {
		IPreferenceStore ps = LoadTestEditorPlugin.getInstance().getPreferenceStore();
		for(int i=0;i<m_options.size();i++){
			OptionsGroup og = (OptionsGroup) m_options.get(i); 
			int selection = og.m_combo.getSelectionIndex();
			ps.setValue(og.m_key , m_values[selection]);
		}
		ps.setValue("save.cvp.strings", m_saveUserDefinedStrings.getSelection());
		return true;
	}

	/**
	 * prompt1 is the group title resource key, prompt2 the label resource key, and keyValue the
	 * preference key.
	 */
	private void createOptionsGroup(Composite details,
			String prompt1,
			String prompt2,
			String keyValue)
	{
		Group group = new Group(details, SWT.SHADOW_ETCHED_IN);
		GridLayout layout = new GridLayout(2, false);
		group.setLayout(layout);
		group.setText(LoadTestEditorPlugin.getResourceString(prompt1));
		GridData gData = GridDataUtil.createHorizontalFill();
		group.setLayoutData(gData);
		String label =  LoadTestEditorPlugin.getResourceString(prompt2);
		String savedValue = LoadTestEditorPlugin.getStringProp(keyValue);
		int defaultSelection = PROMPT_ME;
		for(int i=0;i<m_contents.length;i++){
			if(savedValue.equals(m_values[i])){
				defaultSelection = i;
				break;
			}
		}
		Control [] controls = EditorUiUtil.createOptions(group, label, m_contents,
				defaultSelection, false, null);
		Label cla = (Label) controls[0];
		// Gives the label the group's background image so that it blends with the group.
		cla.setBackgroundImage(group.getBackgroundImage());
		Combo cmb = (Combo) controls[1];
		// Unlike createDigiCertsOptions, this passes the resource key and the plugin helper
		// instead of the resolved label text.
		cmb.getAccessible().addAccessibleListener
				(new AccessibleAdapter(prompt2,LoadTestEditorPlugin.getPluginHelper()));
		OptionsGroup o = new OptionsGroup(cmb,keyValue);
		m_options.add(o);
	}
	public String getLabel() {
		String mask = super.getLabel();
		// For example, "%Foo" becomes "Foo", which is then looked up as a resource key; a label
		// without a leading % is looked up unchanged.
		if (mask.charAt(0) == '%') {	// mask lines start with %
			mask = mask.substring(1);
		}
		return LoadTestEditorPlugin.getResourceString(mask);
	}
}
