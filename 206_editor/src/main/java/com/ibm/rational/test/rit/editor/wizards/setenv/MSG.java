/*
 * Holds the localized strings for the environment-replacement wizard. Eclipse NLS fills each
 * public static String field from the properties bundle named after this class when the class is
 * first loaded. The change classes bind some of them with arguments.
 */
package com.ibm.rational.test.rit.editor.wizards.setenv;

import org.eclipse.osgi.util.NLS;

public class MSG
	extends NLS
{
	/**
	 * Task name shown while the change tree is built, with one progress unit per project.
	 */
	public static String RECE_task_name ;
	public static String RECE_noChangesComposite_name ;
	public static String RECE_changesComposite_name ;
	public static String RECE_project_name ;
	/**
	 * Bound with the old and the new environment name to label an environment group.
	 */
	public static String RECE_environment_name ;
	/**
	 * Bound with the new environment name and the invocation label to name a single change.
	 */
	public static String REC_label ;
	public static String RER_name ;
	public static String REWP_description ;
	public static String REWP_unknownEnvironment_label ;
	public static String REWP_projectUsesEnvironmentForTest_label ;
	public static String REWP_replaceBy_label ;
	public static String REWP_noEnvironment_label ;
	public static String REWP_applyEnvironmentToSameProject_tooltip ;
	public static String REWP_applyEnvironmentToAllProject_tooltip ;
	public static String REWP_replaceEnvByEnv_tooltip ;
	public static String REWP_cannotReplaceEnvByEnv_tooltip ;
	public static String REWP_replaceDialog_title ;
	public static String REWP_noReplacePerformed_message ;
	public static String REWP_severalEnvWithSameName_message ;
	public static String REWP_loadFailure_message ;
	public static String REWP_resetEnvironment_tooltip ;

	static {
		// initialize resource bundle
		NLS.initializeMessages(MSG.class.getName(), MSG.class);
	}

	private MSG() {}
}
