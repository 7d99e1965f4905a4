/*
 * Takes the new table's name and shows where it will be created. Each edit of the name field
 * writes the trimmed text straight into the table passed to setTable, so setTable must be called
 * before the user can type. The page is complete only while that name is non-blank. The location
 * label is rebuilt through showWhere whenever the schema or database changes; the schema returned
 * by getSchema is the one the wizard's Finish adds the table to.
 */
package com.ibm.xtools.viz.datamodel.ui.internal.rsc.wizard;

import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.rdbschema.RDBSchemaFactory;
import com.ibm.etools.rdbschema.RDBTable;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Table definition page: the table's name, in the folder, database and schema that it shows.
 */
public class NewTableWizard_NamePage extends WizardPage {
	private final String folder;
	private RDBSchema schema;
	private String databaseName;
	private RDBTable table;
	private Label where;

	public NewTableWizard_NamePage(String pageName, RDBSchemaFactory iFactory, RDBDatabase database, RDBSchema schema, String folder) {
		super(pageName, "Table", null); //$NON-NLS-1$
		this.schema = schema;
		// A null database shows as an empty database name in the label.
		this.databaseName = database == null ? null : database.getName();
		this.folder = folder;
		setDescription("Name the new table."); //$NON-NLS-1$
	}

	public void createControl(Composite parent) {
		Composite body = new Composite(parent, SWT.NONE);
		body.setLayout(new GridLayout(2, false));
		where = new Label(body, SWT.NONE);
		where.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		new Label(body, SWT.NONE).setText("Table name:"); //$NON-NLS-1$
		Text name = new Text(body, SWT.BORDER);
		name.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		name.addModifyListener(e -> {
			table.setName(name.getText().trim());
			// Because the name is trimmed first, a whitespace-only name counts as empty and keeps
			// the page incomplete.
			setPageComplete(!table.getName().isEmpty());
		});
		// Runs after the label exists, so values given to the constructor or setters before now
		// are shown.
		showWhere();
		setPageComplete(false);
		setControl(body);
	}

	private void showWhere() {
		// Before createControl the label is null, so setters only store their values; a null
		// schema or database name shows as blank, e.g. "Folder: f   Database:    Schema: S".
		if (where != null)
			where.setText("Folder: " + folder + "   Database: " + (databaseName == null ? "" : databaseName) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					+ "   Schema: " + (schema == null ? "" : schema.getName())); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void setTable(RDBTable table) {
		this.table = table;
	}

	public RDBSchema getSchema() {
		return schema;
	}

	public void setSchema(RDBSchema schema) {
		this.schema = schema;
		showWhere();
	}

	/**
	 * The label shows the name given here.
	 */
	public void setDatabase(RDBDatabase database, String name) {
		databaseName = name;
		showWhere();
	}
}
