/*
 * Starts in-place editing of one column of the single selected row in a JFace column viewer. The
 * constructor maps a 1-based column number from 1 to 7 onto one of seven command ids, used as both
 * action id and definition id, so each column can have its own key binding. Run converts that
 * number to a 0-based index and asks the viewer to edit that cell.
 */
package com.ibm.rational.testrt.ui.editors.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;

public class EditColumnAction extends Action {

	public static final String ID_1 = "com.ibm.rational.testrt.ui.editColumn1"; //$NON-NLS-1$
	public static final String ID_2 = "com.ibm.rational.testrt.ui.editColumn2"; //$NON-NLS-1$
	public static final String ID_3 = "com.ibm.rational.testrt.ui.editColumn3"; //$NON-NLS-1$
	public static final String ID_4 = "com.ibm.rational.testrt.ui.editColumn4"; //$NON-NLS-1$
	public static final String ID_5 = "com.ibm.rational.testrt.ui.editColumn5"; //$NON-NLS-1$
	public static final String ID_6 = "com.ibm.rational.testrt.ui.editColumn6"; //$NON-NLS-1$
	public static final String ID_7 = "com.ibm.rational.testrt.ui.editColumn7"; //$NON-NLS-1$

	private int column;
	private ColumnViewer viewer;

	public EditColumnAction(int _column, ColumnViewer _viewer) {
		viewer = _viewer;
		column = _column;
		// Any value outside 1..7 is rejected, so no action exists without a matching command id.
		switch (column) {
		case 1:
			setActionDefinitionId(EditColumnAction.ID_1);
			setId(EditColumnAction.ID_1);
			break;
		case 2:
			setActionDefinitionId(EditColumnAction.ID_2);
			setId(EditColumnAction.ID_2);
			break;
		case 3:
			setActionDefinitionId(EditColumnAction.ID_3);
			setId(EditColumnAction.ID_3);
			break;
		case 4:
			setActionDefinitionId(EditColumnAction.ID_4);
			setId(EditColumnAction.ID_4);
			break;
		case 5:
			setActionDefinitionId(EditColumnAction.ID_5);
			setId(EditColumnAction.ID_5);
			break;
		case 6:
			setActionDefinitionId(EditColumnAction.ID_6);
			setId(EditColumnAction.ID_6);
			break;
		case 7:
			setActionDefinitionId(EditColumnAction.ID_7);
			setId(EditColumnAction.ID_7);
			break;
		default:
			throw new IllegalArgumentException("column is ouside supported range: " + column); //$NON-NLS-1$
		}
	}

	public int getColumn() {
		return column;
	}

	public void run() {
		StructuredSelection ss = (StructuredSelection)viewer.getSelection();
		// Editing is attempted only when exactly one element is selected.
		if (ss != null && ss.size() == 1) {
			Object element = ss.getFirstElement();
			// Example: column 3 edits viewer column index 2.
			int col = getColumn() - 1;
			Control ctrl = viewer.getControl();
			int col_count = 0;
			if (ctrl instanceof Tree) {
				col_count = ((Tree)ctrl).getColumnCount();
			} else {
				col_count = ((Table)ctrl).getColumnCount();
			}
			// Skips editing when the control has fewer columns, for example column 4 on a
			// three-column table.
			if (col < col_count) {
				viewer.editElement (element, col);
			}
		}
	}
}
