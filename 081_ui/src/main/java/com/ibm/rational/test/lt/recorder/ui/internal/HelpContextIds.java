/*
 * Builds the help context identifiers for the file location and client selection wizard pages by
 * appending a fixed page code to the plugin identifier.
 */
package com.ibm.rational.test.lt.recorder.ui.internal;

public class HelpContextIds {

	public static final String FILE_LOCATION_PAGE = RecorderUiPlugin.PLUGIN_ID + ".crnw0020";
	public static final String CLIENT_SELECTION_PAGE = RecorderUiPlugin.PLUGIN_ID + ".crnw0030";
}
