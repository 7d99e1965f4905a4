package com.ibm.rational.common.test.editor.framework.kernel;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.IResetable;
import com.ibm.rational.test.common.models.behavior.CBActionElement;

/**
 * The details of several selected elements of one type: a table of the elements, one row each,
 * between a top part (a title) and a bottom part that subclasses fill.
 */
public abstract class DefaultSameTypeLayoutProvider extends ExtLayoutProvider implements ITableLabelProvider, IResetable {

	private TableViewer m_viewer;
	private IStructuredSelection m_selection = StructuredSelection.EMPTY;

	/** Adds the table's columns and their layout data; IllegalAccessException when they can't be made. */
	protected abstract void initTableColumns(TableViewer viewer, TableLayout tableLayout) throws IllegalAccessException;

	protected abstract int[] getInitialColumnWeights();

	public TableViewer getViewer() {
		return m_viewer;
	}

	/** @return the editor's test tree */
	public TreeViewer getTreeViewer() {
		return getTestEditor().getForm().getTreeSection().getTreeView();
	}

	public IStructuredSelection getSelectedElements() {
		return m_selection;
	}

	/** @return the type of the selected elements */
	public String getModelElementType() {
		Object first = m_selection.getFirstElement();
		return first instanceof CBActionElement ? ((CBActionElement) first).getType() : null;
	}

	/** Gives the details area, laid out on a grid. */
	public void setDetails(Composite details) {
		m_details = details;
		if (!(details.getLayout() instanceof GridLayout))
			details.setLayout(new GridLayout(1, false));
	}

	public boolean layoutControls(StructuredSelection selection) {
		setDetails(getDetails());
		drawTopPart(getDetails());
		if (drawTable(getDetails()))
			drawButtonsArea();
		drawBottomPart(getDetails());
		setSelection(selection);
		return true;
	}

	public boolean refreshControls(StructuredSelection selection) {
		setSelection(selection);
		return true;
	}

	/** Shows the elements of the selection in the table. */
	public void setSelection(Object obj) {
		m_selection = obj instanceof IStructuredSelection ? (IStructuredSelection) obj : new StructuredSelection(obj);
		if (m_viewer != null && !m_viewer.getControl().isDisposed())
			m_viewer.setInput(m_selection.toArray());
	}

	protected void drawTopPart(Composite details) {
		Label l = getFactory().createLabel(details, TestEditorPlugin.getString("MultiSelect.Title")); //$NON-NLS-1$
		l.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	protected boolean drawTable(Composite details) {
		Table table = getFactory().createTable(details, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		m_viewer = createTableViewer(table);
		TableLayout layout = new TableLayout();
		try {
			initTableColumns(m_viewer, layout);
		} catch (IllegalAccessException e) {
			TestEditorPlugin.getInstance().logError(e);
			return false;
		}
		table.setLayout(layout);
		return true;
	}

	protected TableViewer createTableViewer(Table table) {
		TableViewer tv = new TableViewer(table);
		tv.setContentProvider(ArrayContentProvider.getInstance());
		tv.setLabelProvider(this);
		return tv;
	}

	/** Adds the buttons that act on the table's rows, beside the table; none by default. */
	protected void drawButtonsArea() {
	}

	protected void drawBottomPart(Composite details) {
	}

	public Image getColumnImage(Object element, int index) {
		return index == 0 ? getTestEditor().getImageFor(element) : null;
	}

	public String getColumnText(Object element, int index) {
		return index == 0 ? getTestEditor().getLabelFor(element) : ""; //$NON-NLS-1$
	}

	public void flushCachedData() {
		m_selection = StructuredSelection.EMPTY;
	}

	public void addListener(ILabelProviderListener listener) {
	}

	public void removeListener(ILabelProviderListener listener) {
	}

	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void dispose() {
	}
}
