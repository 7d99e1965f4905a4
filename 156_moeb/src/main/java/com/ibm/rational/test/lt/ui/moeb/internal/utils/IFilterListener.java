package com.ibm.rational.test.lt.ui.moeb.internal.utils;

/**
 * Notified when the filter text changes.
 */
public interface IFilterListener {
	/**
	 * Receives the new filter text each time it changes.
	 */
	public void filterTextChanged( String aFilteredName );
}
