/*
 * Edits an array value through an IArray descriptor, shown as a table of index and value columns
 * beside a vertical toolbar for resize, insert and remove. setValue stores the array and builds a
 * list of Element rows that feeds the table. Each resize, insert or remove builds a new array with
 * createArray, replaces model, rebuilds the rows and the table input, and passes the new array to
 * the listeners. A cell edit writes into the current array in place. getValue may therefore return
 * a different object from the one given to setValue.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.rational.test.lt.core.moeb.utils.ModelArrayUtils.IArray;
import com.ibm.rational.test.lt.core.moeb.utils.ModelArrayUtils.ParseException;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class ArrayComposite extends Composite implements SelectionListener, ISelectionChangedListener {

	/**
	 * One table row; index is the row's position in model when the list was built, and value is a
	 * cached copy that cell edits keep in step.
	 */
	private static class Element {
		int index;
		Object value;
	}
	
	public interface Input {
	}
	
	public interface Listener {
		void arrayChanged (Object array);
	}
	
	private static final String C_INDEXES = "@indexes"; //$NON-NLS-1$
	private static final String C_VALUES = "@values"; //$NON-NLS-1$
	
	private TableViewer table;
	private ToolItem ti_set_size;
	private ToolItem ti_add_value;
	private ToolItem ti_remove_value;
	private TextCellEditor cell_editor;
	private TableViewerColumn col_values;
	
	/**
	 * Rebuilt by createAsList every time model is replaced, so Element objects from an older list
	 * no longer match table rows.
	 */
	private ArrayList<Element> array_as_list;
	private IArray array_type;
	/**
	 * The array being edited; a size change replaces it, while a value edit writes into it.
	 */
	private Object model;
	/**
	 * Created on the first addListener call and stays null until then.
	 */
	private ArrayList<Listener> listeners;
	
	public ArrayComposite (Composite parent, IArray _array_type) {
		super (parent, SWT.NONE);
		
		array_type = _array_type;

		setBackground (parent.getBackground());
		
		GridLayout gl = new GridLayout (2, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		setLayout (gl);
		
		// Multiple selection lets doRemoveSelection delete several rows at once.
		table = new TableViewer (this, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI);
		GridData gd = new GridData (GridData.FILL_BOTH);
		gd.heightHint = 100;
		gd.minimumWidth = 125;
		table.getTable().setLayoutData (gd);
		table.getTable().setHeaderVisible (true);
		table.getTable().setLinesVisible (true);
		
		table.setContentProvider (new ArrayContentProvider());
		table.addSelectionChangedListener (this);
		
		TableColumn tc = Toolkit.addColumn (table, 1, C_INDEXES);
		tc.setText (MSG.ARC_index_column);
		TableViewerColumn tvc = new TableViewerColumn (table, tc);
		tvc.setLabelProvider (new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				return Integer.toString (((Element) element).index);
			}
		});
		
		tc = Toolkit.addColumn (table, 3, C_INDEXES);
		tc.setText (MSG.ARC_value_column);
		col_values = new TableViewerColumn (table, tc);
		// One text editor is shared by every row of the value column.
		cell_editor = new TextCellEditor (table.getTable());
		updateCellValidator ();
		col_values.setEditingSupport (new EditingSupport (table) {

			@Override
			protected boolean canEdit(Object element) {
				return true;
			}

			@Override
			protected CellEditor getCellEditor(Object element) {
				return cell_editor;
			}

			@Override
			protected Object getValue(Object element) {
				// Converts the cached value to text for the editor; the result passes through
				// Toolkit.NotNull before the editor gets it.
				String s = array_type.getElementType().toString (((Element) element).value);
				return Toolkit.NotNull (s);
			}

			@Override
			protected void setValue(Object element, Object value) {
				try {
					// If parsing fails, the exception is caught and the edit is dropped, leaving
					// the array and the row unchanged.
					Object nv = array_type.getElementType().parse ((String) value, false);
					Element e = (Element) element;
					// The array is written, the row redrawn and the listeners told only when the
					// parsed value differs from the cached one.
					if (!Toolkit.Equals (e.value, nv)) {
						array_type.setValue (model, e.index, nv);
						e.value = nv;
						table.update (element, new String[] { C_VALUES });
						fireArrayChanged ();
					}
					// After each commit the selection moves down one row, so editing row 2 of 5
					// selects row 3; the last row keeps the selection.
					int i = array_as_list.indexOf (e);
					if (i < array_as_list.size() - 1) {
						table.setSelection (new StructuredSelection (array_as_list.get (i + 1)));
					}
				} catch (ParseException e) {
				}
			}
		});
		col_values.setLabelProvider (new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				return array_type.getElementType().toString (((Element) element).value);
			}
		});
		
		table.addDoubleClickListener (new IDoubleClickListener() {
			@Override
			public void doubleClick(DoubleClickEvent event) {
				// The editor opens on the value column only when exactly one row is selected.
				StructuredSelection ss = (StructuredSelection) table.getSelection();
				if (ss != null && ss.size() == 1) {
					Element e = (Element) ss.getFirstElement();
					table.editElement (e, 1);
				}
			}
		});
		
		createToolBar ();
		
	}
	
	/**
	 * The validator runs while the user types: null accepts the text, and a ParseException's
	 * message marks it invalid.
	 */
	private void updateCellValidator () {
		cell_editor.setValidator (new ICellEditorValidator() {
			@Override
			public String isValid(Object value) {
				if (value instanceof String) {
					try {
						array_type.getElementType().parse ((String) value, true);
						return null;
					} catch (ParseException x) {
						return x.getLocalizedMessage();
					}
				}
				throw new Error ("TextCellEditor value is not a String"); //$NON-NLS-1$
			}
		}); 
	}

	private void createToolBar () {
		ToolBar tb = new ToolBar (this, SWT.FLAT | SWT.VERTICAL);
		tb.setBackground (this.getBackground());
		tb.setLayoutData (new GridData (SWT.FILL, SWT.BEGINNING, false, false));
		
		ti_set_size = new ToolItem (tb, SWT.PUSH);
		ti_set_size.setToolTipText (MSG.ARC_resize_array_ttip);
		ti_set_size.setImage (IMG.Get ("obj16/resize_array_16.gif")); //$NON-NLS-1$
		ti_set_size.addSelectionListener (this);
		
		ti_add_value = new ToolItem (tb, SWT.PUSH);
		ti_add_value.setToolTipText (MSG.ARC_add_value_ttip);
		ti_add_value.setImage (IMG.Get ("obj16/add_array_value_16.gif")); //$NON-NLS-1$
		ti_add_value.addSelectionListener (this);
		
		ti_remove_value = new ToolItem (tb, SWT.PUSH);
		ti_remove_value.setToolTipText (MSG.ARC_remove_selection_ttip);
		ti_remove_value.setImage (IMG.Get ("obj16/remove_array_value_16.gif")); //$NON-NLS-1$
		ti_remove_value.addSelectionListener (this);
		
	}
	
	/**
	 * Reads every element of model into new Element rows numbered 0 to length minus 1.
	 */
	private void createAsList () {
		int len = array_type.getLength (model);
		array_as_list = new ArrayList (len);
		for (int i = 0; i < len; i++) {
			Element e = new Element ();
			e.index = i;
			e.value = array_type.getValue (model, i);
			array_as_list.add (e);
		}
	}

	/**
	 * Remove starts disabled; selectionChanged enables it once rows are selected.
	 */
	public void setValue (Object array) {
		model = array;
		createAsList ();
		table.setInput (array_as_list);
		ti_set_size.setEnabled (true);
		ti_add_value.setEnabled (true);
		ti_remove_value.setEnabled (false);
	}
	
	public Object getValue () {
		return model;
	}
	
	public void addListener (Listener l) {
		if (listeners == null) {
			listeners = new ArrayList();
		}
		listeners.add (l);
	}
	
	public void removeListener (Listener l) {
		if (listeners != null) {
			listeners.remove (l);
		}
	}
	
	/**
	 * The pad value offered starts as element 0, or the element type's default for an empty array.
	 * With [a,b,c], new size 5 and copy on, the result is [a,b,c,p,p]; with copy off it is
	 * [p,p,p,p,p].
	 */
	private void doResizeArray () {
		int curr_len = array_type.getLength (model);
		Object pad = null;
		if (curr_len > 0) {
			pad = array_type.getValue (model, 0);
		}
		else {
			pad = array_type.getElementType().defaultValue();
		}
		ResizeArrayDialog dlg = new ResizeArrayDialog (getShell(), array_type, curr_len, pad, true);
		if (dlg.open() == Window.OK) {
			int nsize = dlg.getSize();
			boolean copy_old = dlg.isCopyCurrentValues ();
			pad = dlg.getValueForPadding ();
			// A new size always builds a new array, copying at most min(old, new) values and
			// padding the rest.
			if (nsize != curr_len) {
				Object anew = array_type.createArray (nsize);
				int i = 0;
				if (copy_old) {
					int min = Math.min (curr_len, nsize);
					for (; i < min; i++) {
						Object v = array_type.getValue (model, i);
						array_type.setValue (anew, i, v);
					}
				}
				for (; i < nsize; i++) {
					array_type.setValue (anew, i, pad);
				}
				model = anew;
				createAsList ();
				table.setInput (array_as_list);
				fireArrayChanged ();
			}
			else if (!copy_old) {
				for (int i = 0; i < curr_len; i++) {
					array_type.setValue (model, i, pad);
				}
				createAsList ();
				table.setInput (array_as_list);
				fireArrayChanged ();
			}
		}
	}
	
	/**
	 * With no selection the insert point defaults to the end and the value to null; otherwise both
	 * come from the first selected row, and the dialog may change them.
	 */
	private void doAddValue () {
		ISelection sel = table.getSelection();
		int index = array_type.getLength (model);
		Object value = null;
		if (sel != null) {
			if (sel instanceof StructuredSelection) {
				if (((StructuredSelection) sel).size() > 0) {
					Element e = (Element) ((StructuredSelection) sel).getFirstElement();
					index = e.index;
					value = e.value;
				}
			}
		}
		int len = array_type.getLength (model);
		InsertValueInArrayDialog dlg = new InsertValueInArrayDialog (getShell(), array_type, index, value, len);
		if (dlg.open() == Window.OK) {
			int nlen = len + 1;
			index = dlg.getIndex ();
			value = dlg.getValue ();
			Object anew = array_type.createArray (nlen);
			int ir = 0;
			// Every slot except index takes the next old element in order; for length 3 and index
			// 1 the result is old0, value, old1, old2.
			for (int i = 0; i < nlen; i++) {
				if (i == index) {
					array_type.setValue (anew, i, value);
				}
				else {
					Object cpy = array_type.getValue (model, ir);
					ir++;
					array_type.setValue (anew, i, cpy);
				}
			}
			model = anew;
			createAsList ();
			table.setInput (array_as_list);
			// Selects and reveals the inserted row in the rebuilt list.
			Element e = array_as_list.get (index);
			table.setSelection (new StructuredSelection (e), true);
			fireArrayChanged ();
		}
	}
	
	/**
	 * Old elements are copied in order, skipping an index when it equals the current selected
	 * row's index, and the selection iterator then moves on. Removing rows 1 and 3 from five
	 * elements keeps old 0, 2 and 4.
	 */
	private void doRemoveSelection () {
		StructuredSelection sel = (StructuredSelection) table.getSelection();
		if (MessageDialog.openQuestion (
				getShell(), 
				MSG.ARC_removeDialog_title, 
				sel.size() == 1 ? 
						MSG.ARC_removeDialog_message_for_one :
						NLS.bind (MSG.ARC_removeDialog_message_for_many, sel.size()))
		) {
			int olen = array_type.getLength (model);
			int nlen = olen - sel.size();
			// Removing every element produces an empty array instead of running the copy loop.
			if (nlen > 0) {
				Iterator<?> iter = sel.iterator();
				Object nnew = array_type.createArray (nlen);
				Element next = (Element) iter.next();
				for (int i = 0, iw = 0; i < olen; i++) {
					if (next == null || i != next.index) {
						Object v = array_type.getValue (model, i);
						array_type.setValue (nnew, iw, v);
						iw++;
					}
					else {
						if (iter.hasNext()) {
							next = (Element) iter.next();
						}
						else {
							next = null;
						}
					}
				}
				model = nnew;
			}
			else {
				model = array_type.createArray (0);
			}
			createAsList();
			table.setInput (array_as_list);
			fireArrayChanged ();
		}
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource ();
		if (src == ti_set_size) {
			doResizeArray ();
		}
		else
		if (src == ti_add_value) {
			doAddValue ();
		}
		else
		if (src == ti_remove_value) {
			doRemoveSelection ();
		}
		else {
			// Only the three toolbar items register this listener, so any other source throws.
			throw new Error ("unhandled src: " + src); //$NON-NLS-1$
		}
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	protected void fireArrayChanged () {
		if (listeners == null) {
			return;
		}
		// Iterates over a copy, so a listener may add or remove listeners while being notified.
		for (Listener l : listeners.toArray (new Listener[0])) {
			l.arrayChanged (model);
		}
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		ISelection sel = table.getSelection();
		// Casts to StructuredSelection, which TableViewer selections are; remove is enabled only
		// while at least one row is selected.
		boolean have_sel = sel != null && ((StructuredSelection) sel).size() > 0;
		ti_remove_value.setEnabled (have_sel);
	}
}
