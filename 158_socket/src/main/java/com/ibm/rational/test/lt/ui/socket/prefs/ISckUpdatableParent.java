/*
 * Single callback letting a child ask its parent to refresh.
 */
package com.ibm.rational.test.lt.ui.socket.prefs;

public interface ISckUpdatableParent {
	
	public void updateParent();
}
