/*
 * Carries one search request from the find dialog to its listener.
 */
package com.ibm.rational.ttt.common.ui.dialogs;

public class FindDialogEvent {
	public String find_text;
	public boolean find_forward;
	public boolean case_sensitive;
	public FindDialog find_dialog;
}
