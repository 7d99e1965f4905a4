/*
 * Localized user-facing texts loaded by NLS; ECDTUtils binds the configuration name into
 * UNABLE_TO_FIND_COMPILER and UNABLE_TO_FIND_LINKER.
 */
package com.ibm.rational.testrt.managedbuild.ecdt;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {
	public static String TDP_OPTION_CATEGORY;
	public static String COMPILER_BASE;
	
	public static String TDP_OPTION_NAME;
	public static String GEN_INSTR;
	public static String UNABLE_TO_FIND_PLUGIN_ENTRY;
	public static String UNABLE_TO_FIND_COMPILER;
	public static String UNABLE_TO_FIND_LINKER;

	private MSG () {
	}
	
	static {
		initializeMessages(MSG.class.getName(), MSG.class);
	}
	
}
