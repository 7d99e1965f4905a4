/*
 * Builds the editor section for an array variable: a one-column table of its string values with
 * Add, Remove, Up and Down buttons beside it. refreshControls gives the selected element to the
 * table as input, the content provider lists that variable's values, and the label provider and
 * editing support show and change each value's string in place. Adding, removing and moving go
 * through addValue, removeValues and moveValue, which change the variable's value list, refresh
 * the table, re-enable buttons through updateButtons and call objectChanged(null).
 * createValueSettingsControls must run first, because the other methods use the viewer and buttons
 * it creates.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.layout;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.value.CBValueString;
import com.ibm.rational.test.common.models.behavior.value.ValueFactory;
import com.ibm.rational.test.common.models.behavior.variables.CBVarArray;
import com.ibm.rational.test.lt.ui.util.WidthConstantTableColumnLayout;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ArrayVarLayoutProvider extends CommonVarLayoutProvider
{

    /**
     * Created by createTableArea; every method that refreshes or reads the table depends on that
     * having run.
     */
    private TableViewer tableViewer;
    /**
     * Enabled and disabled by updateButtons to match the current selection; Add has no field
     * because it is never disabled.
     */
    private Button removeButton;
    private Button upButton;
    private Button downButton;

    /**
     * The viewer input must be a CBVarArray, or the cast in getElements fails; the table rows are
     * the CBValueString objects themselves.
     */
    private static class ArrayValuesContentProvider implements IStructuredContentProvider
    {

        public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
        {
        }

        public void dispose()
        {
        }

        public Object[] getElements(Object inputElement)
        {
            // The array is built from the list at refresh time, so the viewer must be refreshed
            // after each list change to show it.
            return ((CBVarArray) inputElement).getValues().toArray();
        }

    };

    private static class ArrayValueLabelProvider extends ColumnLabelProvider
    {
        
        public String getText(Object element)
        {
            return ((CBValueString) element).getValue();
        }
        
    }
    
    /**
     * Non-static so setValue can reach the outer tableViewer and objectChanged.
     */
    private class ArrayValueEditingSupport extends EditingSupport
    {
        public ArrayValueEditingSupport(ColumnViewer viewer)
        {
            super(viewer);
        }

        private CellEditor cellEditor;

        protected CellEditor getCellEditor(Object element)
        {
            // One text editor is built on the viewer's own table and reused for every edit.
            if (cellEditor == null)
                cellEditor = new TextCellEditor(((TableViewer) getViewer()).getTable());
            return cellEditor;
        }

        protected boolean canEdit(Object element)
        {
            return true;
        }

        protected Object getValue(Object element)
        {
            return ((CBValueString) element).getValue();
        }

        /**
         * Writes the edited text into the value, redraws only that row and marks the editor as
         * changed.
         */
        protected void setValue(Object element, Object value)
        {
            ((CBValueString) element).setValue((String) value);
            tableViewer.refresh(element);
            objectChanged(null);
        }

    }
    
    /**
     * Narrows the parent's variable to CBVarArray; a variable of another type would fail this
     * cast.
     */
    @Override
    protected CBVarArray getVar()
    {
        return (CBVarArray)super.getVar();
    }
    
    /**
     * Two-column grid: the table area fills the left column and the button stack sits at the top
     * of the right one.
     */
    @Override
    protected void createValueSettingsControls(Composite parent)
    {
        Composite group = getFactory().createComposite(parent);
        group.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
        GridLayout gl = new GridLayout(2, false);
        gl.marginWidth = 0;
        gl.marginHeight = 0;
        gl.marginBottom = 5;
        group.setLayout(gl);
        Control tableArea = createTableArea(group);
        GridData gd = new GridData(GridData.FILL_BOTH);
        // Must follow createTableArea, which creates tableViewer; asks for room for seven rows,
        // e.g. an item height of 18 pixels gives a 126-pixel height hint.
        gd.heightHint = tableViewer.getTable().getItemHeight() * 7;
        gd.widthHint = 100;
        tableArea.setLayoutData(gd);
        Control buttonsArea = createButtonsArea(group);
        buttonsArea.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
    }

    private Control createTableArea(Composite parent)
    {
        Composite group = getFactory().createComposite(parent);
        WidthConstantTableColumnLayout tableLayout = new WidthConstantTableColumnLayout();
        group.setLayout(tableLayout);
        tableViewer = new TableViewer(group);
        tableViewer.getTable().setLinesVisible(true);
        tableViewer.setContentProvider(new ArrayValuesContentProvider());
        tableViewer.setCellEditors(new CellEditor[] { new TextCellEditor() });
        // Keeps Remove, Up and Down in step with every selection change.
        tableViewer.addSelectionChangedListener(new ISelectionChangedListener()
        {
            public void selectionChanged(SelectionChangedEvent event)
            {
                updateButtons(event.getSelection());
            }
        });
        TableViewerColumn column = new TableViewerColumn(tableViewer, SWT.NONE);
        column.setLabelProvider(new ArrayValueLabelProvider());
        column.setEditingSupport(new ArrayValueEditingSupport(tableViewer));
        // A weight of 100 on the only column lets it take the whole table width; false makes it
        // not resizable.
        tableLayout.setColumnData(column.getColumn(), new ColumnWeightData(100, false));
        tableViewer.getTable().addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                // Enter adds a new value; with only Shift or Ctrl held it is added on release.
                if (e.keyCode == SWT.CR && e.stateMask != SWT.SHIFT && e.stateMask != SWT.CTRL)
                    addValue();
            }

            // F2 opens the editor only when exactly one row is selected; with several rows it does
            // nothing.
            public void keyReleased(KeyEvent e)
            {
                if (e.keyCode == SWT.F2)
                {
                    if (tableViewer.getSelection() instanceof IStructuredSelection)
                    {
                        IStructuredSelection ssel = (IStructuredSelection) tableViewer.getSelection();
                        if (ssel.size() == 1)
                        {
                            tableViewer.editElement(ssel.getFirstElement(), 0);
                        }
                    }
                }
                else if (e.keyCode == SWT.CR
                        && (e.stateMask == SWT.SHIFT || e.stateMask == SWT.CTRL))
                {
                    addValue();
                }
            }
        });

        return group;
    }

    /**
     * One-column grid, so the four buttons stack vertically in the order Add, Remove, Up, Down.
     */
    private Control createButtonsArea(Composite parent)
    {
        Composite group = getFactory().createComposite(parent);
        GridLayout gl = new GridLayout();
        gl.marginWidth = 0;
        gl.marginHeight = 0;
        group.setLayout(gl);
        Button addButton = getFactory().createButton(group, Messages.ARRAYVAR_ADD,
                SWT.PUSH);
        addButton.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
        addButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                addValue();
            }
        });
        removeButton = getFactory().createButton(group, Messages.ARRAYVAR_REMOVE,
                SWT.PUSH);
        removeButton.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
        removeButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                removeValues(tableViewer.getSelection());
            }
        });
        upButton = getFactory().createButton(group, Messages.ARRAYVAR_UP, SWT.PUSH);
        upButton.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
        upButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // getSingleValue gives null unless exactly one row is selected; moveValue then
                // finds index -1 and returns.
                moveValue(getSingleValue(tableViewer.getSelection()), -1);
            }
        });
        downButton = getFactory().createButton(group, Messages.ARRAYVAR_DOWN, SWT.PUSH);
        downButton.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
        downButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                moveValue(getSingleValue(tableViewer.getSelection()), 1);
            }
        });
        return group;
    }

    /**
     * Appends a value holding the default text, shows it, marks the change, then opens its cell
     * editor so the user can type over the default at once.
     */
    protected void addValue()
    {
        CBValueString value = ValueFactory.eINSTANCE.createCBValueString();
        value.setValue(Messages.ARRAYVAR_NEW_VALUE);
        getVar().getValues().add(value);
        tableViewer.refresh();
        objectChanged(null);
        tableViewer.editElement(value, 0);
    }

    /**
     * Removes every selected value in one call; a selection that is not structured changes
     * nothing. Buttons are recomputed from the viewer's selection after the refresh, since the
     * removed rows are gone.
     */
    protected void removeValues(ISelection selection)
    {
        if (selection instanceof IStructuredSelection)
        {
            IStructuredSelection ssel = (IStructuredSelection) selection;
            getVar().getValues().removeAll(ssel.toList());
            tableViewer.refresh();
            updateButtons(tableViewer.getSelection());
            objectChanged(null);
        }
    }

    /**
     * Example with three values: index 1 and offset -1 moves the value to position 0; index 2 and
     * offset 1 gives 3, which is not below the size 3, so nothing happens.
     */
    protected void moveValue(CBValueString singleValue, int offset)
    {
        int index = getVar().getValues().indexOf(singleValue);
        // Nothing selected or target position outside the list
        if (index < 0 || index + offset < 0 || index + offset >= getVar().getValues().size())
            return;
        // Moves the value to the target position, shifting the values between it and its old place
        // by one.
        getVar().getValues().move(index + offset, singleValue);
        tableViewer.refresh();
        updateButtons(tableViewer.getSelection());
        objectChanged(null);
    }

    /**
     * Returns the selected value only when exactly one is selected, otherwise null.
     */
    private static CBValueString getSingleValue(ISelection selection)
    {
        if (selection instanceof IStructuredSelection)
        {
            IStructuredSelection ssel = (IStructuredSelection) selection;
            if (ssel.size() == 1)
                return (CBValueString) ssel.getFirstElement();
        }
        return null;
    }

    /**
     * Example with three values: selecting index 1 enables Up and Down; index 2 disables Down
     * since 2 is not below 2; nothing selected gives -1, disabling Up, Down and Remove; several
     * selected leaves only Remove enabled.
     */
    protected void updateButtons(ISelection selection)
    {
        removeButton.setEnabled(!selection.isEmpty());
        CBValueString singleSel = getSingleValue(selection);
        int index = singleSel != null ? getVar().getValues().indexOf(singleSel) : -1;
        upButton.setEnabled(index > 0);
        downButton.setEnabled(index != -1 && index < getVar().getValues().size() - 1);
    }

    @Override
    public boolean refreshControls(CBActionElement selectedElement)
    {
        // The input is set before the superclass refresh, so the table shows the newly selected
        // variable's values.
        tableViewer.setInput(selectedElement);
        return super.refreshControls(selectedElement);
    }
    
}
