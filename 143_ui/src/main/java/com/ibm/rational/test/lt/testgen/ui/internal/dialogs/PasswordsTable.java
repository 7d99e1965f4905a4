/*
 * Builds a four-column editable JFace table of credentials keyed by destination. Each map entry is
 * one row: its key is shown read-only, and its value array supplies domain, user and password at
 * indexes 0, 1 and 2. createControl adds a title label and the table, then wires one column per
 * IColumnField. The shared createGenericColumn turns each field into a label provider, an optional
 * editor and a column weight. Edits are written straight into the String arrays held by the map
 * given at construction, so the caller reads the results from that same map once editing is done.
 */
package com.ibm.rational.test.lt.testgen.ui.internal.dialogs;

import com.ibm.rational.test.lt.testgen.ui.TestGenUIPlugin;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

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

/**
 * Editable multi-column table to display/edit passwords
 */
public class PasswordsTable {

	/**
	 * Row source; each value array needs at least three elements, since the column classes read
	 * indexes 0 to 2 without a length check.
	 */
	private Map<String,String[]> objects;
	private String title;
	private String domainColumnTitle;
	private TableViewer viewer;

	public PasswordsTable(Map<String,String[]> objects, String title, String domainColumnTitle) {
		this.objects = objects;
		this.title = title;
		this.domainColumnTitle = domainColumnTitle;		
	}	
	
	/**
	 * Wraps a single credential array as one row keyed "All", so the table shows exactly one line
	 * and its edits land in inObjects itself.
	 */
	public PasswordsTable(String[] inObjects, String title, String domainColumnTitle) {
		objects = new HashMap<String,String[]>();
		objects.put("All", inObjects);
		this.title = title;
		this.domainColumnTitle = domainColumnTitle;		
	}	

    /**
     * Create the UI controls and initialize it.
     */
    public Composite createControl (Composite parent)
    {
        Label label = new Label(parent, SWT.NONE);
        label.setText(title);
        GridData gridData =  new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_BEGINNING);
        label.setLayoutData(gridData);        
        
        Composite tableContainer = new Composite(parent, SWT.NONE);
		TableColumnLayout tableLayout = new TableColumnLayout();
		tableContainer.setLayout(tableLayout);
		// The viewer sits in its own composite because TableColumnLayout must be the layout of the
		// table's direct parent; the method returns this container so the caller can give it
		// layout data.
		viewer = new TableViewer(tableContainer, SWT.FULL_SELECTION | SWT.BORDER | SWT.MULTI);
		viewer.getTable().setHeaderVisible(true);
		viewer.getTable().setLinesVisible(true);
		
		viewer.setContentProvider(new ContentProvider());
		
		createGenericColumn(viewer, tableLayout, new DestinationColumn());
		createGenericColumn(viewer, tableLayout, new DomainColumn(domainColumnTitle));		
		createGenericColumn(viewer, tableLayout, new UserColumn(TestGenUIPlugin.getString("KERB_USER_NAME_PROMPT")));		
		createGenericColumn(viewer, tableLayout, new PasswordColumn(TestGenUIPlugin.getString("PASSWORD_PROMPT")));
		
		// The property names follow the order of the columns created above: destination, domain,
		// user and password.
		viewer.setColumnProperties(new String[] {HP, DOMAIN, USER, PASSWORD});
		
		viewer.setInput(objects);
        return tableContainer;
    }
    
    private class ContentProvider implements IStructuredContentProvider
    {
		@SuppressWarnings("unchecked")
		public Object[] getElements(Object inputElement) {
			// Each row element is a Map.Entry, which is why every column casts its element back to
			// Entry<String, String[]>; row order follows the map's iteration order.
			Set<Entry<String, String[]>> set = ((Map<String, String[]>) inputElement).entrySet();
			return set.toArray();			
		}

		public void dispose() { /* nothing */ }

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) { /* nothing */ }    	
    }
    
	private void createGenericColumn(
			TableViewer table,
			TableColumnLayout tableLayout,
			final IColumnField columnField)
	{
		// Only the password column gets the SWT.PASSWORD style, and the label provider below also
		// replaces its displayed text with mask characters.
		TableViewerColumn genericColumn = new TableViewerColumn(table, columnField.isAPasswordStyle() ? SWT.PASSWORD | SWT.LEFT : SWT.LEFT);
		genericColumn.setLabelProvider(new ColumnLabelProvider()
		{
			@Override
			public String getText(Object element) {
				String s = columnField.getValue(element);
				// mask every character of a password
				return s == null ? "" : columnField.isAPasswordStyle() ? s.replaceAll(".", "\u25cf") : s;
			}
		});
		genericColumn.getColumn().setText(columnField.getTitle());
		// Columns share the width in proportion to the lengths of their titles; for example,
		// titles of 6 and 12 characters split the available width one to two.
		tableLayout.setColumnData(genericColumn.getColumn(), new ColumnWeightData(columnField.getTitle().length()));
		// Read-only columns, here only the destination key, get no EditingSupport and so cannot be
		// edited in place.
		if (! columnField.isReadOnly()) {
			genericColumn.setEditingSupport(new EditingSupport(table) {
				protected void setValue(Object element, Object value) {
					// Writes the edited text into the row's array, then refreshes only that row so
					// its masked or plain label is redrawn.
					columnField.setValue(element, value);
					viewer.refresh(element);
				}
				protected Object getValue(Object element) {
					return columnField.getValue(element);
				}
				protected CellEditor getCellEditor(Object element) {
					// A new editor is created for each edit; the password column's editor uses
					// SWT.PASSWORD so the value stays hidden while it is typed.
					return columnField.isAPasswordStyle() ? new TextCellEditor(table.getTable(), SWT.PASSWORD) : new TextCellEditor(table.getTable());
				}
				protected boolean canEdit(Object element) {
					return true;
				}
			});
		}
	}

	private static final String DOMAIN = "domain";
	private static final String HP = "hp";	
	private static final String USER = "user";	
	private static final String PASSWORD = "password";
	
	private interface IColumnField {
		public String getTitle();
		public String getValue(Object element);
		public void setValue(Object element, Object value);
		public boolean isReadOnly();
		public boolean isAPasswordStyle();
	}
	
	/**
	 * Base for the columns whose values live in the array; it fixes the title and marks the column
	 * editable, leaving value access and masking to the subclasses.
	 */
	private abstract class EditableColumn implements IColumnField
	{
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
	
	private class DomainColumn extends EditableColumn implements IColumnField
	{
		public DomainColumn(String title) {
			super(title);
		}
		public boolean isAPasswordStyle() {
			return false;
		}
		public String getValue(Object element) {
			@SuppressWarnings("unchecked")
			Entry<String, String[]> x = (Entry<String, String[]>) element;
			// A null slot is shown as an empty string, so an unset domain still renders and opens
			// for editing; the user and password columns do the same for their slots.
			return x.getValue()[0] == null ? "" : x.getValue()[0];
		}
		public void setValue(Object element, Object value) {
			@SuppressWarnings("unchecked")
			Entry<String, String[]> x = (Entry<String, String[]>) element;
			x.getValue()[0] = (String)value;
		}
	}	
	
	private class UserColumn extends EditableColumn implements IColumnField
	{
		public UserColumn(String title) {
			super(title);
		}
		public boolean isAPasswordStyle() {
			return false;
		}
		public String getValue(Object element) {
			@SuppressWarnings("unchecked")
			Entry<String, String[]> x = (Entry<String, String[]>) element;
			return x.getValue()[1] == null ? "" : x.getValue()[1];
		}
		public void setValue(Object element, Object value) {
			@SuppressWarnings("unchecked")
			Entry<String, String[]> x = (Entry<String, String[]>) element;
			x.getValue()[1] = (String)value;
		}
	}	

	private class PasswordColumn extends EditableColumn implements IColumnField
	{
		public PasswordColumn(String title) {
			super(title);
		}
		public boolean isAPasswordStyle() {
			return true;
		}
		public String getValue(Object element) {
			@SuppressWarnings("unchecked")
			Entry<String, String[]> x = (Entry<String, String[]>) element;
			return x.getValue()[2] == null ? "" : x.getValue()[2];
		}
		public void setValue(Object element, Object value) {
			@SuppressWarnings("unchecked")
			Entry<String, String[]> x = (Entry<String, String[]>) element;
			x.getValue()[2] = (String)value;
		}
	}	
	
	/**
	 * The key column takes its title from the wizard messages rather than from a constructor
	 * argument, and its setValue does nothing because the key is read-only.
	 */
	private class DestinationColumn implements IColumnField
	{
		public DestinationColumn()  { }
		public String getTitle() {
			return com.ibm.rational.test.lt.testgen.ui.internal.wizards.Messages.MULTIPLE_PAGE_TITLE;
		}
		public String getValue(Object element) {
			@SuppressWarnings("unchecked")
			Entry<String, String[]> x = (Entry<String, String[]>) element;
			return x.getKey();
		}
		public boolean isAPasswordStyle() {
			return false;
		}
		public boolean isReadOnly() {
			return true;
		}
		public void setValue(Object element, Object value) { /* nothing */ }
	}	
}
