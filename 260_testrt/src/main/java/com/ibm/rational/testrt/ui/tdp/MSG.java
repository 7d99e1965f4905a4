/*
 * Binds each public static String field to the message with the same key in the properties bundle
 * named after this class. NLS loads that bundle once, when the class loads. The package's views,
 * handlers and wizards then read the fields as plain constants.
 */
package com.ibm.rational.testrt.ui.tdp;

import org.eclipse.osgi.util.NLS;

/**
 * The messages of this package's views, handlers and wizards.
 */
public class MSG extends NLS {

	public static String TDPView_EditAction_title;
	public static String TDPView_EditAction_tooltip;
	public static String TDPView_ShowDetailsAction_title;
	public static String TDPView_ShowDetailsAction_tooltip;
	public static String TDPView_openPrefAction_title;
	public static String TDPView_openPrefAction_tooltip;
	public static String TDPView_refreshAction_title;
	public static String TDPView_refreshAction_tooltip;
	public static String TDP_Properties;
	public static String TDP_Values;
	public static String TDP_cFlags;
	public static String TDP_cppFlags;
	public static String TDP_dynamicLibExtension;
	public static String TDP_exeExtension;
	public static String TDP_fullPath;
	public static String TDP_includePaths;
	public static String TDP_iniFileName;
	public static String TDP_languageString;
	public static String TDP_ldFlags;
	public static String TDP_libraryPaths;
	public static String TDP_libs;
	public static String TDP_objExtension;
	public static String TDP_path;
	public static String TDP_srcExtension;
	public static String TDP_staticLibExtension;
	public static String TDP_tcFlags;
	public static String TDP_version;
	public static String TDP_xdpfile;

	static {
		// Runs when the class is first used, so every field holds its text before any code reads
		// it.
		NLS.initializeMessages(MSG.class.getName(), MSG.class);
	}

	/**
	 * The class only holds static fields and is never instantiated.
	 */
	private MSG() {
	}
}
