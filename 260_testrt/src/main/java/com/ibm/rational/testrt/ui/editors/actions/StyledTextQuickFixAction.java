/*
 * Quick-fix action for a StyledText: on run it collects the markers at the caret offset from the
 * column marker helper and opens a quick-fix tooltip for them, passing the editor block as
 * context.
 */
package com.ibm.rational.testrt.ui.editors.actions;

import com.ibm.rational.testrt.test.ui.utils.StyledTextColumnMarker;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.quickfix.QuickFixToolTip;

import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.swt.custom.StyledText;

public class StyledTextQuickFixAction extends AbstractQuickFixAction {

	private StyledText control;
	private StyledTextColumnMarker col_markers;
	private IEditorBlock context;
	
	public StyledTextQuickFixAction(StyledText _st, 
			StyledTextColumnMarker _col_markers, IEditorBlock _context) {
		super();
		
		control = _st;
		col_markers = _col_markers;
		context = _context;
		
		// Overrides the base class, which starts disabled, so this action can run at once.
		setEnabled(true);
	}
	
	public void run() {
		int offset = control.getCaretOffset();
		List<IMarker> m = col_markers.getMarkersForOffset(offset);
		if (m != null && m.size() > 0) {
			QuickFixToolTip ttip = new QuickFixToolTip(control.getShell(), m, context);
			ttip.open();
		}
	}
}
