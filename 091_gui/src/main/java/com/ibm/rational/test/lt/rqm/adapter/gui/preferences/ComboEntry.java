/*
 * Declares the contract for a choice shown in a combo: a stored preference key plus display text.
 */
package com.ibm.rational.test.lt.rqm.adapter.gui.preferences;

public interface ComboEntry {
	public String getPreferenceKey();
	public String getHumanReadable();
}
