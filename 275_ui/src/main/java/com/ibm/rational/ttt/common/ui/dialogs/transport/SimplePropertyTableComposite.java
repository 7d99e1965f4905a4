/*
 * Shows a list of SimpleProperty objects in a two-column table whose name and value cells are
 * edited in place. Add appends an empty property and opens its name cell for editing, and Remove
 * deletes every selected row. The table edits the list it is given directly, not a copy, so
 * callers see the changes in their own list. Enablement runs through updateButtons and the cell
 * modifier, so a disabled composite lets no cell be edited and no row be added or removed.
 */
package com.ibm.rational.ttt.common.ui.dialogs.transport;

import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.ttt.common.ui.blocks.msg.MSGMSG;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * A table of name/value properties edited in place, with Add and Remove buttons, on a list of
 * properties that it changes (a new empty list until one is given).
 */
public class SimplePropertyTableComposite extends Composite
{
	/**
	 * Column property names. The cell modifier tells the name column from the value column by
	 * these.
	 */
	private static final String P_NAME = "name"; //$NON-NLS-1$
	private static final String P_VALUE = "value"; //$NON-NLS-1$

	private final TableViewer viewer;
	private final Button add;
	private final Button remove;
	/**
	 * The list the viewer shows and every edit changes.
	 */
	private List<SimpleProperty> properties = new ArrayList<SimpleProperty>();

	public SimplePropertyTableComposite(Composite parent)
	{
		super(parent, SWT.NONE);
		GridLayout gl = new GridLayout(2, false);
		gl.marginWidth = gl.marginHeight = 0;
		setLayout(gl);
		// Multiple selection lets Remove delete several rows at once.
		Table table = new Table(this, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI | SWT.V_SCROLL);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.heightHint = 80;
		table.setLayoutData(gd);
		for (String header : new String[] { MSGMSG.SPT_NAME_COLUMN, MSGMSG.SPT_VALUE_COLUMN }) {
			TableColumn c = new TableColumn(table, SWT.LEFT);
			c.setText(header);
			c.setWidth(150);
		}
		viewer = new TableViewer(table);
		// Shows each element of the list as one row.
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new PropertyLabels());
		viewer.setColumnProperties(new String[] { P_NAME, P_VALUE });
		CellEditor text = new TextCellEditor(table);
		// One text editor serves both columns, since only one cell is edited at a time.
		viewer.setCellEditors(new CellEditor[] { text, text });
		viewer.setCellModifier(new PropertyModifier());

		Composite buttons = new Composite(this, SWT.NONE);
		buttons.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
		GridLayout bl = new GridLayout(1, true);
		bl.marginWidth = bl.marginHeight = 0;
		buttons.setLayout(bl);
		add = new Button(buttons, SWT.PUSH);
		add.setText(MSGMSG.SPT_ADD_BUTTON);
		add.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		add.addListener(SWT.Selection, e -> {
			// The new property starts with an empty name and value, and editing begins on its name
			// cell (column 0).
			SimpleProperty p = UtilsCreationUtil.createSimpleProperty("", ""); //$NON-NLS-1$ //$NON-NLS-2$
			addSimpleProperty(p);
			viewer.editElement(p, 0);
		});
		remove = new Button(buttons, SWT.PUSH);
		remove.setText(MSGMSG.SPT_REMOVE_BUTTON);
		remove.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		remove.addListener(SWT.Selection, e -> {
			// Removes each selected property from the list, then refreshes the viewer so the rows
			// disappear.
			for (Object o : ((IStructuredSelection) viewer.getSelection()).toList()) properties.remove(o);
			viewer.refresh();
			updateButtons();
		});
		// Remove follows the selection.
		viewer.addSelectionChangedListener(e -> updateButtons());
		viewer.setInput(properties);
		updateButtons();
	}

	private void updateButtons()
	{
		add.setEnabled(getEnabled());
		// Remove needs both an enabled composite and at least one selected row.
		remove.setEnabled(getEnabled() && !viewer.getSelection().isEmpty());
	}

	/** Shows and edits the given list of properties. */
	public void setViewerInput(List<SimpleProperty> properties)
	{
		// A null list is replaced by a new empty one, so add and remove always have a list to
		// change.
		this.properties = properties == null ? new ArrayList<SimpleProperty>() : properties;
		viewer.setInput(this.properties);
		updateButtons();
	}

	/** The properties of the table, the list that it edits. */
	public List<SimpleProperty> getProperties()
	{
		return properties;
	}

	public void addSimpleProperty(SimpleProperty p)
	{
		// Changes the list being edited, the caller's list if one was given.
		properties.add(p);
		viewer.refresh();
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		// The table is disabled explicitly as well, and the buttons are updated to match.
		viewer.getTable().setEnabled(enabled);
		updateButtons();
	}

	private static class PropertyLabels extends LabelProvider implements ITableLabelProvider
	{
		public Image getColumnImage(Object element, int columnIndex) { return null; }

		public String getColumnText(Object element, int columnIndex)
		{
			SimpleProperty p = (SimpleProperty) element;
			String t = columnIndex == 0 ? p.getName() : p.getValue();
			// Column 0 shows the name and any other column shows the value. A null shows as an
			// empty cell.
			return t == null ? "" : t; //$NON-NLS-1$
		}
	}

	private class PropertyModifier implements ICellModifier
	{
		/**
		 * No cell can be edited while the composite is disabled.
		 */
		public boolean canModify(Object element, String property) { return getEnabled(); }

		public Object getValue(Object element, String property)
		{
			SimpleProperty p = (SimpleProperty) element;
			// Any property other than P_NAME is treated as the value.
			String t = P_NAME.equals(property) ? p.getName() : p.getValue();
			return t == null ? "" : t; //$NON-NLS-1$
		}

		public void modify(Object element, String property, Object value)
		{
			// The viewer may pass the table item rather than the property, so its data is taken
			// instead.
			if (element instanceof Item) element = ((Item) element).getData();
			SimpleProperty p = (SimpleProperty) element;
			if (P_NAME.equals(property)) p.setName((String) value);
			else p.setValue((String) value);
			// A null property list refreshes every column of the changed row.
			viewer.update(p, null);
		}
	}
}
