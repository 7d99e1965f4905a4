package com.ibm.rational.test.lt.testgen.ui.internal.dialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/**
 * Responds to the user pressing the 'Ctrl+C' key sequence.<br>
 * Copies the selected table lines to clipboard.
 */
class CopyKeyListener extends KeyAdapter {
	
	final TestGenerationLogControl control;

	CopyKeyListener(TestGenerationLogControl control) {
		this.control = control;
	}
	
	/*
	 * @see org.eclipse.swt.events.KeyAdapter#keyReleased(org.eclipse.swt.events.KeyEvent)
	 */
	@Override
	public void keyReleased(KeyEvent e) {

		// Exact equality, so Ctrl+Shift+C or other added modifiers do not trigger a copy. Letter
		// keys are reported as lowercase characters.
		if (e.stateMask == SWT.CTRL && e.keyCode == 'c') {
			control.copySelectionToClipboard(e.display);
		}
	}
}
