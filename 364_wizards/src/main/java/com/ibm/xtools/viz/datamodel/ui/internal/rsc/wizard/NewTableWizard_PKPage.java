package com.ibm.xtools.viz.datamodel.ui.internal.rsc.wizard;

import com.ibm.etools.rdbschema.RDBColumn;
import com.ibm.etools.rdbschema.RDBSchemaFactory;
import com.ibm.etools.rdbschema.RDBTable;
import com.ibm.etools.rdbschema.SQLConstraint;
import com.ibm.etools.rdbschema.SQLReference;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * Table definition page: Primary Key. The key's name, and the table's columns, checked when in the
 * key.
 */
public class NewTableWizard_PKPage extends WizardPage {
	private final RDBSchemaFactory iFactory;
	/** The key that this page edits; null until the table has one or columns are checked. */
	protected SQLReference primaryKey;
	/** The key's name; null until the control is built. */
	protected Text pkName;
	private Table pkCols;

	public NewTableWizard_PKPage(String pageName, RDBSchemaFactory iFactory) {
		super(pageName, "Primary Key", null); //$NON-NLS-1$
		this.iFactory = iFactory;
		setDescription("Check the columns of the table's primary key."); //$NON-NLS-1$
	}

	public void createControl(Composite parent) {
		Composite body = new Composite(parent, SWT.NONE);
		body.setLayout(new GridLayout(2, false));
		new Label(body, SWT.NONE).setText("Key name:"); //$NON-NLS-1$
		pkName = new Text(body, SWT.BORDER);
		pkName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		pkCols = new Table(body, SWT.BORDER | SWT.CHECK);
		pkCols.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		setControl(body);
		updatePKCols();
	}

	public void setVisible(boolean visible) {
		if (visible)
			updatePKCols();
		super.setVisible(visible);
	}

	public RDBTable getTable() {
		return ((NewTableWizard) getWizard()).getTable();
	}

	public RDBSchemaFactory getEFactoryInstance() {
		return iFactory;
	}

	/**
	 * Lists the table's columns again, keeping those checked that were, and checking the key's.
	 */
	public void updatePKCols() {
		if (pkCols == null)
			return;
		List<RDBColumn> checked = checkedColumns();
		if (primaryKey != null)
			checked.addAll(primaryKey.getMembers());
		pkCols.removeAll();
		for (RDBColumn column : getTable().getColumns()) {
			TableItem item = new TableItem(pkCols, SWT.NONE);
			item.setText(column.getName());
			item.setData(column);
			item.setChecked(checked.contains(column));
		}
		if (pkName.getText().isEmpty() && getTable().getName() != null)
			pkName.setText("PK_" + getTable().getName()); //$NON-NLS-1$
	}

	private List<RDBColumn> checkedColumns() {
		List<RDBColumn> checked = new ArrayList<RDBColumn>();
		for (TableItem item : pkCols.getItems())
			if (item.getChecked())
				checked.add((RDBColumn) item.getData());
		return checked;
	}

	/**
	 * The key as the page shows it: its name and checked columns. Null while the table has no key
	 * and no column is checked.
	 */
	public SQLReference getPrimaryKeyObject() {
		if (pkCols == null)
			return primaryKey;
		List<RDBColumn> checked = checkedColumns();
		if (primaryKey == null) {
			if (checked.isEmpty())
				return null;
			primaryKey = iFactory.createSQLReference();
		}
		primaryKey.setName(pkName.getText().trim());
		primaryKey.getMembers().clear();
		primaryKey.getMembers().addAll(checked);
		return primaryKey;
	}

	/**
	 * Makes the page's key the table's primary key, under a PRIMARYKEY constraint of its name.
	 * 
	 * @return false when a column cannot be in the key
	 */
	public boolean addPrimaryKey() {
		SQLReference key = getPrimaryKeyObject();
		if (key == null)
			return true;
		SQLConstraint constraint = key.getConstraint();
		if (constraint == null) {
			constraint = iFactory.createSQLConstraint();
			constraint.setType("PRIMARYKEY"); //$NON-NLS-1$
			key.setConstraint(constraint);
			getTable().getConstraints().add(constraint);
		}
		constraint.setName(key.getName());
		getTable().setPrimaryKey(key);
		return true;
	}

	/**
	 * Shows why a column cannot be in the key.
	 * 
	 * @return false, so that the caller can answer it
	 */
	protected boolean reportInvalidColumn(String message) {
		setErrorMessage(message);
		return false;
	}
}
