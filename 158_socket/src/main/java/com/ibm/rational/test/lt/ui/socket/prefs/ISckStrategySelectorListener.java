/*
 * Notified when the selected strategy changes or completeness of the selection changes.
 */
package com.ibm.rational.test.lt.ui.socket.prefs;

public interface ISckStrategySelectorListener {
	
	public void strategyChanged (SckNamedStrategy strategy);
	
	public void completionChanged(boolean complete);
}
