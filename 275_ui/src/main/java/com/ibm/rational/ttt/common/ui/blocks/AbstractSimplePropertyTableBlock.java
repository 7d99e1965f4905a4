/*
 * Shows the SimpleProperty rows of one input object in a two-column table and edits them, leaving
 * it to subclasses, through five abstract methods, to list, create, add, remove and count the
 * rows. createControl builds the viewer and buttons, and must run before the selection and editing
 * methods, which use the viewer. setViewerInput, setReadOnly and setEnabled may run before or
 * after it, and each calls updateButtons to keep the buttons in step. By default each change from
 * a button, a cell editor or the value dialog refreshes the viewer and calls fireModelChanged,
 * with the input for added, removed or moved rows and with the property for an edited name or
 * value.
 */
package com.ibm.rational.ttt.common.ui.blocks;

import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.ui.blocks.msg.AbstractEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.MSGMSG;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

/**
 * A table of name/value properties (SimpleProperty) of the viewer input, with Add, Remove and,
 * when asked, Edit, Up and Down buttons. Subclasses tell where the input keeps its properties.
 * Cells are edited in place; a double click, or the Edit button, calls doEdit.
 */
public abstract class AbstractSimplePropertyTableBlock extends AbstractEditorBlock implements IModelChangedProvider
{
	/**
	 * Column properties handed to the cell modifier: P_NAME picks the name, any other text the
	 * value.
	 */
	protected static final String P_NAME = "name"; //$NON-NLS-1$
	protected static final String P_VALUE = "value"; //$NON-NLS-1$

	protected TableViewer viewer;
	private final boolean with_edit_button;
	private final boolean with_move_buttons;
	/**
	 * May be set before the control exists; createControl then gives it to the viewer.
	 */
	private Object input;
	/**
	 * Both read_only and enabled gate the buttons, the double click and in-place cell editing.
	 */
	private boolean read_only;
	private boolean enabled = true;
	private Composite control;
	/**
	 * btn_edit, btn_up and btn_down stay null unless asked for; btn_add stays null until
	 * createControl, which tells updateButtons there is nothing to update yet.
	 */
	private Button btn_add, btn_remove, btn_edit, btn_up, btn_down;
	/**
	 * Notified by broadcastModelChanged.
	 */
	private final List<IModelChangedListener> listeners = new ArrayList<IModelChangedListener>();

	public AbstractSimplePropertyTableBlock(IEditorBlock parent, boolean with_edit_button)
	{
		this(parent, with_edit_button, false);
	}

	public AbstractSimplePropertyTableBlock(IEditorBlock parent, boolean with_edit_button, boolean with_move_buttons)
	{
		super(parent);
		this.with_edit_button = with_edit_button;
		this.with_move_buttons = with_move_buttons;
	}

	/** The rows of the input, null for any other element. */
	protected abstract Object[] getElements(Object inputElement);

	protected abstract SimpleProperty createSimpleProperty();

	protected abstract void addSimpleProperty(SimpleProperty p);

	protected abstract void removeSimpleProperty(SimpleProperty p);

	/**
	 * Used for the Down button: with 3 rows, row 1 may move down (1 < 2) but row 2 may not.
	 */
	protected abstract int getSimplePropertyCount();

	public Control createControl(Composite parent, IWidgetFactory factory, Object... args)
	{
		control = factory.createComposite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(2, false);
		gl.marginWidth = gl.marginHeight = 0;
		control.setLayout(gl);

		Table table = createTable(control, factory);
		table.setHeaderVisible(true);
		// A subclass's createTable may set its own layout data; only when it sets none does the
		// table fill the space, with an 80-pixel height hint.
		if (table.getLayoutData() == null) {
			GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
			gd.heightHint = 80;
			table.setLayoutData(gd);
		}
		for (int i = 0; i < 2; i++) {
			TableColumn col = new TableColumn(table, SWT.LEFT);
			col.setText(getColumnHeader(i));
			col.setWidth(150);
		}
		viewer = factory.createTableViewer(table);
		viewer.setColumnProperties(new String[] { P_NAME, P_VALUE });
		viewer.setContentProvider(new IStructuredContentProvider() {
			public Object[] getElements(Object inputElement) {
				Object[] r = AbstractSimplePropertyTableBlock.this.getElements(inputElement);
				// A null answer, for an input the subclass does not know, shows an empty table
				// rather than failing.
				return r == null ? new Object[0] : r;
			}
			public void dispose() {}
			public void inputChanged(Viewer v, Object o, Object n) {}
		});
		viewer.setLabelProvider(new PropertyLabelProvider());
		// One text editor serves both columns; when a subclass gives none, no cell modifier is set
		// and cells change only through doEdit.
		CellEditor text_editor = createTextCellEditor(table);
		if (text_editor != null) {
			viewer.setCellEditors(new CellEditor[] { text_editor, text_editor });
			viewer.setCellModifier(new PropertyCellModifier());
		}
		viewer.addDoubleClickListener(e -> {
			SimpleProperty p = getSelectedProperty();
			// The Edit button needs no such check, since updateButtons disables it when read-only,
			// disabled or with no selection.
			if (p != null && !read_only && enabled) doEdit(p, (String) viewer.getColumnProperties()[1]);
		});
		viewer.addSelectionChangedListener(e -> updateButtons());

		Composite buttons = factory.createComposite(control, SWT.NONE);
		buttons.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
		GridLayout bl = new GridLayout(1, true);
		bl.marginWidth = bl.marginHeight = 0;
		buttons.setLayout(bl);
		btn_add = createButton(factory, buttons, MSGMSG.SPT_ADD_BUTTON, this::doAdd);
		if (with_edit_button) {
			btn_edit = createButton(factory, buttons, MSGMSG.SPT_EDIT_BUTTON, () -> {
				SimpleProperty p = getSelectedProperty();
				if (p != null) doEdit(p, (String) viewer.getColumnProperties()[1]);
			});
		}
		btn_remove = createButton(factory, buttons, MSGMSG.SPT_REMOVE_BUTTON, this::doRemove);
		if (with_move_buttons) {
			btn_up = createButton(factory, buttons, MSGMSG.SPT_UP_BUTTON, () -> doMove(-1));
			btn_down = createButton(factory, buttons, MSGMSG.SPT_DOWN_BUTTON, () -> doMove(1));
		}
		// setViewerInput skips the viewer while it is null, so an input stored earlier is applied
		// here.
		if (input != null) viewer.setInput(input);
		updateButtons();
		return control;
	}

	private Button createButton(IWidgetFactory factory, Composite parent, String text, Runnable r)
	{
		Button b = factory.createButton(parent, text, SWT.PUSH);
		b.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		b.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) { r.run(); }
		});
		return b;
	}

	protected Table createTable(Composite parent, IWidgetFactory factory)
	{
		// MULTI lets Remove act on several rows; Edit and the move buttons act on the first
		// selected one.
		Table table = factory.createTable(parent, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION | SWT.MULTI);
		table.setLinesVisible(true);
		return table;
	}

	/** The in-place editor of the cells; null edits them through doEdit only. */
	protected CellEditor createTextCellEditor(Table table)
	{
		return new TextCellEditor(table);
	}

	protected String getColumnHeader(int columnIndex)
	{
		return columnIndex == 0 ? MSGMSG.SPT_NAME_COLUMN : MSGMSG.SPT_VALUE_COLUMN;
	}

	protected String getNameText(SimpleProperty prop)
	{
		return prop == null || prop.getName() == null ? "" : prop.getName(); //$NON-NLS-1$
	}

	protected String getValueText(SimpleProperty prop)
	{
		return prop == null || prop.getValue() == null ? "" : prop.getValue(); //$NON-NLS-1$
	}

	/** Edits a property; answers 0 when nothing changed. By default its value is edited. */
	protected int doEdit(SimpleProperty p, String columnProperties)
	{
		// Answers 1 when the dialog changed the value; an override may use columnProperties to
		// edit another column.
		return doEditValue(p) ? 1 : 0;
	}

	/** Edits the value of a property in a dialog; true when it changed. */
	protected boolean doEditValue(SimpleProperty p)
	{
		// The dialog's message is the property's name, its text field spans several lines so
		// values with line breaks can be edited, and a null validator accepts any text.
		InputDialog dlg = new InputDialog(control.getShell(), MSGMSG.SPT_EDIT_VALUE_TITLE, getNameText(p), getValueText(p), null) {
			@Override
			protected int getInputTextStyle() { return SWT.MULTI | SWT.BORDER | SWT.V_SCROLL; }
		};
		// Cancel or unchanged text fires nothing; an empty entry over a null value counts as a
		// change, since "" never equals null.
		if (dlg.open() != Window.OK || dlg.getValue().equals(p.getValue())) return false;
		p.setValue(dlg.getValue());
		viewer.refresh(p, true);
		doValueChanged(p);
		return true;
	}

	/** A property's name or value changed: the model changed. */
	protected void doValueChanged(SimpleProperty p)
	{
		fireModelChanged(p);
	}

	protected void doAdd()
	{
		SimpleProperty p = createSimpleProperty();
		addSimpleProperty(p);
		// The row must be in the model and the viewer before setSelectionAndEdit can select it; a
		// 5-character name is then selected from 0 to 5, so typing replaces it.
		viewer.refresh();
		fireModelChanged(input);
		setSelectionAndEdit(p, 0, 0, p.getName() == null ? 0 : p.getName().length());
	}

	protected void doRemove()
	{
		IStructuredSelection sel = (IStructuredSelection) viewer.getSelection();
		// No selection means no change and no event.
		if (sel.isEmpty()) return;
		for (Object o : sel.toList()) removeSimpleProperty((SimpleProperty) o);
		viewer.refresh();
		fireModelChanged(input);
		updateButtons();
	}

	private void doMove(int delta)
	{
		SimpleProperty p = getSelectedProperty();
		// Moving the first of 3 rows up gives j = -1, and nothing changes.
		Object[] rows = getElements(input);
		if (p == null || rows == null) return;
		int i = indexOf(rows, p);
		int j = i + delta;
		if (i < 0 || j < 0 || j >= rows.length) return;
		// properties are removed and added at the end, in their new order
		for (Object o : rows) removeSimpleProperty((SimpleProperty) o);
		// Rows A, B, C with B moved down (i = 1, j = 2) become A, C, B and are added back in that
		// order.
		Object t = rows[i]; rows[i] = rows[j]; rows[j] = t;
		for (Object o : rows) addSimpleProperty((SimpleProperty) o);
		viewer.refresh();
		fireModelChanged(input);
		// Selecting the moved row again fires the selection listener, so updateButtons rechecks Up
		// and Down for its new index.
		setSelection(p);
	}

	private static int indexOf(Object[] rows, Object o)
	{
		// Compares by identity, so two properties with the same name and value are told apart.
		for (int i = 0; i < rows.length; i++) if (rows[i] == o) return i;
		return -1;
	}

	private SimpleProperty getSelectedProperty()
	{
		// With several rows selected, only the first counts.
		Object o = ((IStructuredSelection) viewer.getSelection()).getFirstElement();
		return o instanceof SimpleProperty ? (SimpleProperty) o : null;
	}

	protected void updateButtons()
	{
		if (btn_add == null || btn_add.isDisposed()) return;
		// Nothing can be added or changed without an input.
		boolean can = enabled && !read_only && input != null;
		SimpleProperty sel = getSelectedProperty();
		btn_add.setEnabled(can);
		btn_remove.setEnabled(can && sel != null);
		if (btn_edit != null) btn_edit.setEnabled(can && sel != null);
		if (btn_up != null) {
			Object[] rows = input == null ? null : getElements(input);
			int i = rows == null || sel == null ? -1 : indexOf(rows, sel);
			btn_up.setEnabled(can && i > 0);
			// Down is checked against the subclass's count, not against the length of the listed
			// rows.
			btn_down.setEnabled(can && i >= 0 && i < getSimplePropertyCount() - 1);
		}
	}

	public TableViewer getViewer()
	{
		return viewer;
	}

	public Control getControl()
	{
		return control;
	}

	public Object getViewerInput()
	{
		return input;
	}

	public void setViewerInput(Object input)
	{
		this.input = input;
		// The field is kept even while the viewer is missing or disposed.
		if (viewer != null && !viewer.getControl().isDisposed()) {
			viewer.setInput(input);
			updateButtons();
		}
	}

	public void setReadOnly(boolean read_only)
	{
		this.read_only = read_only;
		updateButtons();
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
		// The table is enabled or disabled only once built; the buttons follow through
		// updateButtons.
		if (viewer != null) viewer.getControl().setEnabled(enabled);
		updateButtons();
	}

	/** Selects a row; false when it isn't in the table. */
	public boolean setSelection(Object prop)
	{
		// Scrolls to the row; the selection stays empty when prop is not a row of the input.
		viewer.setSelection(new StructuredSelection(prop), true);
		return !viewer.getSelection().isEmpty();
	}

	/** Selects a row and edits the given column, selecting the given part of its text. */
	public boolean setSelectionAndEdit(Object prop, int col, int offset, int length)
	{
		if (!setSelection(prop)) return false;
		// When read-only or without cell editors, the row is only selected, and the answer is
		// still true.
		if (read_only || viewer.getCellEditors() == null) return true;
		viewer.editElement(prop, col);
		CellEditor ce = viewer.getCellEditors()[col];
		// editElement has just activated the editor; a length of 0 keeps the editor's own
		// selection.
		if (ce != null && ce.getControl() instanceof Text && length > 0) {
			((Text) ce.getControl()).setSelection(offset, offset + length);
		}
		return true;
	}

	public void addModelChangedListener(IModelChangedListener listener)
	{
		listeners.add(listener);
	}

	public void removeModelChangedListener(IModelChangedListener listener)
	{
		listeners.remove(listener);
	}

	public void broadcastModelChanged(Object model)
	{
		// A copy, so a listener may add or remove listeners while being notified.
		for (IModelChangedListener l : new ArrayList<IModelChangedListener>(listeners)) l.modelChanged(model);
	}

	private class PropertyLabelProvider extends LabelProvider implements ITableLabelProvider
	{
		public Image getColumnImage(Object element, int columnIndex) { return null; }

		public String getColumnText(Object element, int columnIndex)
		{
			SimpleProperty p = (SimpleProperty) element;
			return columnIndex == 0 ? getNameText(p) : getValueText(p);
		}
	}

	private class PropertyCellModifier implements ICellModifier
	{
		public boolean canModify(Object element, String property) { return enabled && !read_only; }

		public Object getValue(Object element, String property)
		{
			SimpleProperty p = (SimpleProperty) element;
			return P_NAME.equals(property) ? getNameText(p) : getValueText(p);
		}

		public void modify(Object element, String property, Object value)
		{
			// The viewer may pass the table Item rather than the row; its data is the property.
			if (element instanceof Item) element = ((Item) element).getData();
			SimpleProperty p = (SimpleProperty) element;
			// A null value is stored as an empty string; unchanged text returns with no refresh
			// and no event.
			String v = value == null ? "" : value.toString(); //$NON-NLS-1$
			if (P_NAME.equals(property)) {
				if (v.equals(p.getName())) return;
				p.setName(v);
			} else {
				if (v.equals(p.getValue())) return;
				p.setValue(v);
			}
			viewer.refresh(p, true);
			doValueChanged(p);
		}
	}
}
