/*
 * Lets the user add columns one at a time to the table that the NewTableWizard holds, and lists
 * each one as it is added. Each click of Add with a non-blank name makes a column from the factory
 * with the chosen type and null flag and appends it to the model table, then adds a matching row
 * to the list. The page starts incomplete and becomes complete after the first column is added.
 * addToKey changes only the list's Key cell, never the model. The wizard must be a NewTableWizard
 * whose table is already set before Add is clicked.
 */
package com.ibm.xtools.viz.datamodel.ui.internal.rsc.wizard;

import com.ibm.etools.rdbschema.RDBColumn;
import com.ibm.etools.rdbschema.RDBPredefinedType;
import com.ibm.etools.rdbschema.RDBSchemaFactory;
import com.ibm.etools.rdbschema.RDBTable;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * Table definition page: Columns. Each column added gets its name, type and whether it allows nulls;
 * the list shows which columns are in the primary key.
 */
public class NewTableWizard_ColsPage extends WizardPage {
	private static final String[] TYPES = { "INTEGER", "SMALLINT", "BIGINT", "DECIMAL", "CHAR", "VARCHAR", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"DATE", "TIME", "TIMESTAMP", "CLOB", "BLOB" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	private final RDBSchemaFactory iFactory;
	/**
	 * Rows follow the order in which columns were added, with cells Name, Type, Nulls and Key.
	 */
	private Table columns;

	public NewTableWizard_ColsPage(String pageName, RDBSchemaFactory iFactory) {
		super(pageName, "Columns", null); //$NON-NLS-1$
		this.iFactory = iFactory;
		setDescription("Add the table's columns."); //$NON-NLS-1$
	}

	public void createControl(Composite parent) {
		Composite body = new Composite(parent, SWT.NONE);
		body.setLayout(new GridLayout(2, false));
		new Label(body, SWT.NONE).setText("Column name:"); //$NON-NLS-1$
		Text name = new Text(body, SWT.BORDER);
		name.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		new Label(body, SWT.NONE).setText("Type:"); //$NON-NLS-1$
		Combo type = new Combo(body, SWT.READ_ONLY);
		type.setItems(TYPES);
		// Selecting the first entry means the read-only combo never has empty text, so a column
		// gets INTEGER unless another type is picked.
		type.select(0);
		Button allowNull = new Button(body, SWT.CHECK);
		allowNull.setText("Allow nulls"); //$NON-NLS-1$
		Button add = new Button(body, SWT.PUSH);
		add.setText("Add"); //$NON-NLS-1$
		columns = new Table(body, SWT.BORDER | SWT.FULL_SELECTION);
		columns.setHeaderVisible(true);
		columns.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		for (String heading : new String[] { "Name", "Type", "Nulls", "Key" }) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			new TableColumn(columns, SWT.NONE).setText(heading);
		add.addListener(SWT.Selection, e -> {
			// A blank or whitespace-only name adds nothing and leaves the page's completeness as
			// it was.
			if (name.getText().trim().isEmpty())
				return;
			RDBColumn column = iFactory.createRDBColumn();
			// The name is trimmed, so "  ID " is stored as "ID"; a name already added is added
			// again as another column.
			column.setName(name.getText().trim());
			column.setType(new RDBPredefinedType(type.getText()));
			column.setAllowNull(allowNull.getSelection());
			// getTable casts the wizard, so this needs a NewTableWizard whose table is set.
			getTable().getColumns().add(column);
			new TableItem(columns, SWT.NONE).setText(new String[] { column.getName(), type.getText(),
					column.isAllowNull() ? "yes" : "no", "" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			// Repacks every list column so that the new row's text fits.
			for (TableColumn each : columns.getColumns())
				each.pack();
			// Only the name is cleared; the type and the null check box keep their values for the
			// next column.
			name.setText(""); //$NON-NLS-1$
			// Once a column exists, nothing on this page sets it incomplete again.
			setPageComplete(true);
		});
		setPageComplete(false);
		setControl(body);
	}

	private RDBTable getTable() {
		return ((NewTableWizard) getWizard()).getTable();
	}

	/**
	 * Shows the column of that name as one of the primary key's.
	 */
	public void addToKey(String columnName) {
		// Matches the Name cell exactly and case-sensitively, marking every row with that name; a
		// name not listed changes nothing.
		for (TableItem item : columns.getItems())
			if (item.getText(0).equals(columnName))
				item.setText(3, "PK"); //$NON-NLS-1$
	}
}
