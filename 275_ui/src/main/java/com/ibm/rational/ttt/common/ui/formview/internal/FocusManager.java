/*
 * Records the control that last gained focus, together with the BlockArea stored on it under
 * BLOCK, and turns Tab and Shift+Tab traversal into setNextFocus and setPreviousFocus calls on
 * that block. When the blocks have no control left to focus, the viewer's tab list takes over.
 */
package com.ibm.rational.ttt.common.ui.formview.internal;

import com.ibm.rational.ttt.common.ui.formview.LazyWidgetFormViewer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.widgets.Control;

public class FocusManager implements FocusListener, TraverseListener {
	
	public static final String BLOCK = "BLOCK";
	
	private LazyWidgetFormViewer viewer;
	private Control focus;
	private BlockArea block;
	
	public FocusManager(LazyWidgetFormViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void focusGained(FocusEvent event) {
		focus = (Control) event.widget;
		// The block is read from the control's data under BLOCK, so focusable controls must be
		// tagged with it.
		block = (BlockArea) focus.getData(BLOCK);
	}

	@Override
	public void focusLost(FocusEvent event) {
	}

	public Control getFocusControl() {
		// A disposed control counts as no focus.
		if (focus != null && !focus.isDisposed()) {
			return focus;
		} else {
			return null;
		}
	}

	public BlockArea getFocusBlock() {
		if (focus != null && !focus.isDisposed()) {
			return block;
		} else {
			return null;
		}
	}

	@Override
	public void keyTraversed(TraverseEvent event) {
		boolean focusSet = true;
		// Other traversal kinds return early and are left untouched.
		if (event.detail == SWT.TRAVERSE_TAB_NEXT) {
			focusSet = block.setNextFocus(focus);
		} else if (event.detail == SWT.TRAVERSE_TAB_PREVIOUS) {
			focusSet = block.setPreviousFocus(focus);
		} else {
			return;
		}
		if (focusSet) {
			// The block has already moved the focus, so TRAVERSE_NONE stops SWT from moving it
			// again.
			event.doit = true;
			event.detail = SWT.TRAVERSE_NONE;
		} else {
			// No more control to give the focus to in the blocks:
			// hand the tab list back to the viewer, starting from the
			// current control, and let the traversal go on.
			event.doit = true;
			viewer.setTabList(focus);
		}
	}

	/**
	 * Both getters return null until the next focusGained.
	 */
	public void reset() {
		block = null;
		focus = null;
	}

}
