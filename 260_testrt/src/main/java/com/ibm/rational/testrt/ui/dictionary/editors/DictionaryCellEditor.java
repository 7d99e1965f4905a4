package com.ibm.rational.testrt.ui.dictionary.editors;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.widgets.Composite;

/**
 * Cell editor of a dictionary value that is edited in a dialog: the cell shows the value's text
 * and its button opens the subclass's dialog.
 */
public abstract class DictionaryCellEditor extends DialogCellEditor {

	public DictionaryCellEditor() {
		super();
	}

	public DictionaryCellEditor(Composite parent) {
		super(parent);
	}

	public DictionaryCellEditor(Composite parent, int style) {
		super(parent, style);
	}
}
