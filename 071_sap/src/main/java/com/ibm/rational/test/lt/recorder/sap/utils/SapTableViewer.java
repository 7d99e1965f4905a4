/*
 * Abstract table viewer that edits a single string input, where each row is one segment between
 * JcoExecution.SAP_LINE_SEPARATOR and each column is a cell of a SapTableLine. The viewer acts as
 * its own label provider, content provider and cell modifier. Add, Insert and Remove, from the
 * buttons or the context menu, rebuild the whole string and pass it to the subclass through
 * updateInputElement. Cell edits reach the subclass through modifyInputElement with the row's
 * index. setInputElement replaces the input and keeps the selected row index.
 */
package com.ibm.rational.test.lt.recorder.sap.utils;

import com.ibm.rational.test.lt.core.sap.models.elements.JcoExecution;
import com.ibm.rational.test.lt.recorder.sap.ui.RecorderMessages;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

abstract public class SapTableViewer extends TableViewer implements ITableLabelProvider, IStructuredContentProvider,ICellModifier {

	/**
	 * The field initializer runs after the TableViewer constructor, so getTable already returns
	 * the created table.
	 */
	private final Table table = getTable();
	private final Button buttonAdd;
	private final Button buttonInsert;
	private final Button buttonRemove;

	/**
	 * The text of a fresh row, inserted as is; unless it ends with the separator it merges with
	 * the row that follows it in insertLine.
	 */
	abstract public String getNewLine();
	/**
	 * Receives the complete rebuilt input string after an add, insert or remove.
	 */
	abstract public void updateInputElement(String value);
	/**
	 * Receives the edited row's text from SapTableLine.toString and its index in the table.
	 */
	abstract public void modifyInputElement(String value, int index);

	public SapTableViewer(Composite parent, String[] columnNames, int[] columnSizes, int heightHint) {
		super(parent, 8456962);

		int nbColumn = columnNames.length;

		// Build Table
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessVerticalSpace = true;
		// The height is sized to heightHint rows, e.g. an item height of 18 with heightHint 5
		// gives 90 pixels.
		gridData.heightHint = table.getItemHeight() * heightHint;
		gridData.widthHint = 50;
		table.setLayoutData(gridData);

		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		TableLayout tableLayout = new TableLayout();
		TableColumn tcol = null;
		for (int i = 0; i < nbColumn; i++) {
			tcol = new TableColumn(this.table, 8407040, i);
			tcol.setText(columnNames[i]);
			// Columns beyond the end of columnSizes get 50 pixels.
			tableLayout.addColumnData(new ColumnPixelData(i < columnSizes.length ? columnSizes[i]:50)); //default width if not in this array.
		}
		table.setLayout(tableLayout);

		// Allow editing of every column
		CellEditor cellEditors[] = new CellEditor[nbColumn];
		// Each column's property is its index as a string; getValue and modify parse it back to an
		// int.
		String[] columnProperties = new String[nbColumn];

		for(int i = 0; i < nbColumn; i++) {
			cellEditors[i] = new TextCellEditor(table);
			// Each editor's accessible listener is built with its column's name.
			cellEditors[i].getControl().getAccessible().addAccessibleListener(new SapAccessibleListener(columnNames[i]));
			columnProperties[i] = String.valueOf(i);
		}
		setCellEditors(cellEditors);
		setColumnProperties(columnProperties);
		setLabelProvider(this);
		setContentProvider(this);
		setCellModifier(this);
		setUseHashlookup(true);

		// Add buttons
		Composite buttonParent = new Composite(parent, SWT.NONE);
		buttonParent.setBackground(parent.getBackground());
		buttonParent.setForeground(parent.getForeground());
		buttonParent.setLayout(new GridLayout(1, true));
		buttonParent.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_BEGINNING));

		// Add three push buttons: Add, Insert and Remove a record
		buttonAdd = new Button(buttonParent, SWT.PUSH);
		buttonAdd.setText(RecorderMessages.SapConnectionStringRouterTableViewer_Add);
		buttonAdd.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				insertLine(false);
			}
		});
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		buttonAdd.setLayoutData(gridData);

		buttonInsert = new Button(buttonParent, SWT.PUSH);
		buttonInsert.setText(RecorderMessages.SapConnectionStringRouterTableViewer_Insert);
		buttonInsert.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				insertLine(true);
			}
		});
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		buttonInsert.setLayoutData(gridData);

		buttonRemove = new Button(buttonParent, SWT.PUSH);
		buttonRemove.setText(RecorderMessages.SapConnectionStringRouterTableViewer_Remove);
		buttonRemove.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				removeLine();
			}
		});
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		buttonRemove.setLayoutData(gridData);
		
		// The context menu repeats the three button actions and adds an Edit submenu with one
		// entry per column, which opens that column's editor on the first selected row.
		MenuManager m_menu = new MenuManager("#PopupMenu"); 

		m_menu.add(new Action(RecorderMessages.SapConnectionStringRouterTableViewer_Add) {
			public void run() {
				insertLine(false);
			}});

		m_menu.add(new Action(RecorderMessages.SapConnectionStringRouterTableViewer_Insert) {
			public void run() {
				insertLine(true);
			}});
		
		m_menu.add(new Action(RecorderMessages.SapConnectionStringRouterTableViewer_Remove) {
			public void run() {
				removeLine();
			}});
		
		MenuManager sub_menu = new MenuManager(RecorderMessages.SapConnectionStringRouterTableViewer_Edit);
		m_menu.add(sub_menu);
		for(int i = 0; i < nbColumn; i++) {
			final int col = i;
			sub_menu.add(new Action(columnNames[i]) {
				public void run() {
					editSelection(col);
				}});

		}
		table.setMenu(m_menu.createContextMenu(table));

	}

	// Getters/Setters Overrides

	/**
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
	 */
	public Image getColumnImage(Object element, int columnIndex) {
		return null; //no image
	}

	/**
	 * @see
	 * org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
	 */
	public String getColumnText(Object element, int columnIndex) {

		// Elements other than SapTableLine show as empty cells.
		if(element instanceof SapTableLine) {
			return ((SapTableLine)element).getCellValue(columnIndex);
		}
		return new String("");

	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.jface.viewers.IBaseLabelProvider#addListener(org.eclipse.
	 * jface.viewers.ILabelProviderListener)
	 */
	public void addListener(ILabelProviderListener listener) {

		// we have no listener
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
	 */
	public void dispose() {

		// do nothing
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java.lang
	 * .Object, java.lang.String)
	 */
	public boolean isLabelProperty(Object element, String property) {

		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(org.eclipse
	 * .jface.viewers.ILabelProviderListener)
	 */
	public void removeListener(ILabelProviderListener listener) {

		// we have no listener
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java
	 * .lang.Object)
	 */
	public Object[] getElements(Object inputElement) {

		// The input is split again on every call, and String.split drops trailing empty strings,
		// so "aSbS" with separator S gives two rows, while an empty input gives one empty row.
		if(inputElement instanceof String) {
			String array[] = ((String)inputElement).split(JcoExecution.SAP_LINE_SEPARATOR);
			SapTableLine[] lines = new SapTableLine[array.length];
			for (int i = 0; i < array.length; i++) {
				lines[i] = new SapTableLine(array[i]);
			}
			return lines;
		}
		// A non-string input shows no rows.
		return new SapTableLine[0];
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

		// do nothing
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.jface.viewers.ICellModifier#canModify(java.lang.Object,
	 * java.lang.String)
	 */
	public boolean canModify(Object element, String property) {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.jface.viewers.ICellModifier#getValue(java.lang.Object,
	 * java.lang.String)
	 */
	public Object getValue(Object element, String property) {
		// The property is the column index set in the constructor.
		return getColumnText(element, Integer.parseInt(property));
	}
	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.jface.viewers.ICellModifier#modify(java.lang.Object,
	 * java.lang.String, java.lang.Object)
	 */
	public void modify(Object element, String property,
			Object value) {
		// The row index comes from the current table selection, not from the element; with no
		// selection the edit is dropped.
		int selectionIndex = table.getSelectionIndex();
		if (element instanceof TableItem && value instanceof String && selectionIndex != -1) {
			TableItem tableItem = (TableItem) element;
			// Edited values are trimmed before they are stored.
			String string = ((String) value).trim();

			//Modify SapTableLine
			Object line = tableItem.getData();
			if(line instanceof SapTableLine) {
				int column = Integer.parseInt(property);				
				((SapTableLine)line).setCellValue(column, string);

				//Update model.
				modifyInputElement(((SapTableLine)line).toString(), selectionIndex);
			}
		}
	}

	
	/**
	 * Rebuilds the input without the selected row and gives each kept row a trailing separator,
	 * e.g. rows a, b, c with row 1 selected give "aScS". Does nothing without a selection.
	 */
	private void removeLine() {
		int selectionIndex = table.getSelectionIndex();
		if (selectionIndex != -1) {
			//Update input
			String data = getInputElement();

			String[] array = data.split(JcoExecution.SAP_LINE_SEPARATOR);
			String newData = new String();
			for(int i = 0; i < array.length; i++)
			{
				if(i != selectionIndex)
					newData += array[i] + JcoExecution.SAP_LINE_SEPARATOR;
			}
			updateInputElement(newData);
		}
	}

	private void insertLine(boolean insert) {
		//Insert when there is exactly one element and it empty, or 0 element
		TableItem[] items = table.getItems();
		// With no rows, or a single row that is empty or has no data, the whole input becomes just
		// the new line instead of adding it beside the blank row.
		if(items == null || items.length == 0 || (items.length == 1 && (items[0].getData() == null || ((SapTableLine)items[0].getData()).isEmpty())))
			updateInputElement(getNewLine());
		else {
			int selectionIndex = table.getSelectionIndex();
			// Without a selection, Insert targets the first row and Add the last.
			if (selectionIndex == -1) 
				selectionIndex = insert?0:table.getItems().length-1;

			//Update input
			String data = getInputElement();

			String[] array = data.split(JcoExecution.SAP_LINE_SEPARATOR);
			String newData = new String();
			for(int i = 0; i < array.length; i++)
			{
				// Insert puts the new row before the target and Add puts it after, e.g. rows a, b
				// with target 0 give "NaSbS" and "aSNbS", where N is getNewLine.
				if (insert && i == selectionIndex)
					newData += getNewLine();
				newData += array[i] + JcoExecution.SAP_LINE_SEPARATOR;
				if (!insert && i == selectionIndex)
					newData += getNewLine();
			}
			updateInputElement(newData);
		}
	}
	
	/**
	 * Only the first selected row is edited.
	 */
	private void editSelection(int colomnIndex)
	{
		TableItem[] selections = table.getSelection();
		if (selections != null && selections.length > 0) 
			editElement(selections[0].getData(), colomnIndex); 
	}

	protected void setInputElement(String value) {
		// A null or unchanged input is ignored; otherwise the input is reset and the selection is
		// restored by index, not by row content.
		if (value != null && !value.equals(getInput())) {
			// Set waiting cursor
			getTable().setCursor(getTable().getDisplay().getSystemCursor(SWT.CURSOR_WAIT));

			int selectionIndex = table.getSelectionIndex();
			setInput(value);

			table.deselectAll();
			if (selectionIndex != -1)
				table.setSelection(selectionIndex);

			// Restore normal cursor
			getTable().setCursor(getTable().getDisplay().getSystemCursor(SWT.CURSOR_ARROW));
		}
	}

	/**
	 * A non-string input is treated as an empty string.
	 */
	protected String getInputElement() {
		Object element = getInput();
		if (element instanceof String)
			return (String)element ;
		else 
			return new String();
	}


}
