/*
 * Shows the data sets of one RTXData as a single-selection checkbox table under a flat toolbar
 * with uncheck-all and check-all buttons, and mirrors the checked rows into a second RTXData, the
 * input. Checking a row adds its set to the input, unchecking removes it, and the two buttons
 * rewrite the input as a whole. setInput must run before any check or button event, since those
 * handlers write into the input and data fields.
 */
package com.ibm.rational.testrt.viewers.ui.rtx;

import com.ibm.rational.testrt.ui.utils.ListContentProvider;
import com.ibm.rational.testrt.viewers.rtx.config.RTXData;
import com.ibm.rational.testrt.viewers.rtx.config.RTXDataSet;
import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import java.util.ArrayList;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class RTXDataSetListComposite extends Composite implements SelectionListener, ICheckStateListener, ISelectionChangedListener {

	/**
	 * Puts each element's name in every column and gives no image; it casts each element to
	 * RTXDataSet, so the viewer input must hold only data sets.
	 */
	private static class DataSetLabelProvider implements ITableLabelProvider {

		public Image getColumnImage(Object element, int col) {
			return null;
		}

		public String getColumnText(Object element, int col) {
			RTXDataSet ds = (RTXDataSet) element;
			return ds.getName();
		}

		public void addListener(ILabelProviderListener listener) {}

		public void dispose() {}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void removeListener(ILabelProviderListener listener) {}
	}

	private CheckboxTableViewer checkViewer;
	private ToolItem ti_check_all;
	private ToolItem ti_uncheck_all;
	
    /**
     * The checked data sets, edited in place by check events and the toolbar buttons, so the
     * caller's RTXData sees every change.
     */
    private RTXData input;
    /**
     * The full list shown as rows; check-all copies it into the input.
     */
    private RTXData data;

	public RTXDataSetListComposite(Composite parent) {
		super(parent, SWT.NONE);
		
		GridLayout gl = new GridLayout();
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		gl.verticalSpacing = 0;
		setLayout(gl);

		ToolBar tb = new ToolBar(this, SWT.FLAT);
		tb.setLayoutData(new GridData(GridData.END, SWT.FILL, true, false));
		createToolBar(tb);
		
		// SWT.SINGLE allows one selected row at a time, which getSelectedDataSet relies on when it
		// takes the first element.
		checkViewer = CheckboxTableViewer.newCheckList(this, SWT.SINGLE);
		checkViewer.setLabelProvider(new DataSetLabelProvider());
		checkViewer.setContentProvider(new ListContentProvider());
		checkViewer.addCheckStateListener(this);
		checkViewer.addSelectionChangedListener(this);
		checkViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
	}

	protected CheckboxTableViewer getViewer() {
		return checkViewer;
	}
	
	/**
	 * Each item made here reports to this composite, so widgetSelected must recognise it or it
	 * throws an Error.
	 */
	protected ToolItem newToolItem(ToolBar tb, int style, String text, Image img) {
		ToolItem ti = new ToolItem(tb, style);
		ti.setToolTipText(text);
		ti.addSelectionListener(this);
		ti.setImage(img);
		return ti;
	}

	protected void createToolBar(ToolBar tb) {
		ti_uncheck_all = newToolItem(tb, SWT.PUSH, MSG.DSL_unselectAll, VIMG.Get("obj16/uncheck_all.gif")); //$NON-NLS-1$
		ti_check_all = newToolItem(tb, SWT.PUSH, MSG.DSL_selectAll, VIMG.Get("obj16/check_all.gif")); //$NON-NLS-1$
	}

	/**
	 * Returns null when nothing is selected or the first selected element is not a data set.
	 */
	protected RTXDataSet getSelectedDataSet() {
		ISelection sel = checkViewer.getSelection();
		if (sel instanceof StructuredSelection) {
			Object obj = ((StructuredSelection) sel).getFirstElement();
			if (obj instanceof RTXDataSet) {
				return (RTXDataSet) obj;
			}
		}
		return null;
	}
	
    /**
     * A row is checked only if its set is also found in newInput through indexOf. For example,
     * with data [A, B, C] and input [C], only C is checked. When the input is not empty, its first
     * element is selected and revealed.
     */
    public void setInput(RTXData newInput, RTXData newData) {
    	input = newInput;
    	data = newData;
		checkViewer.setInput(newData);
		ArrayList<Object> checked = new ArrayList<Object>();
		for (RTXDataSet s : newData) {
			int index = input.indexOf(s);
			if (index >= 0) {
				checked.add(s);
			}
		}
		checkViewer.setCheckedElements(checked.toArray());
		if (input.size() > 0) {
			checkViewer.setSelection(new StructuredSelection(input.get(0)), true);
		}
    }

    /**
     * Keeps check marks and the input list in step. Checking all clears the input before adding
     * every data set, so no set is listed twice; unchecking all just empties it.
     */
    protected void setAllChecked(boolean all) {
		if (all) {
			checkViewer.setCheckedElements(data.toArray());
			input.clear();
			input.addAll(data);
		}
		else {
			checkViewer.setCheckedElements(new Object[0]);
			input.clear();
		}
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		if (src == ti_uncheck_all) {
			setAllChecked(false);
		}
		else
		if (src == ti_check_all) {
			setAllChecked(true);
		}
		else {
			// Any other source means an item was added to the toolbar without a branch here.
			throw new Error("unhandled source:"+src); //$NON-NLS-1$
		}
	}

	public void checkStateChanged(CheckStateChangedEvent event) {
		RTXDataSet ds = (RTXDataSet) event.getElement();
		// Only events from this composite's own viewer change the input list.
		if (event.getSource() == checkViewer) {		
			if (event.getChecked()) {
				input.add(ds);
			}
			else {
				input.remove(ds);
			}
		}
	}

	public void selectionChanged(SelectionChangedEvent event) {
	}

}
