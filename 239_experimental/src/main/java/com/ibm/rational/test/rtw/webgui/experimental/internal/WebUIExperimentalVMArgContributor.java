/*
 * Builds the key/value launch arguments for a test run from the experimental plug-in's preference
 * store. getTestArguments asks PreferenceExtensionUtils for the contributed feature entries and
 * hands each one to an inline parser, which expands grouped features into their sub-entries.
 * addArg then turns each entry into a value according to its type. Schedule runs get exactly the
 * same arguments as single tests.
 */
package com.ibm.rational.test.rtw.webgui.experimental.internal;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.execution.ui.extensions.IArgumentContributor2;
import com.ibm.rational.test.rtw.webgui.experimental.ExperimentalPlugin;
import com.ibm.rational.test.rtw.webgui.experimental.ui.ExperimentalPreferenceEntry;
import com.ibm.rational.test.rtw.webgui.experimental.ui.PreferenceExtensionUtils;

import java.util.Hashtable;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.hyades.models.common.testprofile.TPFTest;
import org.eclipse.jface.preference.IPreferenceStore;

public class WebUIExperimentalVMArgContributor implements IArgumentContributor2 {
	
	public WebUIExperimentalVMArgContributor(){
	};

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.execution.ui.extensions.IArgumentContributor#initialize(org.eclipse.hyades.models.common.testprofile.TPFTest, org.eclipse.debug.core.ILaunchConfiguration)
	 */
	public void initialize(final TPFTest test,	ILaunchConfiguration launchConfiguration) {
		;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.execution.ui.extensions.IArgumentContributor#getTestArguments(org.eclipse.hyades.models.common.testprofile.TPFTest)
	 */
	public Hashtable<String, String> getTestArguments(TPFTest test) {
		final Hashtable<String, String> args = new Hashtable<String, String>();
		final IPreferenceStore store = ExperimentalPlugin.getDefault().getPreferenceStore();
		
		PreferenceExtensionUtils.PreferenceParser prefParser = new PreferenceExtensionUtils.PreferenceParser() {
			public void use(ExperimentalPreferenceEntry prefs) {
				// A grouped feature contributes only its sub-entries; the group entry itself never
				// becomes an argument.
				if(prefs.hasOwnPreferences()){
					for(ExperimentalPreferenceEntry e : prefs.getSubEntries()){
						addArg(args, e, store);
					}
				}else{
					addArg(args, prefs, store);
				}
			}
		};

		PreferenceExtensionUtils.parseExtensionPoints(prefParser);

		// The wouldLog check at level 11 skips building the argument string when that level is not
		// logged.
		if(PDLog.INSTANCE.wouldLog(ExperimentalPlugin.getDefault(), 11)){
			PDLog.INSTANCE.log(ExperimentalPlugin.getDefault(), "CRRTWW0400I_PLAYBACK_EXPERIMENTAL_PARAMS", 11, new String[]{args.toString()}); //$NON-NLS-1$
		}
		return args;
	}

	/**
	 * Adds one argument only when the stored value is meaningful: a boolean only when true, text
	 * only when non-empty, and file or directory paths only when non-empty, wrapped in double
	 * quotes, so /tmp/my dir becomes "/tmp/my dir". An integer is always added, so an unset value
	 * still appears as the store's int default.
	 */
	private static void addArg(Hashtable<String, String> args, ExperimentalPreferenceEntry prefs, IPreferenceStore store) {
		String id = prefs.getPreferenceId();
		switch(prefs.getType()){
			case BOOLEAN:
				boolean bval = store.getBoolean(id);
				if(bval)
					args.put(id, Boolean.toString(bval));
				return;
			case TEXT:
				String sval = store.getString(id);
				if((sval != null)&&(!sval.isEmpty()))
					args.put(id, sval);
				return;
			case INTEGER:
				args.put(id, Integer.toString(store.getInt(id)));
				return;
			case FILE:
			case DIRECTORY:
				String fval = store.getString(id);
				if((fval != null)&&(!fval.isEmpty())){
					fval = new StringBuilder("\"").append(fval).append("\"").toString();//$NON-NLS-1$ //$NON-NLS-2$
					args.put(id, fval);
				}
				return;
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.execution.ui.extensions.IArgumentContributor#getTestArgumentsForSchedule(org.eclipse.hyades.models.common.testprofile.TPFTest)
	 */
	public Hashtable<String, String> getTestArgumentsForSchedule(TPFTest test) {
		// Schedules reuse the per-test argument set unchanged.
		return getTestArguments(test);
	}
}
