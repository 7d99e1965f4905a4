/*
 * Calls the inherited start() when focus is lost and cancel() when it is regained, with the
 * runnable built using 250.
 */
package com.ibm.rational.testrt.test.ui.utils;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;

public abstract class AbstractFocusSustainer extends DelayedRunnable
implements FocusListener{
	
	public AbstractFocusSustainer() {
		super(250);
	}
	
	public void focusGained(FocusEvent e) {
		cancel();
	}

	public void focusLost(FocusEvent e) {
		start();
	}

	
}
