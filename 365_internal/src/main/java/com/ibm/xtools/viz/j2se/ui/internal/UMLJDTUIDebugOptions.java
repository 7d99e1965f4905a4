package com.ibm.xtools.viz.j2se.ui.internal;

/** The debug options of the Java visualisation's user interface plug-in, for its traces. */
public final class UMLJDTUIDebugOptions {

	public static final String METHODS_ENTERING = UMLJDTUIPlugin.PLUGIN_ID + "/debug/methods/entering"; //$NON-NLS-1$

	public static final String METHODS_EXITING = UMLJDTUIPlugin.PLUGIN_ID + "/debug/methods/exiting"; //$NON-NLS-1$

	public static final String EXCEPTIONS_CATCHING = UMLJDTUIPlugin.PLUGIN_ID + "/debug/exceptions/catching"; //$NON-NLS-1$

	private UMLJDTUIDebugOptions() {
	}
}
