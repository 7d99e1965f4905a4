/*
 * Base type holding a checked flag, false until setChecked is called.
 */
package com.ibm.rational.test.lt.ui.socket.prefs;

public class SckCheckableItem {

	private boolean	checked;
	
	public void setChecked(boolean _checked) {
		checked = _checked;
	}
	
	public boolean isChecked() {
		return checked;
	}
}
