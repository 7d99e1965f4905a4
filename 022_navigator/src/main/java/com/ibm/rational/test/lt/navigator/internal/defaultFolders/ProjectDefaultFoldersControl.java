/*
 * Shows a project's default-folder settings in a two-column check-box table and writes each user
 * edit straight back into the settings objects it is given. createContents must run before the
 * other methods, because it builds the viewer that they all use. setProjectSettings then fills the
 * rows from a ProjectDefaultFoldersSettings. A check-box toggle or a cell edit changes the row's
 * ProjectDefaultFolderCategorySettings, redraws that row and then calls contentChanged.
 */
package com.ibm.rational.test.lt.navigator.internal.defaultFolders;

import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;

/**
 * Table of the default folders of a project: one row per category, checked when the category has
 * a default folder, with the folder's path editable in the second column. Subclasses hear of each
 * edit through contentChanged.
 */
public class ProjectDefaultFoldersControl {

	/**
	 * Built by createContents; null until then, so getHeight, setProjectSettings and setFocus need
	 * createContents to have run first.
	 */
	private CheckboxTableViewer viewer;

	public Control createContents(Composite parent) {
		Composite ret = new Composite(parent, SWT.NONE);
		TableColumnLayout layout = new TableColumnLayout();
		ret.setLayout(layout);
		// SWT.SINGLE allows one selected row at a time; the check boxes are separate from
		// selection.
		viewer = CheckboxTableViewer.newCheckList(ret, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE);
		Table table = viewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			@Override
			public void getName(AccessibleEvent e) {
				e.result = Messages.PDFC_TABLE_ACCESSIBLE_DESC;
			}
		});
		// The input is an array whose elements are the ProjectDefaultFolderCategorySettings
		// themselves, which is why every provider below casts the element to that type.
		viewer.setContentProvider(ArrayContentProvider.getInstance());

		TableViewerColumn typeColumn = new TableViewerColumn(viewer, SWT.NONE);
		typeColumn.getColumn().setText(Messages.PDFC_COL_ASSET_TYPE);
		typeColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				return ((ProjectDefaultFolderCategorySettings) element).getCategory().getLabel();
			}

			@Override
			public Image getImage(Object element) {
				return ((ProjectDefaultFolderCategorySettings) element).getCategory().getFolderImage();
			}
		});
		// Weights 1 and 2 give this column one third of the table's width and the folder column
		// two thirds.
		layout.setColumnData(typeColumn.getColumn(), new ColumnWeightData(1));

		TableViewerColumn folderColumn = new TableViewerColumn(viewer, SWT.NONE);
		folderColumn.getColumn().setText(Messages.PDFC_COL_DEFAULT_FOLDER);
		folderColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				ProjectDefaultFolderCategorySettings s = (ProjectDefaultFolderCategorySettings) element;
				// An unchecked row shows an empty path, whatever path the settings hold.
				return s.isEnabled() ? s.getDefaultPath() : ""; //$NON-NLS-1$
			}
		});
		folderColumn.setEditingSupport(new EditingSupport(viewer) {
			// A single text editor, created on the table, serves every row.
			private final TextCellEditor editor = new TextCellEditor(table);

			@Override
			protected CellEditor getCellEditor(Object element) {
				return editor;
			}

			@Override
			protected boolean canEdit(Object element) {
				// Only checked rows can be edited.
				return ((ProjectDefaultFolderCategorySettings) element).isEnabled();
			}

			@Override
			protected Object getValue(Object element) {
				return ((ProjectDefaultFolderCategorySettings) element).getDefaultPath();
			}

			@Override
			protected void setValue(Object element, Object value) {
				ProjectDefaultFolderCategorySettings s = (ProjectDefaultFolderCategorySettings) element;
				// Committing an unchanged text does nothing, so contentChanged runs only on a real
				// change.
				if (!value.equals(s.getDefaultPath())) {
					s.setDefaultPath((String) value);
					// Null properties redraw every column of the row.
					viewer.update(s, null);
					contentChanged();
				}
			}
		});
		layout.setColumnData(folderColumn.getColumn(), new ColumnWeightData(2));

		// The check state lives in the table, so the toggle is copied into the settings here, and
		// the row is redrawn because the folder column's text depends on isEnabled.
		viewer.addCheckStateListener(event -> {
			ProjectDefaultFolderCategorySettings s = (ProjectDefaultFolderCategorySettings) event.getElement();
			s.setEnabled(event.getChecked());
			viewer.update(s, null);
			contentChanged();
		});
		return ret;
	}

	/** The height of the table showing the given number of rows, after createContents. */
	public int getHeight(int rows) {
		Table table = viewer.getTable();
		// For example, a 20-pixel header and 18-pixel rows give 20 + 18 * 5 = 110 for five rows.
		return table.getHeaderHeight() + table.getItemHeight() * rows;
	}

	/** Shows the given settings; edits go to them. */
	public void setProjectSettings(ProjectDefaultFoldersSettings settings) {
		// The viewer's input is an array of the settings' category objects, so the rows are those
		// same objects and edits reach the settings directly.
		viewer.setInput(settings.getCategorySettings().toArray());
		// No check-state provider is set, so each row's check box has to be set by hand after
		// setInput.
		for (ProjectDefaultFolderCategorySettings s : settings.getCategorySettings()) {
			viewer.setChecked(s, s.isEnabled());
		}
		// Runs once after loading so that a subclass can react to the new settings as it does to
		// an edit.
		contentChanged();
	}

	public void setFocus() {
		viewer.getTable().setFocus();
	}

	/** Called after each change of the settings through the table. */
	protected void contentChanged() {
	}
}
