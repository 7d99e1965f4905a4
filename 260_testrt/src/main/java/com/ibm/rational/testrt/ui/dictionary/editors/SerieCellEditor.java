/*
 * Cell editor for a SerieValue that edits its start, end and step through a SerieCellEditorDialog.
 */
package com.ibm.rational.testrt.ui.dictionary.editors;

import com.ibm.rational.testrt.model.dictionary.value.SerieValue;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class SerieCellEditor extends DictionaryCellEditor {

	/**
	 * Constructor.
	 */
	public SerieCellEditor() {
		super();
	}

	/**
	 * Constructor.
	 * 
	 * @param parent
	 */
	public SerieCellEditor(Composite parent) {
		super(parent);
	}

	/**
	 * Constructor.
	 * 
	 * @param parent
	 * @param style
	 */
	public SerieCellEditor(Composite parent, int style) {
		super(parent, style);
	}

	/**
	 * Open the dialog box widget.
	 */
	protected Object openDialogBox(Control cellEditorWindow) {
		// Hands the dialog the current value, which the dialog copies. On OK the edited copy
		// becomes this editor's value; otherwise the value is left as it was. Null is returned in
		// both cases.
		SerieCellEditorDialog dlg = new SerieCellEditorDialog(cellEditorWindow.getShell(), (SerieValue)doGetValue());
		if (dlg.open() == Window.OK) {
			doSetValue(dlg.getValue());
		}
		return null;
	}    
}
