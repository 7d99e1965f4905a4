/*
 * Cell editor for a RangeValue that edits its minimum and maximum through a RangeCellEditorDialog.
 */
package com.ibm.rational.testrt.ui.dictionary.editors;

import com.ibm.rational.testrt.model.dictionary.value.RangeValue;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class RangeCellEditor extends DictionaryCellEditor {

	/**
	 * Constructor.
	 */
	public RangeCellEditor() {
		super();
	}

	/**
	 * Constructor.
	 * 
	 * @param parent
	 */
	public RangeCellEditor(Composite parent) {
		super(parent);
	}

	/**
	 * Constructor.
	 * 
	 * @param parent
	 * @param style
	 */
	public RangeCellEditor(Composite parent, int style) {
		super(parent, style);
	}

	protected Object openDialogBox(Control cellEditorWindow) {
		// The dialog works on a copy. On OK the edited copy becomes this editor's value, on Cancel
		// nothing changes, and null is returned in both cases.
		RangeCellEditorDialog dlg = new RangeCellEditorDialog(cellEditorWindow.getShell(), (RangeValue)doGetValue());
		if (dlg.open() == Window.OK) {
			doSetValue(dlg.getValue());
		}
		return null;
	}
}
