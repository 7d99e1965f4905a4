/*
 * Builds an editable SWT table of SAP rows, plus Add, Insert and Remove buttons and a context menu
 * that repeats them. The instance acts as its own viewer label provider, content provider and cell
 * modifier. The viewer input is a single string that getElements splits on
 * JcoExecution.SAP_LINE_SEPARATOR into SapTableLine rows. Edits rebuild either one row or the
 * whole string and pass it to the subclass through modifyInputElement or updateInputElement. Rows
 * are rebuilt only when new input is set through setInputElement or setInput.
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

public abstract class SapTableViewerHelper implements ITableLabelProvider, IStructuredContentProvider, ICellModifier {

    private final Table table;
    private final TableViewer tableViewer;
    private final Button buttonAdd;
    private final Button buttonInsert;
    private final Button buttonRemove;

    /**
     * Supplies the text of a new row. insertLine places it before or after a row, or uses it as
     * the whole input when the table is empty.
     */
    public abstract String getNewLine();

    /**
     * Receives the complete rebuilt input string after an add, insert or remove.
     */
    public abstract void updateInputElement(String newLine);

    /**
     * Receives one edited row's joined text together with the table's selection index.
     */
    public abstract void modifyInputElement(String line, int index);

    /**
     * Constructs an instance of a SAP table viewer
     *
     * @param parent      Parent
     * @param columnNames column names
     * @param columnSizes column widths
     * @param heightHint  height of the table, in rows
     */
    public SapTableViewerHelper(final Composite parent, final String[] columnNames, final int[] columnSizes, final int heightHint) {
        super();

        tableViewer = new TableViewer(parent, SWT.FLAT | SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI);
        table = tableViewer.getTable();

        final int nbColumn = columnNames.length;

        // composite
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessVerticalSpace = true;
        // The height hint converts rows to pixels, for example 5 rows of 18-pixel items give 90.
        gridData.heightHint = table.getItemHeight() * heightHint;
        gridData.widthHint = 50;
        table.setLayoutData(gridData);

        table.setHeaderVisible(true);
        table.setLinesVisible(true);

        final TableLayout tableLayout = new TableLayout();
        TableColumn tcol = null;
        for (int i = 0; i < nbColumn; i++) {
            tcol = new TableColumn(table, SWT.FLAT | SWT.LEFT | SWT.BORDER, i);
            tcol.setText(columnNames[i]);
            // Columns without a matching entry in columnSizes get 50 pixels.
            tableLayout.addColumnData(new ColumnPixelData(i < columnSizes.length ? columnSizes[i] : 50));
        }
        table.setLayout(tableLayout);

        final CellEditor[] cellEditors = new CellEditor[nbColumn];
        final String[] columnProperties = new String[nbColumn];
        for (int i = 0; i < nbColumn; i++) {
            cellEditors[i] = new TextCellEditor(table);
            cellEditors[i].getControl().getAccessible().addAccessibleListener(new SapAccessibleListener(columnNames[i]));
            // Column properties are the column indexes as strings. getValue and modify turn them
            // back into indexes with Integer.parseInt.
            columnProperties[i] = String.valueOf(i);
        }
        tableViewer.setCellEditors(cellEditors);
        tableViewer.setColumnProperties(columnProperties);
        tableViewer.setLabelProvider(this);
        tableViewer.setContentProvider(this);
        tableViewer.setCellModifier(this);
        // SapTableLine keeps Object identity for equals and hashCode, so hash lookup maps each row
        // object to its own item.
        tableViewer.setUseHashlookup(true);

        final Composite buttonParent = new Composite(parent, SWT.NONE);
        buttonParent.setBackground(parent.getBackground());
        buttonParent.setForeground(parent.getForeground());
        buttonParent.setLayout(new GridLayout(1, true));
        buttonParent.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING));

        buttonAdd = new Button(buttonParent, SWT.PUSH);
        buttonAdd.setText(RecorderMessages.SapConnectionStringRouterTableViewer_Add);
        buttonAdd.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(final SelectionEvent e) {
                insertLine(false);
            }
        });
        gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        buttonAdd.setLayoutData(gridData);

        buttonInsert = new Button(buttonParent, SWT.PUSH);
        buttonInsert.setText(RecorderMessages.SapConnectionStringRouterTableViewer_Insert);
        buttonInsert.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(final SelectionEvent e) {
                insertLine(true);
            }
        });
        gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        buttonInsert.setLayoutData(gridData);

        buttonRemove = new Button(buttonParent, SWT.PUSH);
        buttonRemove.setText(RecorderMessages.SapConnectionStringRouterTableViewer_Remove);
        buttonRemove.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(final SelectionEvent e) {
                removeLine();
            }
        });
        gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        buttonRemove.setLayoutData(gridData);

        // The context menu repeats the three button actions and adds an Edit submenu with one
        // entry per column.
        final MenuManager m_menu = new MenuManager("#PopupMenu");
        m_menu.add(new Action(RecorderMessages.SapConnectionStringRouterTableViewer_Add) {

            public void run() {
                insertLine(false);
            }
        });
        m_menu.add(new Action(RecorderMessages.SapConnectionStringRouterTableViewer_Insert) {

            public void run() {
                insertLine(true);
            }
        });
        m_menu.add(new Action(RecorderMessages.SapConnectionStringRouterTableViewer_Remove) {

            public void run() {
                removeLine();
            }
        });
        final MenuManager sub_menu = new MenuManager(RecorderMessages.SapConnectionStringRouterTableViewer_Edit);
        m_menu.add(sub_menu);
        for (int i = 0; i < nbColumn; i++) {
            // A final copy of the loop index is made so each anonymous Action captures its own
            // column number.
            final int col = i;
            sub_menu.add(new Action(columnNames[i]) {

                public void run() {
                    editSelection(col);
                }
            });
        }

        table.setMenu(m_menu.createContextMenu(table));
    }

    // ITableLabelProvider implementation
    /**
     * Not used
     */
    public Image getColumnImage(final Object element, final int columnIndex) {
        return null;
    }

    /**
     * Elements that are not SapTableLine give empty text. Out-of-range columns are also empty
     * through getCellValue.
     */
    public String getColumnText(final Object element, final int columnIndex) {
        if (element instanceof SapTableLine) {
            return ((SapTableLine) element).getCellValue(columnIndex);
        } else {
            return new String();
        }
    }

    public void addListener(final ILabelProviderListener listener) {
        // not used
    }

    public void dispose() {
        // not used
    }

    public boolean isLabelProperty(final Object element, final String property) {
        // not used
        return false;
    }

    public void removeListener(final ILabelProviderListener listener) {
        // not used
    }

    // IStructuredContentProvider implementation
    public Object[] getElements(final Object inputElement) {
        // An input of n lines gives n rows. Because split drops trailing empty strings, the
        // separator that removeLine and insertLine add after every line creates no extra row. An
        // empty string gives one row with a single empty cell, which insertLine treats as an empty
        // table. Input that is not a String gives no rows.
        if (inputElement instanceof String) {
            final String array[] = ((String) inputElement).split(JcoExecution.SAP_LINE_SEPARATOR);
            final SapTableLine lines[] = new SapTableLine[array.length];
            for (int i = 0; i < array.length; i++) {
                lines[i] = new SapTableLine(array[i]);
            }
            return lines;
        }
        return new SapTableLine[0];
    }

    public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput) {
        // not used
    }

    // ICellModifier implementation
    public boolean canModify(final Object element, final String property) {
        // Every cell in every column is editable.
        return true;
    }

    public Object getValue(final Object element, final String property) {
        return getColumnText(element, Integer.parseInt(property));
    }

    public void modify(final Object element, final String property, final Object value) {
        // The row index passed on comes from the table's selection, not from the element, and
        // nothing is done when there is no selection.
        final int selectionIndex = table.getSelectionIndex();
        if (element instanceof TableItem && value instanceof String && selectionIndex != -1) {
            final TableItem tableItem = (TableItem) element;
            // The trimmed value is written into the row object held in the item's data before the
            // subclass receives that row's full text.
            final String string = ((String) value).trim();
            final Object line = tableItem.getData();
            if (line instanceof SapTableLine) {
                final int column = Integer.parseInt(property);
                ((SapTableLine) line).setCellValue(column, string);
                modifyInputElement(((SapTableLine) line).toString(), selectionIndex);
            }
        }
    }

    /**
     * The input is rebuilt without the selected row, and each kept row gets a trailing separator.
     * For example, rows a, b and c with row 1 selected give "a", separator, "c", separator.
     * Removing the only row gives an empty string. Only the one selection index is removed, even
     * when several rows are selected.
     */
    private void removeLine() {
        final int selectionIndex = table.getSelectionIndex();
        if (selectionIndex != -1) {
            final String data = getInputElement();
            final String array[] = data.split(JcoExecution.SAP_LINE_SEPARATOR);
            String newData = new String();
            for (int i = 0; i < array.length; i++) {
                if (i != selectionIndex) {
                    newData += array[i] + JcoExecution.SAP_LINE_SEPARATOR;
                }
            }
            updateInputElement(newData);
        }
    }

    private void insertLine(final boolean insert) {
        final TableItem[] items = table.getItems();
        // The table counts as empty when it has no items, or when it has one item whose data is
        // missing or has no cell text. In that case the new line replaces the whole input.
        if (items == null ||
            items.length == 0 ||
            (items.length == 1 && (items[0].getData() == null || (((SapTableLine) items[0].getData()).isEmpty())))) {
            updateInputElement(getNewLine());
        } else {
            int selectionIndex = table.getSelectionIndex();
            // With no selection, Insert places the new line before the first row and Add places it
            // after the last row.
            if (selectionIndex == -1) {
                selectionIndex = insert ? 0 : table.getItems().length - 1;
            }
            final String data = getInputElement();
            final String array[] = data.split(JcoExecution.SAP_LINE_SEPARATOR);
            String newData = new String();
            // Insert adds the new line just before the selected row, and Add adds it just after
            // that row's separator. For example, with rows a, b and c and row 1 selected, Insert
            // places it ahead of b, and Add places it between b and c.
            for (int i = 0; i < array.length; i++) {
                if (insert && i == selectionIndex) {
                    newData += getNewLine();
                }
                newData += array[i] + JcoExecution.SAP_LINE_SEPARATOR;
                if (!insert && i == selectionIndex) {
                    newData += getNewLine();
                }

            }
            updateInputElement(newData);
        }
    }

    private void editSelection(final int colomnIndex) {
        final TableItem[] selections = table.getSelection();
        if (selections != null && selections.length > 0) {
            // Only the first selected row is opened for editing, in the chosen column.
            tableViewer.editElement(selections[0].getData(), colomnIndex);
        }
    }

    // viewer setInput wrapper
    protected void setInputElement(final String value) {
        // Null input and a string equal to the current input are skipped. Otherwise the wait
        // cursor is shown while rows are rebuilt, and the previous selection index is reapplied
        // after deselectAll, even if rows have shifted.
        if (value != null && !value.equals(tableViewer.getInput())) {
            tableViewer.getTable().setCursor(tableViewer.getTable().getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
            final int selectionIndex = table.getSelectionIndex();
            tableViewer.setInput(value);
            table.deselectAll();
            if (selectionIndex != -1) {
                table.setSelection(selectionIndex);
            }
            tableViewer.getTable().setCursor(tableViewer.getTable().getDisplay().getSystemCursor(SWT.CURSOR_ARROW));
        }
    }

    // viewer getInput wrapper
    protected String getInputElement() {
        final Object inputElement = tableViewer.getInput();
        if (inputElement instanceof String) {
            return (String) inputElement;
        } else {
            // Any non-string input, including none, reads as an empty string, so removeLine and
            // insertLine then work on a single empty line.
            return new String();
        }
    }

    public Object getInput() {
        return tableViewer == null ? null : tableViewer.getInput();
    }

    /**
     * Unlike setInputElement, this passes any object straight to the viewer, with no equality
     * check, cursor change or selection restore. Only String input produces rows.
     */
    public void setInput(final Object input) {
        if (tableViewer != null) {
            tableViewer.setInput(input);
        }
    }

    public Table getTable() {
        return table;
    }
}
