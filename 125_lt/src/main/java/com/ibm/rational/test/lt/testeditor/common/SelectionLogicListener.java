/*
 * Keeps key-binding actions disabled while the styled text's selection overlaps any range tracked
 * by the logic object, and enabled otherwise.
 */
package com.ibm.rational.test.lt.testeditor.common;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SelectionLogicListener extends SelectionAdapter {
	
	private final StyledTextLogic logic;
	
	SelectionLogicListener(StyledTextLogic logic) {
		this.logic = logic;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		// Without a widget there is no selection to check, so the key-binding state is left
		// unchanged.
		if (logic.m_st == null)
			return;
		
		// if the selection touches any range
		// disable keybinding actions
		boolean overlap = logic.isSelectionOverlapsWithRangesEx(false, false) || logic.isSelectionOverlapsWithRangesEx(true, true);
		
		logic.enableKeyBindings(overlap == false);
	}
}
