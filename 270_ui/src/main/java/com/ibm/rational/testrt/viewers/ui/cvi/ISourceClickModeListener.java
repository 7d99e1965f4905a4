/*
 * Callback receiving the new integer source click mode after each change.
 */
package com.ibm.rational.testrt.viewers.ui.cvi;

public interface ISourceClickModeListener
{
	public void sourceClickModeChanged(int clickMode);
}
