/*
 * Callback receiving the CVIBrowser whose navigation history has just changed.
 */
package com.ibm.rational.testrt.viewers.ui.cvi;

public interface IHistoryListener
{
	public void historyChanged(CVIBrowser browser);
}
