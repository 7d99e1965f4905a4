/*
 * Names a new schema of the given database and holds the workspace folder for its file. The schema
 * object is created on the first non-blank name and added to the database's schemata at that
 * moment; later edits rename that same object instead of adding another. Clearing the name marks
 * the page incomplete but leaves any schema already added in the database under its last non-blank
 * name. getSchemaName and getContainerName read the text fields, so they work only after
 * createControl.
 */
package com.ibm.xtools.viz.datamodel.ui.internal.wizards;

import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rdbschema.RDBSchema;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The new schema's page: its name and the workspace folder of its file. The schema is added to the
 * database once it is named, and follows the name.
 */
public class VizNewSchemaWizardPage extends WizardPage {
	private final RDBDatabase database;
	private final String folder;
	private RDBSchema schema;
	private Text name;
	private Text container;

	public VizNewSchemaWizardPage(String pageName, String folder, RDBDatabase database) {
		super(pageName, "Schema", null); //$NON-NLS-1$
		this.folder = folder;
		this.database = database;
		// The database must be non-null here, since its name goes into the description.
		setDescription("Name the new schema of database " + database.getName() + "."); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void createControl(Composite parent) {
		Composite body = new Composite(parent, SWT.NONE);
		body.setLayout(new GridLayout(2, false));
		new Label(body, SWT.NONE).setText("Schema name:"); //$NON-NLS-1$
		name = new Text(body, SWT.BORDER);
		name.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		new Label(body, SWT.NONE).setText("Folder:"); //$NON-NLS-1$
		container = new Text(body, SWT.BORDER);
		container.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		container.setText(folder);
		name.addModifyListener(e -> {
			if (getSchemaName().isEmpty()) {
				setPageComplete(false);
				return;
			}
			// After setSchema with a non-null schema, typing renames that schema and adds nothing
			// to the database.
			if (schema == null) {
				schema = new RDBSchema(getSchemaName());
				database.getSchemata().add(schema);
			}
			schema.setName(getSchemaName());
			setPageComplete(true);
		});
		setPageComplete(false);
		setControl(body);
	}

	public RDBSchema getSchema() {
		return schema;
	}

	public void setSchema(RDBSchema schema) {
		this.schema = schema;
	}

	public String getSchemaName() {
		return name.getText().trim();
	}

	public String getContainerName() {
		return container.getText().trim();
	}
}
