/*
 * Gives access to the ActionsControl that serves as an owner's action bar.
 */
package com.ibm.rational.ttt.common.ui.formview.internal;

public interface IActionBarOwner {
	
	ActionsControl getActionBar();

}
