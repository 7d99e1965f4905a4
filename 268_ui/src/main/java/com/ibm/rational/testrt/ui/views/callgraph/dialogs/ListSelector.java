/*
 * Abstract composite pairing a filter combo with a one-column table viewer, acting as the viewer's
 * own content and label provider over the list passed to setModel. Typing in the combo rebuilds a
 * ViewerFilter that hands each row to the subclass's filterSelect together with the data from
 * getFilterData. Filtering needs a visible table, so until the first paint it is postponed through
 * a one-shot paint listener. Accepted filters go into a static per-selector-id history of up to
 * five entries that fills the combo's drop-down, and picking an entry restores it through
 * restoreFilter.
 */
package com.ibm.rational.testrt.ui.views.callgraph.dialogs;

import com.ibm.rational.testrt.ui.utils.TextFilter;
import com.ibm.rational.testrt.ui.utils.Toolkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableColumn;

public abstract class ListSelector<T>
	extends Composite
	implements ModifyListener,
	           SelectionListener,
	           ISelectionChangedListener,
	           IStructuredContentProvider,
	           ITableLabelProvider
{

	protected List<T> list;
	/**
	 * Current selection, rebuilt from viewer events and limited to elements that pass
	 * isSelectable.
	 */
	List<T> selection;

	private Combo txt_filter;
	
	TableViewer tv_list;
	TableColumn tc_column;
	
	boolean multi_selection;
	
	/**
	 * Pending filter run, non-null only while waiting for the table's first paint.
	 */
	private PaintListener deferred_filtering;

	public ListSelector(Composite parent, Object... create_filter_args) {
		this(parent, false, create_filter_args);
	}
	
	public ListSelector(Composite parent, boolean multi_selection, Object... create_filter_args) {
		super(parent, SWT.NONE);
		GridLayout gl = new GridLayout(2, false);
		setLayout(gl);

		// This is called before the table is created, so an override that sets filter text reaches
		// doFilter with tv_list still null.
		createFilter(this, create_filter_args);

		tv_list = new TableViewer(this,
	             SWT.BORDER
	             | (multi_selection ? SWT.MULTI : SWT.SINGLE));
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = 2;
		gd.heightHint = 100;
		tv_list.getTable().setLayoutData(gd);
		tv_list.setContentProvider(this);
		tv_list.setLabelProvider(this);
		tv_list.addSelectionChangedListener(this);

		tc_column = new TableColumn(tv_list.getTable(), SWT.NONE);

		tv_list.getTable().addControlListener(new ControlListener() {
			public void controlMoved(ControlEvent e) {
			}
			public void controlResized(ControlEvent e) {
				// Keeps the single column as wide as the table's client area so it fills the row.
				Rectangle r = tv_list.getTable().getClientArea();
				tc_column.setWidth(r.width);
			}
		}
		);
		// Preloads the drop-down with the remembered filters for this selector's id, newest first.
		if (histories!=null) {
			Object h[] = histories.get(getSelectorId());
			if (h != null) {
				for (int i = 0; i < h.length; i++) {
					txt_filter.add(getComboItemTextForData(h[i]));
				}
			}
		}
		
		// A filter requested during construction created the paint listener without attaching it,
		// because the table did not exist yet; it is attached here.
		if (deferred_filtering != null) {
			tv_list.getTable().addPaintListener(deferred_filtering);
		} else {
			doFilter();
		}
	}
	
	public Point computeSize(int hint, int hint2, boolean changed) {
		Point p = super.computeSize(hint, hint2, changed);
		// Enforces a minimum width of 300 pixels.
		p.x = Math.max(p.x, 300);
		return p;
	}
	
	protected void createFilter(Composite parent, Object... args) {
		Label lbl = new Label(parent, SWT.NONE);
		lbl.setText(MSG.TEXT_FILTER_LABEL);
		txt_filter = new Combo(parent, SWT.BORDER | SWT.DROP_DOWN);
		txt_filter.setToolTipText(MSG.TEXT_FILTER_TOOLTIP);
		txt_filter.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));
		txt_filter.addModifyListener(this);
		txt_filter.addSelectionListener(this);
	}
	
	public T getSelection() {
		return selection!=null && selection.size()!=0?selection.get(0):null;
	}

	public List<T> getSelections() {
		return selection;
	}

	public void setModel(List<T> _list) {
		setModel(_list, (T)null);
	}
	
	/**
	 * Wraps the current element in a one-element list; a null current yields a list holding null.
	 */
	public void setModel(List<T> _list, T _current) {
		List<T> sel = new ArrayList<T>(1);
		sel.add(_current);
		setModel(_list, sel);
	}

	public void setModel(List<T> _list, List<T> _currents) {
		this.list = _list;
		this.selection = _currents;
		txt_filter.removeModifyListener(this);
		tv_list.setInput(list);
		// Existing filters are dropped so the preselected elements can be selected and revealed,
		// then doFilter reapplies the current text.
		tv_list.setFilters(new ViewerFilter[0]);
		if (selection!=null) {
			tv_list.setSelection(new StructuredSelection(selection), true);
		}
		txt_filter.addModifyListener(this);
		doFilter();
	}
	
	protected abstract boolean filterSelect(final Object data, final Object element);

	public String getFilterText() {
		return txt_filter.getText();
	}
	
	public void setFilterText(String filter) {
		txt_filter.removeModifyListener(this);
		txt_filter.setText(Toolkit.NotNull(filter));
		txt_filter.addModifyListener(this);
		doFilter();
	}
	
	protected Object getFilterData() {
		String t = getFilterText();
		// Empty text, or text that TextFilter considers empty, returns null, which doFilter treats
		// as no filtering.
		if (t==null || t.length() == 0) {
			return null;
		}
		TextFilter data = new TextFilter(t);
		if (data.isEmpty()) {
			return null;
		}
		return data;
	}
	
	protected String getComboItemTextForData(Object data) {
		if (data instanceof String) {
			return (String) data;
		}
		if (data instanceof TextFilter) {
			return ((TextFilter)data).getFilterText();
		}
		return null;
	}
	
	protected void doFilter() {
		if (tv_list!=null && tv_list.getTable().isVisible()) {
			final Object data = getFilterData();
			if (data == null) {
				tv_list.setFilters(new ViewerFilter[0]);
			} else {
				ViewerFilter vf = new ViewerFilter() {
					public boolean select(Viewer viewer, Object parentElement, Object element) {
						return filterSelect(data, element);
					}
				};
				tv_list.setFilters(new ViewerFilter[] { vf });
			}
			tv_list.getTable().redraw();
			// Reapplying the current selection scrolls it back into view after rows were filtered.
			tv_list.setSelection(tv_list.getSelection(), true);
		} else if (deferred_filtering == null) {
			// filter later, on the first paint of the table
			deferred_filtering = new PaintListener() {
				public void paintControl(PaintEvent e) {
					tv_list.getTable().removePaintListener(this);
					deferred_filtering = null;
					doFilter();
				}
			};
			if (tv_list!=null) {
				tv_list.getTable().addPaintListener(deferred_filtering);
			}
		}
	}

	public void modifyText(ModifyEvent e) { 
		if (e.getSource() == txt_filter) {
			doFilter();
		} else {
			throw new Error("Unhandled source: " + e.getSource());
		}
	}

	public void selectionChanged(SelectionChangedEvent e) {
		// Each event replaces the list instead of adding to it, so it mirrors the viewer's current
		// selection minus unselectable items.
		selection = new ArrayList<T>();
		for (Iterator<?> I = ((StructuredSelection)e.getSelection()).iterator(); I.hasNext();) {
			Object obj = I.next();
			if (isSelectable((T)obj)) {
				selection.add((T)obj);
			}
		}
	}
	
	/**
	 * Subclasses override this to exclude elements from the selection; here every element is
	 * accepted.
	 */
	protected boolean isSelectable(T obj) {
		return true;
	}

	public void addDoubleClickListener(IDoubleClickListener l) {
		tv_list.addDoubleClickListener(l);
	}
	public void removeDoubleClickListener(IDoubleClickListener l) {
		tv_list.removeDoubleClickListener(l);
	}

	public void addSelectionChangedListener(ISelectionChangedListener l) {
		tv_list.addSelectionChangedListener(l);
	}
	public void removeSelectionChangedListener(ISelectionChangedListener l) {
		tv_list.removeSelectionChangedListener(l);
	}

	//IStructuredContentProvider
	public Object[] getElements(Object inputElement) {
		if (list == null)
			return null;
		return list.toArray();
	}

	public void dispose() { }
	
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	//ITableLabelProvider
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	public void addListener(ILabelProviderListener listener) {
	}

	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		if (src == txt_filter) {
			if (histories!=null) {
				int index = txt_filter.getSelectionIndex();
				Object h[] = histories.get(getSelectorId());
				// Combo items follow the history array order, so the selected index picks the
				// matching stored entry.
				if (index >= 0 && index < h.length) {
					Object filter = h[index];
					restoreFilter(filter);
				}
			}
		} else {
			throw new Error("unhandled source: " + src);
		}
	}
	
	protected void restoreFilter(Object data) {
		if (data instanceof String) {
			setFilterText((String)data);
		}
	}
	
	/**
	 * Shared by every selector instance and keyed by getSelectorId, so the history outlives
	 * individual dialogs.
	 */
	private static HashMap<String, Object[]> histories;
	
    protected abstract String getSelectorId();

	/**
	 * Adds the current filter to the front of this selector's history unless an equal entry
	 * already exists, then refills the combo.
	 */
	public void registerFilter() {
		Object curr = getFilterData();
		if (curr==null)
			return;
		boolean new_filter = true;
		Object history[] = (histories==null)?null:histories.get(getSelectorId());
		if (history != null) {
			for (int i = 0; i < history.length; i++) {
				if (curr.equals(history[i])) {
					new_filter = false;
					break;
				}
			}
		}
		if (new_filter) {
			int size = (history==null)?0:history.length;
			// Holds at most five entries: with five stored, the new one goes to index 0 and the
			// four newest old ones shift to indexes 1 to 4, dropping the oldest.
			Object nh[] = new Object[Math.min(4, size)+1];
			if (size > 0) {
				System.arraycopy(history, 0, nh, 1, Math.min(4, size));
			}
			nh[0] = curr;
			if (histories==null) {
				histories = new HashMap<String, Object[]>();
			}
			histories.put(getSelectorId(), nh);
			txt_filter.removeAll();
			for (int i = 0; i < nh.length; i++) {
				txt_filter.add(getComboItemTextForData(nh[i]));
			}
		}
	}
}
