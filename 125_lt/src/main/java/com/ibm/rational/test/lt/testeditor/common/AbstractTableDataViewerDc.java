package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

/**
 * A table of the test's data of one kind (the rows are its elements, which data correlation may
 * use), with Add and Remove buttons, and the fields of the selected row in an edit part. In the
 * vertical layout the edit part shows under the table; otherwise one part shows at a time, Edit
 * and Back switching between them. The table's cue marks the rows that hold data correlation.
 */
public abstract class AbstractTableDataViewerDc implements IStructuredContentProvider, ITableLabelProvider {

	protected ExtLayoutProvider m_layoutProvider;
	private Composite m_form;
	private Composite m_tablePart;
	private Composite m_editPart;
	private StackLayout m_stack;
	private TableViewer m_tableViewer;
	private AbstractTableDcCue m_cue;
	private Button m_btnRemove;
	private Button m_btnEdit;

	public AbstractTableDataViewerDc(ExtLayoutProvider layoutProvider) {
		m_layoutProvider = layoutProvider;
	}

	public ExtLayoutProvider getLayoutProvider() {
		return m_layoutProvider;
	}

	/** @return the composite that holds the table part and the edit part */
	public Composite getForm() {
		return m_form;
	}

	public TableViewer getTableViewer() {
		return m_tableViewer;
	}

	/** Makes the table, its buttons and the edit part of the row's fields. */
	protected abstract void createEditControls(Composite parent);

	protected abstract Table createTable(Composite tableParent);

	/** @return the heading of the table, null for none */
	protected abstract String getTableName();

	/** @return whether the edit part shows under the table, else in its place */
	protected abstract boolean isVerticalLayout();

	protected abstract AbstractTableDcCue getTableCue(TableViewer tv);

	/** Sets the rows of the table. */
	public abstract void setInput();

	/** Adds a row: the subclass asks for it and changes the test. */
	protected abstract void onAdd();

	/**
	 * Removes the rows of the selection: the subclass changes the test when this answers true.
	 * @return whether there is anything to remove
	 */
	protected boolean onRemove(StructuredSelection selection) {
		return !selection.isEmpty();
	}

	/**
	 * @param showTablePartFirst whether the table shows first, else the edit part (when they show
	 *            one at a time)
	 */
	public void createContents(Composite parent, boolean showTablePartFirst) {
		m_form = m_layoutProvider.getFactory().createComposite(parent);
		m_form.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		if (isVerticalLayout()) {
			m_form.setLayout(new GridLayout(1, false));
		} else {
			m_stack = new StackLayout();
			m_form.setLayout(m_stack);
		}
		m_tablePart = m_layoutProvider.getFactory().createComposite(m_form);
		m_tablePart.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		createTablePart(m_tablePart);
		m_editPart = m_layoutProvider.getFactory().createComposite(m_form);
		m_editPart.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		createEditControls(m_editPart);
		if (!isVerticalLayout()) {
			Button back = m_layoutProvider.getFactory().createButton(m_editPart, LoadTestEditorPlugin.getResourceString("Table.Back"), SWT.PUSH); //$NON-NLS-1$
			back.addListener(SWT.Selection, e -> onGoBack());
		}
		if (showTablePartFirst)
			showTablePart();
		else
			showEditPart();
	}

	/** Makes the table with its viewer and cue, and the buttons beside it. */
	protected void createTablePart(Composite tableParent) {
		tableParent.setLayout(new GridLayout(2, false));
		if (getTableName() != null) {
			GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
			gd.horizontalSpan = 2;
			m_layoutProvider.getFactory().createLabel(tableParent, getTableName()).setLayoutData(gd);
		}
		m_tableViewer = new TableViewer(createTable(tableParent));
		initTableViewer();
		m_cue = getTableCue(m_tableViewer);

		Composite buttons = m_layoutProvider.getFactory().createComposite(tableParent);
		buttons.setLayout(new GridLayout(1, true));
		buttons.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
		Button add = button(buttons, "Table.Add"); //$NON-NLS-1$
		add.addListener(SWT.Selection, e -> onAdd());
		m_btnRemove = button(buttons, "Table.Remove"); //$NON-NLS-1$
		m_btnRemove.addListener(SWT.Selection, e -> {
			if (onRemove((StructuredSelection) m_tableViewer.getSelection()))
				updateButtons();
		});
		if (!isVerticalLayout()) {
			m_btnEdit = button(buttons, "Table.Edit"); //$NON-NLS-1$
			m_btnEdit.addListener(SWT.Selection, e -> onEdit());
		}
		updateButtons();
	}

	private Button button(Composite parent, String key) {
		Button b = m_layoutProvider.getFactory().createButton(parent, LoadTestEditorPlugin.getResourceString(key), SWT.PUSH);
		b.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		return b;
	}

	/** The viewer shows this viewer's rows with its labels; a double click edits the row. */
	protected void initTableViewer() {
		m_tableViewer.setContentProvider(this);
		m_tableViewer.setLabelProvider(this);
		m_tableViewer.addSelectionChangedListener(e -> {
			updateButtons();
			updateEditorPart();
		});
		m_tableViewer.addDoubleClickListener(e -> onEdit());
	}

	private void updateButtons() {
		boolean selected = !m_tableViewer.getSelection().isEmpty();
		m_btnRemove.setEnabled(selected);
		if (m_btnEdit != null)
			m_btnEdit.setEnabled(selected);
	}

	/** Shows the selected row in the edit part. */
	public void updateEditorPart() {
		m_tableViewer.getTable().redraw();
	}

	public boolean isTablePartShown() {
		return isVerticalLayout() || m_stack.topControl == m_tablePart;
	}

	public void showTablePart() {
		if (m_stack != null) {
			m_stack.topControl = m_tablePart;
			m_form.layout();
		}
	}

	public void showEditPart() {
		if (m_stack != null) {
			m_stack.topControl = m_editPart;
			m_form.layout();
		}
	}

	protected void onEdit() {
		if (m_tableViewer.getSelection().isEmpty())
			return;
		showEditPart();
		updateEditorPart();
	}

	protected void onGoBack() {
		showTablePart();
	}

	/**
	 * Selects and shows the row of the marked element.
	 * @param target where in the row to go; the subclass goes there
	 */
	public void navigateTo(Object markedElement, ITargetDescriptor target) {
		if (markedElement != null) {
			m_tableViewer.setSelection(new StructuredSelection(markedElement), true);
			if (((IStructuredSelection) m_tableViewer.getSelection()).isEmpty())
				return;
		}
		updateEditorPart();
	}

	/** @return a column width that shows the header's text */
	protected int computeMinimumColumnWidth(GC gc, String text) {
		return gc.textExtent(text).x + 16;
	}

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	public void addListener(ILabelProviderListener listener) {
	}

	public void removeListener(ILabelProviderListener listener) {
	}

	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	/** Ends the table's cue. */
	public void dispose() {
		if (m_cue != null) {
			m_cue.dispose();
			m_cue = null;
		}
	}
}
