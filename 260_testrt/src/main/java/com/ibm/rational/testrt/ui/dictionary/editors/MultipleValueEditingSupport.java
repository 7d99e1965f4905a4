/*
 * Gives in-place text editing to the native-expression children shown in
 * MultipleCellEditorDialog's table; rows of any other type are read-only.
 */
package com.ibm.rational.testrt.ui.dictionary.editors;

import com.ibm.rational.testrt.model.dictionary.value.NativeValue;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;

public class MultipleValueEditingSupport extends EditingSupport {

	private TableViewer viewer;

	public MultipleValueEditingSupport(TableViewer viewer) {
		super(viewer);
		this.viewer = viewer;
	}

	protected boolean canEdit(Object element) {
		if (element instanceof NativeValue)
			return true;
		return false;
	}

	protected CellEditor getCellEditor(Object element) {
		if (element instanceof NativeValue)
			return new TextCellEditor(viewer.getTable());
		return null;
	}

	protected Object getValue(Object element) {
		if (element instanceof NativeValue)
			return ((NativeValue)element).getNativeExpression();
		return null;
	}

	/**
	 * Writes only a String that differs from the current expression, then redraws just that row so
	 * the value column shows the new text. Nothing is saved here, because the change goes into the
	 * dialog's copy.
	 */
	protected void setValue(Object element, Object newValue) {
		if (element instanceof NativeValue) {
			if (newValue instanceof String) {
				if (!getValue(element).equals(newValue)) {
					((NativeValue)element).setNativeExpression((String)newValue);
					// Update Viewer
					viewer.update(element, null);
				}
			}
		}
	}
}
