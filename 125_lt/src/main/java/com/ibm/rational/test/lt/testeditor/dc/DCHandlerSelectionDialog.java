/*
 * A dialog that lets the user pick one handler name from a list and stores the choice on a string
 * locator. The constructor chooses its message and title by appending the harvesters flag, "true"
 * or "false", to resource key prefixes. It also creates a HandlerSelectionProvider, which serves
 * as both the label provider and the content provider of a single-column table. Selecting a row
 * shows the provider's description of that row in a wrapping label below the table. OK writes the
 * selected name to the locator, Cancel writes null, and close drops the provider.
 */
package com.ibm.rational.test.lt.testeditor.dc;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import java.util.List;

import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.dialogs.SelectionDialog;

public class DCHandlerSelectionDialog extends SelectionDialog
{

	private static final int SIZING_SELECTION_WIDGET_HEIGHT = 250;

	private static final int SIZING_SELECTION_WIDGET_WIDTH = 300;

	TableViewer m_listViewer;
	
	boolean m_wantHarvesters;
	
	IDCStringLocator m_sloc;
	
	private HandlerSelectionProvider ms_HandlerSelectionProvider;
	
	/**
	 * The provider is created on the first call and reused afterwards, and the arguments of later
	 * calls are ignored while one exists. Because close clears the field, the next call after
	 * closing builds a new provider.
	 */
	HandlerSelectionProvider getHandlerSelectionProvider(List<String> list, boolean what)
	{
		if (ms_HandlerSelectionProvider == null){
			ms_HandlerSelectionProvider = new HandlerSelectionProvider(list, what);
		}
		return ms_HandlerSelectionProvider;
	}
	
	private Label m_label;
	
	/**
	 * Create a dialog to select a handler for the given string locator.
	 */
	public DCHandlerSelectionDialog(List<String> list, IDCStringLocator sl, 
		boolean harvesters) 
	{
		super(Display.getCurrent().getActiveShell());
		setMessage(LoadTestEditorPlugin.getResourceString("Dlg.Handler.Select."+harvesters));//$NON-NLS-1$
		setTitle(LoadTestEditorPlugin.getResourceString("Dlg.Title."+harvesters));//$NON-NLS-1$
		m_wantHarvesters = harvesters;
		m_sloc = sl;
		// The return value is not needed here because the provider is kept in the field that
		// createDialogArea reads. The field must therefore be set before the dialog area is built.
		getHandlerSelectionProvider(list, harvesters);
	}

	/*
	 * @see Dialog#createDialogArea(Composite)
	 */
	protected Control createDialogArea(Composite parent) 
	{
		initializeDialogUnits(parent);
		// page group
		Composite composite = (Composite) super.createDialogArea(parent);
		Font font = parent.getFont();
		composite.setFont(font);
		// This call resolves to the overriding createMessageArea below, so the message appears as
		// a wrapping label above the table.
		createMessageArea(composite);

		Table table = new Table(composite, SWT.BORDER|SWT.SINGLE|SWT.FULL_SELECTION);

		table.setLayoutData(GridDataUtil.createFill());
		table.setLinesVisible(false);
		table.setHeaderVisible(false);

		TableColumn tcol = new TableColumn(table, SWT.LEFT);  
		tcol.setText("format"); //$NON-NLS-1$
		tcol.setResizable(false);  

		TableLayout tlayout = new TableLayout();
		// ColumnWeightData takes a weight, a minimum width and a resizable flag. This single
		// column has weight 99 and a minimum of 100 pixels, so it takes the table's width.
		tlayout.addColumnData(new ColumnWeightData(99, 100, false));    
		table.setLayout(tlayout);

		m_listViewer = new TableViewer(table);

		// add controls to composite as necessary
		GridData data= new GridData(GridData.FILL_BOTH
				| GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
		data.heightHint = SIZING_SELECTION_WIDGET_HEIGHT;
		data.widthHint = SIZING_SELECTION_WIDGET_WIDTH;
		m_listViewer.getTable().setLayoutData(data);

		m_listViewer.setLabelProvider(ms_HandlerSelectionProvider);
		m_listViewer.setContentProvider(ms_HandlerSelectionProvider);
		m_listViewer.getControl().setFont(font);

		m_label = createMessageArea(composite);
		data= new GridData(GridData.FILL_BOTH
				| GridData.GRAB_HORIZONTAL);
		// Four character rows of height leave room for a description that wraps over several
		// lines.
		data.heightHint = convertHeightInCharsToPixels(4);
		data.widthHint = SIZING_SELECTION_WIDGET_WIDTH;
		m_label.setLayoutData(data);
		// The input is set after both providers so the table is filled from the provider's own
		// list.
		m_listViewer.setInput(ms_HandlerSelectionProvider.getList());
		
		// show the description of the selected handler
		m_listViewer.addPostSelectionChangedListener(new ISelectionChangedListener(){
			public void selectionChanged(SelectionChangedEvent event) {
				StructuredSelection ssel =(StructuredSelection) event.getSelection();
				String descr = ms_HandlerSelectionProvider.getDescription(ssel.getFirstElement());
				m_label.setText(descr);
			}});
		// The first handler is preselected so the description label is filled and OK has a choice
		// straight away. The list must hold at least one entry, because get(0) is read here.
		m_listViewer.setSelection(new StructuredSelection(ms_HandlerSelectionProvider.getList().get(0)));
		return composite;
	}

	public boolean close()
	{
		// The provider is released on close. Any later use of it through this dialog depends on
		// getHandlerSelectionProvider creating a new one.
		ms_HandlerSelectionProvider = null;
		return super.close();
	}
	
	protected void cancelPressed()
	{
		// Cancel sets the locator's handler to null, which clears any earlier choice instead of
		// leaving it unchanged.
		m_sloc.setHandler(null);
		super.cancelPressed();
	}
	
	protected void okPressed()
	{
		StructuredSelection sel = (StructuredSelection) m_listViewer.getSelection();
		Object o = sel.getFirstElement();

		// The table allows single selection, so the first element is the only choice, and it is a
		// String taken from the provider's list. If nothing is selected, null is stored.
		m_sloc.setHandler((String) o);
		
		super.okPressed();
	}
	
	/**
	 * This override returns a left-aligned wrapping label so the same method can also build the
	 * description area. Its text is set only when the dialog has a message.
	 */
	protected Label createMessageArea(Composite composite) {
		Label label = new Label(composite, SWT.LEFT|SWT.WRAP);
		if (getMessage() != null) {
			label.setText(getMessage());
		}
		label.setFont(composite.getFont());
		return label;
	}
}
