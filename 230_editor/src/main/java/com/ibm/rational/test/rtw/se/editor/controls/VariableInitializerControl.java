package com.ibm.rational.test.rtw.se.editor.controls;

import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBNameValuePair;
import com.ibm.rational.test.rtw.se.editor.SeEditorMessages;
import com.ibm.rational.ttt.common.protocols.ui.utils.AccessibleUtils;

import java.util.ArrayList;

import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * A control that contains buttons able to manage a list of variable initializers, to add,
 * edit and remove variables with their values.
 */
public abstract class VariableInitializerControl
{

    protected TableViewer variablesViewer;
    /**
     * Must match the column indices handled by getColumnText and getColumnHeaderText, which are 0
     * for name and 1 for value.
     */
    private final static int NUM_COLUMNS=2; 

    protected Button addVariableButton;
    protected Button editVariableButton;
    protected Button removeVariableButton;

    /**
     * Fills the given parent with the table label, the variables table and its buttons.
     * 
     * @param parent the control to use
     * @param factory the widget factory used to create the widgets
     */
    public void fillControl(Composite parent, LoadTestWidgetFactory factory)
    {
        final Label l = factory.createLabel(parent, getTableLabel());
        GridData gd=new GridData(SWT.LEFT, SWT.TOP, false, false);
        l.setLayoutData(gd);

        // Registers context help for the whole parent. The help_manual flag is set on the same
        // parent.
        LT_HelpListener.addHelpListener(parent, getContextHelpId(),
				false);
		parent.setData("help_manual", "true"); //$NON-NLS-1$ //$NON-NLS-2$
        
        final Control c =  createVariablesSection(factory, parent);
        c.setLayoutData(createFillData());
               
    }
    
    protected String getTableLabel() {
    	return SeEditorMessages.VAR_INIT_VAR_TITLE;
    }

    /**
     * Create the vertical section containing the variables table and the
     * buttons at its right.
     * 
     * @param factory
     *            the factory to use to create the widgets
     * @param parent
     *            the widget to use as parent
     */
    private Control createVariablesSection(LoadTestWidgetFactory factory, Composite parent)
    {
        final Composite composite = factory.createComposite(parent);
        // Two columns: the table on the left and the button column on the right.
        GridLayout gl=new GridLayout(2, false);
        gl.marginWidth = 0;
        gl.marginHeight = 0;
        composite.setLayout(gl);

        Control c = createVariablesTable(factory, composite);
        GridData gd=createFillData();
        // Gives the table a fixed starting height of 100 pixels, because createFillData does not
        // grab vertical space.
        gd.heightHint=100;
        c.setLayoutData(gd);
        c = createTableButtons(factory, composite);
        c.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
        
        return composite;
    }

    private GridData createFillData()
    {
        // Fills horizontally and grabs extra width, but is aligned to the top and does not grow
        // vertically.
        return new GridData(SWT.FILL, SWT.BEGINNING, true, false);
    }
    
    /**
     * Create the table listing the variables and values
     */
    private Control createVariablesTable(LoadTestWidgetFactory factory, Composite parent)
    {
        // TableColumnLayout needs the table to be the only child of its composite, hence this
        // dedicated container.
        final Composite tableContainer = factory.createComposite(parent);
        final TableColumnLayout tableLayout = new TableColumnLayout();
        tableContainer.setLayout(tableLayout);
        variablesViewer = new TableViewer(factory.createTable(tableContainer, SWT.BORDER|SWT.FULL_SELECTION|SWT.MULTI));
        variablesViewer.getTable().setHeaderVisible(true);
        variablesViewer.getTable().setLinesVisible(true);
        // The content provider must be set before setInput. ArrayContentProvider accepts both
        // arrays and collections.
        variablesViewer.setContentProvider(getStructuredContentProvider());
        // Refers to the edit and remove buttons, which are created after this table. Enablement
        // therefore works only once createTableButtons has run.
        variablesViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent e)
            {
                updateVariableButtonsEnablement(e.getSelection());
            }
        });
        ColumnViewerToolTipSupport.enableFor(variablesViewer, ToolTip.NO_RECREATE);
        createVariableNameColumn(variablesViewer, tableLayout);
        // subclasses supply their input through getInput()
        variablesViewer.setInput(getInput());
        AccessibleUtils
		          .setAccessibleText(
		            variablesViewer.getTable(),
		            SeEditorMessages.VAR_INIT_VAR_TABLE_TOOLTIP);

		return tableContainer;
    }
    
    protected void updateVariableButtonsEnablement(ISelection selection)
    {
        // Any non-empty selection enables both buttons, including a multi-selection allowed by
        // SWT.MULTI.
        final boolean notEmpty = !selection.isEmpty();
        editVariableButton.setEnabled(notEmpty);
        removeVariableButton.setEnabled(notEmpty);
    }
    
    protected IStructuredContentProvider getStructuredContentProvider()
    {
        return ArrayContentProvider.getInstance();
    }
    
    protected String getColumnText(int index, Object element)
    {
        return element.toString();
    }
    
    protected String getColumnHeaderText(int index)
    {
        return Integer.toString(index);
    }
    
    /**
     * superclass is just a dummy implementation so that subclasses don't have to have one
     * @return a sample list
     */
    protected Object getInput() {
    	ArrayList<String> sample = new ArrayList<String>();
		sample.add("First Element"); //$NON-NLS-1$
		sample.add("Second Element"); //$NON-NLS-1$
		return sample;
    }
    
    /**
     * Override if needed
     * @return the ID as a String to identify context help for this Editor
     */
    protected String getContextHelpId() {
    	return ""; //$NON-NLS-1$
    }
    
    private void createVariableNameColumn(TableViewer viewer, TableColumnLayout tableLayout)
    {
    	for (int i = 0; i < NUM_COLUMNS; i++)
        {
    		// Copies the loop counter into a final local so each label provider keeps its own
    		// column index.
    		final int index=i;
            final TableViewerColumn variableNameColumn = new TableViewerColumn(viewer, SWT.LEFT);
            variableNameColumn.setLabelProvider(new ColumnLabelProvider()
            {
                @Override
                public String getText(Object element)
                {
                    return getColumnText(index, element) ;
                }
            });

            variableNameColumn.getColumn().setText(getColumnHeaderText(index));
            // Equal weights split the width evenly between the columns.
            tableLayout.setColumnData(variableNameColumn.getColumn(), new ColumnWeightData(1));
        }
    }
    
    protected void refresh() {
    	// false keeps the labels of existing rows; it only picks up added and removed elements.
    	variablesViewer.refresh(false);
    }
    
    protected void update(CBNameValuePair varPair) {
    	variablesViewer.update(varPair, null);
    }
    
    public void refreshTable() {
    	// Re-reads the input. This is needed when getInput would return a different list, for
    	// example after the selected test changes.
    	variablesViewer.setInput(getInput());
    }
    
    protected void addWidgetSelected(SelectionEvent e)
    {
    }

    protected void editWidgetSelected(SelectionEvent e)
    {
    }

    protected void removeWidgetSelected(SelectionEvent e)
    {
    }
    
    /**
     * Create the buttons controlling the variables: add, edit, remove
     */
    private Control createTableButtons(LoadTestWidgetFactory factory, Composite parent)
    {
        final Composite composite = factory.createComposite(parent);
        GridLayout gl=new GridLayout();
        gl.marginWidth=0;
        gl.marginHeight=0;
        composite.setLayout(gl);

        // Each button only forwards to an overridable handler; the base handlers do nothing.
        addVariableButton=factory.createButton(composite, SeEditorMessages.VAR_INIT_ADD, SWT.PUSH);
        addVariableButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        addVariableButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e)
            {
                addWidgetSelected(e);
            }
        });
        editVariableButton=factory.createButton(composite, SeEditorMessages.VAR_INIT_EDIT, SWT.PUSH);
        editVariableButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        editVariableButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e)
            {
                editWidgetSelected(e);
            }
        });
        removeVariableButton=factory.createButton(composite, SeEditorMessages.VAR_INIT_REMOVE, SWT.PUSH);
        removeVariableButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        removeVariableButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e)
            {
                removeWidgetSelected(e);
            }
        });
        
        return composite;
    }
    
    /**
     * Takes care to update the enablement of the buttons. 
     * Typically called when the selection of the viewer has already changed 
     * without creating a selection change event.
     */
    public void refreshButton()
    {
        updateVariableButtonsEnablement(variablesViewer.getSelection());
    }

}
