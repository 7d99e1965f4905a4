/*
 * Cell editor for a MultipleValue that edits it through a MultipleCellEditorDialog; the
 * constructors only pass their arguments to DictionaryCellEditor.
 */
package com.ibm.rational.testrt.ui.dictionary.editors;

import com.ibm.rational.testrt.model.dictionary.value.MultipleValue;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class MultipleCellEditor extends DictionaryCellEditor {

	/**
	 * Constructor.
	 */
	public MultipleCellEditor() {
		super();
	}

	/**
	 * Constructor.
	 * 
	 * @param parent
	 */
	public MultipleCellEditor(Composite parent) {
		super(parent);
	}

	/**
	 * Constructor.
	 * 
	 * @param parent
	 * @param style
	 */
	public MultipleCellEditor(Composite parent, int style) {
		super(parent, style);
	}

	protected Object openDialogBox(Control cellEditorWindow) {
		// The dialog edits a copy of the current value, and only on OK does that copy become this
		// editor's value. The method returns null either way.
		MultipleCellEditorDialog dlg = new MultipleCellEditorDialog(cellEditorWindow.getShell(), (MultipleValue)doGetValue());
		if (dlg.open() == Window.OK) {
			doSetValue(dlg.getValue());
		}
		return null;
	}
}
