/*
 * Stand-in for the data tools' (a host's) New Schema wizard: one page asks the schema's name; Finish
 * adds a schema of that name to the database selected first.
 */
package com.ibm.etools.rsc.extensions.ui.wizards;

import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rdbschema.RDBSchema;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class NewSchemaWizard extends Wizard implements INewWizard {

	private RDBDatabase database;
	private Text name;

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		setWindowTitle("New Schema"); //$NON-NLS-1$
		if (selection.getFirstElement() instanceof RDBDatabase)
			database = (RDBDatabase) selection.getFirstElement();
	}

	public void addPages() {
		addPage(new WizardPage("schema", "Schema", null) { //$NON-NLS-1$ //$NON-NLS-2$
			public void createControl(Composite parent) {
				Composite composite = new Composite(parent, SWT.NONE);
				composite.setLayout(new GridLayout(2, false));
				new Label(composite, SWT.NONE).setText("Schema name:"); //$NON-NLS-1$
				name = new Text(composite, SWT.BORDER);
				name.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				name.addModifyListener(e -> setPageComplete(database != null && !name.getText().trim().isEmpty()));
				setPageComplete(false);
				setControl(composite);
			}
		});
	}

	public boolean performFinish() {
		database.getSchemata().add(new RDBSchema(name.getText().trim()));
		return true;
	}
}
