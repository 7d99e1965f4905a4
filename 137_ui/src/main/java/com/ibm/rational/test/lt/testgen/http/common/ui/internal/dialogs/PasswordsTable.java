/*
 * Builds one titled, editable table for a map from destination to a three-slot String array, where
 * the user fills in domain, user name and password for each row. createControl adds a label and a
 * container to the caller's composite, then attaches four columns. Each column is driven by an
 * IColumnField that reads and writes one array slot of a Map.Entry row. The rows are the map's own
 * entries, so an edit is stored straight into the array held in the map.
 */
package com.ibm.rational.test.lt.testgen.http.common.ui.internal.dialogs;

import com.ibm.rational.test.lt.testgen.http.common.ui.internal.DialogsMessages;

import java.util.Map;

import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class PasswordsTable {

	private static final String HP = "hp";
	private static final String DOMAIN = "domain";
	private static final String USER = "user";
	private static final String PASSWORD = "password";
	/**
	 * This map is shared with the caller, not copied. Every value array must have at least three
	 * slots, because the columns index 0, 1 and 2 directly.
	 */
	private Map<String, String[]> objects;
	private String title;
	private String domainColumnTitle;
	private TableViewer viewer;

	public PasswordsTable(Map<String, String[]> objects, String title, String domainColumnTitle) {
		this.objects = objects;
		this.title = title;
		this.domainColumnTitle = domainColumnTitle;

	}

	/**
	 * @param target
	 *            The parent control
	 * @return A control
	 */
	public Composite createControl(Composite target) {

		Label connectionsLabel = new Label(target, SWT.NONE);
		connectionsLabel.setText(title);
		GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
		connectionsLabel.setLayoutData(gridData);

		// The table sits in its own container because a TableColumnLayout must be the layout of
		// the table's parent. This container is what is returned for the caller to size.
		Composite tableContainer = new Composite(target, SWT.NONE);
		TableColumnLayout tableLayout = new TableColumnLayout();
		tableContainer.setLayout(tableLayout);
		int style = SWT.FULL_SELECTION | SWT.MULTI | SWT.BORDER;
		viewer = new TableViewer(tableContainer, style);
		viewer.getTable().setHeaderVisible(true);
		viewer.getTable().setLinesVisible(true);
		viewer.setContentProvider(new ContentProvider());

		createGenericColumn(viewer, tableLayout, new PasswordsTable.DestinationColumn());
		createGenericColumn(viewer, tableLayout, new PasswordsTable.DomainColumn(domainColumnTitle));
		createGenericColumn(viewer, tableLayout, new PasswordsTable.UserColumn(DialogsMessages.USER_NAME_PROMPT));
		createGenericColumn(viewer, tableLayout, new PasswordsTable.PasswordColumn(DialogsMessages.USER_PASSWORD_PROMPT));

		viewer.setColumnProperties(new String[] { HP, DOMAIN, USER, PASSWORD });
		viewer.setInput(objects);
		return tableContainer;
	}

	private class ContentProvider implements IStructuredContentProvider {

		public Object[] getElements(Object inputElement) {
			/*
			 * Just return them as they are. What we need is in the map itself, this class is just a wrapper
			 */
			@SuppressWarnings("unchecked")
			Map<String, String[]> domains = (Map<String, String[]>) inputElement;
			// Each row is a live Map.Entry whose value is the same array stored in the map, which
			// is why the columns' setValue calls change the caller's data. An empty map gives an
			// empty table.
			return domains.entrySet().toArray();
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
	}

	private void createGenericColumn(final TableViewer table, TableColumnLayout tableLayout, final IColumnField columnField) {

		TableViewerColumn genericColumn = new TableViewerColumn(table, columnField.isAPasswordStyle() ? SWT.PASSWORD | SWT.LEFT : SWT.LEFT);

		genericColumn.setLabelProvider(new ColumnLabelProvider() {

			public String getText(Object element) {
				String text = columnField.getValue(element);
				// A null value becomes an empty cell. In the password column each character is
				// replaced by one mask character, so a 6-character password shows as 6 identical
				// symbols and only its length is visible.
				return text == null ? "" : columnField.isAPasswordStyle() ? text.replaceAll(".", "\u25cF") : text;
			}
		});

		genericColumn.getColumn().setText(columnField.getTitle());
		// Columns share the table width by weight, and each weight is the length of the column's
		// header text. For headers of 4 and 8 characters, the second column gets twice the share
		// of the first.
		tableLayout.setColumnData(genericColumn.getColumn(), new ColumnWeightData(columnField.getTitle().length()));
		// The destination column reports itself read-only, so it gets no editing support. The
		// other three columns are always editable, because canEdit returns true for every row.
		if (!columnField.isReadOnly()) {
			genericColumn.setEditingSupport(new EditingSupport(table) {

				protected void setValue(Object element, Object value) {
					columnField.setValue(element, value);
					// After the value is written into the row's array, the row is redrawn so that
					// the label provider shows the new text, masked for passwords.
					viewer.refresh(element);
				}

				protected Object getValue(Object element) {
					return columnField.getValue(element);
				}

				protected CellEditor getCellEditor(Object element) {
					// A new cell editor is made for each edit. For the password column it is
					// created with SWT.PASSWORD, so the text stays hidden while it is being typed.
					return columnField.isAPasswordStyle() ? new TextCellEditor(table.getTable(), SWT.PASSWORD) : new TextCellEditor(
							table.getTable());
				}

				protected boolean canEdit(Object element) {
					return true;
				}
			});
		}
	}

	/**
	 * Binds one column to its header title, to how it reads and writes a row, and to whether it
	 * may be edited and whether its text is masked.
	 */
	private interface IColumnField {
		public String getTitle();

		public String getValue(Object element);

		public void setValue(Object element, Object value);

		public boolean isReadOnly();

		public boolean isAPasswordStyle();
	}

	/**
	 * Base class for the three editable columns. It stores the header title and reports the column
	 * as editable, while each subclass supplies its array slot and its masking flag.
	 */
	private abstract class EditableColumn implements IColumnField {

		private String title;

		public EditableColumn(String title) {
			this.title = title;

		}

		public String getTitle() {
			return title;
		}

		public boolean isReadOnly() {
			return false;
		}
	}

	/**
	 * A column of destinations
	 */
	private class DestinationColumn implements IColumnField {

		public String getTitle() {
			return DialogsMessages.DESTINATION_COL_TITLE;
		}

		public String getValue(Object element) {
			@SuppressWarnings("unchecked")
			Map.Entry<String, String[]> entry = (Map.Entry<String, String[]>) element;
			return entry.getKey();
		}

		/**
		 * Left empty because this column is read-only and gets no editing support, so no edit ever
		 * calls it.
		 */
		public void setValue(Object element, Object value) {

		}

		public boolean isReadOnly() {
			return true;
		}

		@Override
		public boolean isAPasswordStyle() {
			return false;
		}
	}

	/**
	 * A column of domains
	 */
	private class DomainColumn extends EditableColumn implements IColumnField {

		public DomainColumn(String title) {
			super(title);
		}

		public String getValue(Object element) {
			@SuppressWarnings("unchecked")
			Map.Entry<String, String[]> entry = (Map.Entry<String, String[]>) element;
			// Slot 0 holds the domain, or the realm for Kerberos. A null slot is shown as an empty
			// string, which also gives the text cell editor a non-null starting value.
			return entry.getValue()[0] == null ? "" : entry.getValue()[0];
		}

		public void setValue(Object element, Object value) {
			@SuppressWarnings("unchecked")
			Map.Entry<String, String[]> entry = (Map.Entry<String, String[]>) element;
			// The edited value is stored in the shared array itself. The entry is not replaced, so
			// the map keeps pointing at the same array.
			entry.getValue()[0] = (String) value;
		}

		@Override
		public boolean isAPasswordStyle() {
			return false;
		}
	}

	/**
	 * A column of users
	 */
	private class UserColumn extends EditableColumn implements IColumnField {

		public UserColumn(String title) {
			super(title);

		}

		public String getValue(Object element) {
			@SuppressWarnings("unchecked")
			Map.Entry<String, String[]> entry = (Map.Entry<String, String[]>) element;
			return entry.getValue()[1] == null ? "" : entry.getValue()[1];
		}

		public void setValue(Object element, Object value) {
			@SuppressWarnings("unchecked")
			Map.Entry<String, String[]> entry = (Map.Entry<String, String[]>) element;
			entry.getValue()[1] = (String) value;

		}

		@Override
		public boolean isAPasswordStyle() {
			return false;
		}
	}

	/**
	 * A column of passwords
	 */
	private class PasswordColumn extends EditableColumn implements IColumnField {

		public PasswordColumn(String title) {
			super(title);
		}

		@Override
		public boolean isAPasswordStyle() {
			return true;
		}

		public String getValue(Object element) {
			@SuppressWarnings("unchecked")
			Map.Entry<String, String[]> entry = (Map.Entry<String, String[]>) element;
			// Slot 2 holds the password as plain text; it is masked only by the label provider and
			// the cell editor.
			return entry.getValue()[2] == null ? "" : entry.getValue()[2];
		}

		public void setValue(Object element, Object value) {
			@SuppressWarnings("unchecked")
			Map.Entry<String, String[]> entry = (Map.Entry<String, String[]>) element;
			entry.getValue()[2] = (String) value;

		}
	}

}
