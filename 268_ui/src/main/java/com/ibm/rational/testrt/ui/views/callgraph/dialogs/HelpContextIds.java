/*
 * Holds the workbench help context id attached to the function selection dialog.
 */
package com.ibm.rational.testrt.ui.views.callgraph.dialogs;

public class HelpContextIds {

	public static final String DLG_FUNCTION_SELECTION = "com.ibm.rational.testrt.ui.views.callgraph.wudg0180";

}
