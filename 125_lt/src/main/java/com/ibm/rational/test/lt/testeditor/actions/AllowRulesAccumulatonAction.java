/*
 * Keeps a check-box action, the "dcrule.allow.accumulation" preference and the rule-generation
 * helper in step. Clicking calls run, which only writes the preference; the preference listener
 * then sets the check state and passes it to the helper through apply. That route means a change
 * made elsewhere in the store reaches the helper too. dispose must be called to detach the
 * listener from the plug-in's store.
 */
package com.ibm.rational.test.lt.testeditor.actions;

import com.ibm.rational.test.lt.datacorrelation.rules.ui.generator.RuleSetGenerationUIHelper;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

public class AllowRulesAccumulatonAction extends Action {

	private RuleSetGenerationUIHelper helper;
	
	public AllowRulesAccumulatonAction(RuleSetGenerationUIHelper helper) {
		super (LoadTestEditorPlugin.getResourceString("Allow.Rules.Action"),AS_CHECK_BOX); //$NON-NLS-1$ 
		setChecked(helper.isAccumulationAllowed());
		this.helper = helper;
		IPreferenceStore prefs = LoadTestEditorPlugin.getInstance().getPreferenceStore();
		prefs.addPropertyChangeListener(preferencesListener);
		// The preference overrides the helper's own value read above, but the helper is not told
		// until the preference next changes.
		setChecked(prefs.getBoolean("dcrule.allow.accumulation")); //$NON-NLS-1$
	}
	
	public void dispose() {
		LoadTestEditorPlugin.getInstance().getPreferenceStore().removePropertyChangeListener(preferencesListener);
	}
	
	public void run() {
		IPreferenceStore prefs = LoadTestEditorPlugin.getInstance().getPreferenceStore();
		prefs.setValue("dcrule.allow.accumulation", isChecked()); //$NON-NLS-1$
	}
	
	protected void apply() {
		helper.setAccumulationAllowed(isChecked());	
	}
	
	private final IPropertyChangeListener preferencesListener = new IPropertyChangeListener () {
		public void propertyChange(PropertyChangeEvent event) {
			if ("dcrule.allow.accumulation".equals(event.getProperty())) { //$NON-NLS-1$
				// The new value may arrive as a Boolean or as a String, depending on the writer.
				setChecked(Boolean.valueOf(String.valueOf(event.getNewValue())).booleanValue());
				apply();
			}
		}
	};
	
}
