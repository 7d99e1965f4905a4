/*
 * Registers the default values for the load test editor's preferences in the plugin store.
 * Boolean, string and integer defaults are set directly, while the color defaults come from
 * InfoColorPrefs and CorrelationColorPrefs. setDefault changes only the default layer, so values a
 * user has saved still take precedence. When the plugin is debugging, some prompt-related keys
 * also lose their saved values.
 */
package com.ibm.rational.test.lt.testeditor.preferences;

import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class LoadTestEditorPreferencesInitializer extends
		AbstractPreferenceInitializer {

	public LoadTestEditorPreferencesInitializer() {
	}

	/**
	 * Several keys here are literals rather than constants, and they must match the strings used
	 * by the pages, such as "REF_UNIQUE_OMIT_MSG" and "Show.More.Options".
	 */
	public void initializeDefaultPreferences() {
		final LoadTestEditorPlugin plugin = LoadTestEditorPlugin.getInstance();
		IPreferenceStore prefs = plugin.getPreferenceStore();
		prefs.setDefault(ILtPreferenceConstants.PCN_AUTO_GENERATE_DEFAULT_DATAPOOL,
				true);
		prefs.setDefault(ILtPreferenceConstants.PCN_ASK_TO_GENERATE_DEEFAULT_DP,
				false);
		prefs.setDefault(ILtPreferenceConstants.PCN_IMPORT_DEFAULT_DATAPOOL, true);
		// These three keys take the string "prompt" rather than a boolean.
		prefs.setDefault(ILtPreferenceConstants.PCN_CONFIRM_DEFAULT_DATAPOOL, "prompt");  //$NON-NLS-1$
		prefs.setDefault(ILtPreferenceConstants.PCN_FIX_OPU_OPTION, "prompt");  //$NON-NLS-1$
		prefs.setDefault(ILtPreferenceConstants.PCN_AUTO_DP_DIGICERTS, "prompt"); //$NON-NLS-1$
		prefs.setDefault(ILtPreferenceConstants.PCN_STORE_VP_STRINGS, true);
		prefs.setDefault(ILtPreferenceConstants.PCN_FIT_SCREEN_ID, true);

		// colors
		InfoColorPrefs.setDefaults(prefs);
		// InfoColorPrefs sets info.color.bg and info.color.used.
		CorrelationColorPrefs.setDefaults(prefs);

		prefs.setDefault(ILtPreferenceConstants.PCN_SRH_INCLUDE_SUBST, true);
		prefs.setDefault(ILtPreferenceConstants.PCN_SRH_INCLUDE_OVERLAPS, true);
		prefs.setDefault(ILtPreferenceConstants.PCN_COMPARE_ENCODED_TO_UNENCODED, true);

		// These three defaults use literal keys.
		prefs.setDefault("REF_UNIQUE_OMIT_MSG", false); //$NON-NLS-1$
		prefs.setDefault("ShowDatapoolCandidatesDialog.link", false); //$NON-NLS-1$
		prefs.setDefault("ShowDatapoolCandidatesDialog.auto", true); //$NON-NLS-1$


		// The counter starts at 0, and both find-more actions start at "prompt"; the
		// restore-prompts button returns the action keys to these values.
		prefs.setDefault(ILtPreferenceConstants.FIND_MORE_PREF_COUNTER, 0);
		prefs.setDefault(ILtPreferenceConstants.FIND_MORE_DEF_ACTION, "prompt"); //$NON-NLS-1$
		prefs.setDefault(ILtPreferenceConstants.FIND_MORE_DEF_ACTION_AUTO,"prompt"); //$NON-NLS-1$
		
		prefs.setDefault(ILtPreferenceConstants.LINK_WITH_DSV_MSG, 0);
		prefs.setDefault(ILtPreferenceConstants.SHOW_LINK_WITH_DSV_MSG, true);
		
		prefs.setDefault(ILtPreferenceConstants.MS_CREATE_RANGE, true);
		
		// Defaults to the prompt code (0) and allows rule accumulation (true), both read from
		// ILtPreferenceConstants.
		prefs.setDefault(ILtPreferenceConstants.DC_RULES_ON_SAVE_ACTION, ILtPreferenceConstants.DC_RULES_ON_SAVE_ACTION_DEFAULT);
		prefs.setDefault(ILtPreferenceConstants.ALLOW_DC_RULE_ACCUMULATION, ILtPreferenceConstants.ALLOW_DC_RULE_ACCUMULATION_DEFAULT);
		
		// Runs after the setDefault calls, so setToDefault drops any saved values and the defaults
		// above apply again on each debug start.
		if(plugin.isDebugging()) {
			prefs.setToDefault(ILtPreferenceConstants.FIND_MORE_PREF_COUNTER);
			prefs.setToDefault(ILtPreferenceConstants.FIND_MORE_DEF_ACTION);
			prefs.setToDefault(ILtPreferenceConstants.FIND_MORE_DEF_ACTION_AUTO);
			prefs.setToDefault(ILtPreferenceConstants.LINK_WITH_DSV_MSG);
			prefs.setToDefault(ILtPreferenceConstants.SHOW_LINK_WITH_DSV_MSG);
		}
		
		// Same key as DataCorrelationGUIOptions.SHOW_MORE_OPTIONS; the more-options checkbox
		// starts unchecked.
		prefs.setDefault("Show.More.Options", false);  //$NON-NLS-1$ 
	}
}
