package com.ibm.xtools.viz.datamodel.ui.internal.rsc.wizard;

import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.rdbschema.RDBTable;
import com.ibm.etools.rsc.RSCPlugin;

import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.wizard.Wizard;

/**
 * The wizard for a new table: its name page, columns page and key pages all edit one table, which
 * Finish adds, with its keys, to the schema that the name page shows.
 */
public class NewTableWizard extends Wizard {
	private RDBTable table;
	private NewTableWizard_NamePage namePage;
	private NewTableWizard_ColsPage colsPage;
	private NewTableWizard_PKPage pkPage;
	private NewTableWizard_FKPage fkPage;

	public RDBTable getTable() {
		return table;
	}

	public void setTable(RDBTable table) {
		this.table = table;
	}

	public NewTableWizard_NamePage getNamePage() {
		return namePage;
	}

	public void setnamePage(NewTableWizard_NamePage page) {
		namePage = page;
	}

	public void setColsPage(NewTableWizard_ColsPage page) {
		colsPage = page;
	}

	public void setPKPage(NewTableWizard_PKPage page) {
		pkPage = page;
	}

	public void setFKPage(NewTableWizard_FKPage page) {
		fkPage = page;
	}

	/**
	 * Adds the keys to the table and the table to the schema, then saves the schema's resource when
	 * it has one. A key that the key page refuses keeps the wizard open.
	 */
	public boolean performFinish() {
		if (!pkPage.addPrimaryKey())
			return false;
		fkPage.addForeignKeys();
		RDBSchema schema = namePage.getSchema();
		table.setSchema(schema);
		schema.getTables().add(table);
		if (schema.eResource() != null) {
			try {
				RSCPlugin.save(schema.eResource());
			} catch (Exception e) {
				if (getContainer().getCurrentPage() instanceof DialogPage)
					((DialogPage) getContainer().getCurrentPage()).setErrorMessage(e.toString());
				else
					colsPage.setErrorMessage(e.toString());
				return false;
			}
		}
		return true;
	}
}
