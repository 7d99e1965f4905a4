package com.ibm.rational.testrt.test.ui.utils;

import com.ibm.rational.testrt.model.datatypes.CurveType;
import com.ibm.rational.testrt.test.model.ChartAccess;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Combo editor of a curve's type (initialisation, expected, obtained and its bounds), beside
 * AxisCellEditor in a chart's curve table.
 */
public class CurveTypeCellEditor extends CellEditor {

	private CCombo editor;
	private CurveType choosen_type;

	public CurveTypeCellEditor(Composite parent, IEditorBlock _model) {
		super(parent);
	}

	protected Control createControl(Composite parent) {
		editor = new CCombo(parent, SWT.READ_ONLY);
		editor.setFont(parent.getFont());
		editor.setBackground(parent.getBackground());
		editor.setLayout(new FillLayout());
		for (CurveType t : CurveType.VALUES)
			editor.add(ChartAccess.GetCurveTypeAsString(t));
		// Items follow CurveType.VALUES, so the selection index maps straight to a type.
		editor.addListener(SWT.Selection, e -> {
			if (editor.getSelectionIndex() >= 0) choosen_type = CurveType.VALUES.get(editor.getSelectionIndex());
		});
		return editor;
	}

	protected Object doGetValue() {
		return choosen_type;
	}

	protected void doSetFocus() {
		editor.setFocus();
	}

	protected void doSetValue(Object value) {
		// Values that are not CurveType are ignored and leave the editor unchanged.
		if (value instanceof CurveType) {
			choosen_type = (CurveType) value;
			editor.select(CurveType.VALUES.indexOf(choosen_type));
		}
	}
}
