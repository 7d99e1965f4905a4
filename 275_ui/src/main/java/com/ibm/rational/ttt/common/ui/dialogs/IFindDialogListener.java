package com.ibm.rational.ttt.common.ui.dialogs;

/**
 * Told by the find dialog to look for a text.
 */
public interface IFindDialogListener
{
	/** Looks for the event's text; true when it was found. */
	public boolean doFind(FindDialogEvent event);
}
