/*
 * Builds a two-column table viewer over a list of name-value pairs. The first column shows each
 * pair's name, and the second shows its value, or a not-set message when the value is null or
 * empty. Only the value column is editable, through a text cell editor, and only while the editor
 * has a test. createControl must run before setInput, since setInput uses the viewer it creates.
 * An edit that changes the value writes it into the pair, refreshes that row and calls
 * setModified, which subclasses can override.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.layout;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.test.common.models.behavior.CBNameValuePair;

import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The table of a datapool mapper: each column of the datapool (a pair's name) and the variable that
 * gets its values (the pair's value), which the user edits in place.
 */
public class ColumnMappingTable {

	private final TestEditor editor;
	private TableViewer viewer;

	public ColumnMappingTable(TestEditor editor) {
		this.editor = editor;
	}

	/** Told when the user changed the variable of a column. */
	protected void setModified() {
	}

	public Control createControl(Composite parent) {
		viewer = new TableViewer(parent, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE);
		viewer.getTable().setHeaderVisible(true);
		viewer.getTable().setLinesVisible(true);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		TableViewerColumn column = new TableViewerColumn(viewer, SWT.LEFT);
		column.getColumn().setText(Messages.ColumnMappingTable_Label_Column_Column);
		column.getColumn().setWidth(150);
		column.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				return ((CBNameValuePair) element).getName();
			}
		});
		TableViewerColumn variable = new TableViewerColumn(viewer, SWT.LEFT);
		variable.getColumn().setText(Messages.ColumnMappingTable_Label_Variable_Column);
		variable.getColumn().setWidth(150);
		variable.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				String value = ((CBNameValuePair) element).getValue();
				return value == null || value.isEmpty() ? Messages.ColumnMappingTable_Label_Var_Not_Set : value;
			}
		});
		variable.setEditingSupport(new EditingSupport(viewer) {
			@Override
			protected CellEditor getCellEditor(Object element) {
				// A new text editor is made for each edit of a cell.
				return new TextCellEditor(viewer.getTable());
			}

			@Override
			protected boolean canEdit(Object element) {
				return editor.getTest() != null;
			}

			@Override
			protected Object getValue(Object element) {
				String value = ((CBNameValuePair) element).getValue();
				// The text cell editor takes a string, so a null value starts it empty.
				return value == null ? "" : value; //$NON-NLS-1$
			}

			@Override
			protected void setValue(Object element, Object value) {
				CBNameValuePair pair = (CBNameValuePair) element;
				// Comparing first skips unchanged edits: leaving a cell of value "x" as "x"
				// neither writes the pair nor calls setModified. An emptied cell writes "" over a
				// null value, since "" does not equal null.
				if (!String.valueOf(value).equals(pair.getValue())) {
					pair.setValue(String.valueOf(value));
					viewer.update(element, null);
					setModified();
				}
			}
		});
		return viewer.getControl();
	}

	/** Shows the column mappings. */
	public void setInput(List<CBNameValuePair> mappings) {
		viewer.setInput(mappings);
	}
}
