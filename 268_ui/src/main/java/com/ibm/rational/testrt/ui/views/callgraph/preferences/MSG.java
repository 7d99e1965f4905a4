/*
 * Holds the preference page's translated labels as public static String fields. NLS fills them
 * when the class loads, matching each field name to a key in the message bundle named after this
 * class.
 */
package com.ibm.rational.testrt.ui.views.callgraph.preferences;

import org.eclipse.osgi.util.NLS;

/**
 *  Utility class that externalizes Strings.
 */
public class MSG extends NLS {
	/**
	 * The bundle base name is the fully qualified class name, so the properties file must sit in
	 * this package under this class's simple name.
	 */
	private static final String BUNDLE_NAME = MSG.class.getName();

	/**
	 * The constructor is private because the class holds only static fields and is never
	 * instantiated.
	 */
	private MSG() {}

	public static String CallGraphPreferencePage_pageLongTitle;
	public static String CallGraphPreferencePage_pageDescription;

	public static String CallGraphPreferencePage_cgFgSelection;
	public static String CallGraphPreferencePage_cgBgSelection;
	public static String CallGraphPreferencePage_cgTextSelection;
	public static String CallGraphPreferencePage_cgLineWSelection;
	public static String CallGraphPreferencePage_cgBackgroundNode;
	public static String CallGraphPreferencePage_cgForegroundNode;
	public static String CallGraphPreferencePage_cgTextColor;
	public static String CallGraphPreferencePage_cgFgStubbed;
	public static String CallGraphPreferencePage_cgBgStubbed;
	public static String CallGraphPreferencePage_cgTextStubbed;
	public static String CallGraphPreferencePage_bgHighlight;
	public static String CallGraphPreferencePage_fgHighlight;
	public static String CallGraphPreferencePage_TextHighlight;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, MSG.class);
	}
}
