package com.ibm.xtools.viz.datamodel.ui.internal.rsc.wizard;

import com.ibm.etools.rdbschema.RDBReferenceByKey;
import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.rdbschema.RDBSchemaFactory;
import com.ibm.etools.rdbschema.RDBTable;
import com.ibm.etools.rdbschema.SQLConstraint;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;

/**
 * Table definition page: Foreign Keys. The table's new foreign keys; the one shown refers to a table
 * of the schema, by that table's primary key, with the columns chosen.
 */
public class NewTableWizard_FKPage extends WizardPage {
	private final RDBSchemaFactory iFactory;
	/** Holds the page's foreign keys. */
	protected final FKContentItem treeRoot = new FKContentItem();
	protected FKContentUI fContentUI;
	protected Button addAnotherButton;
	protected Button deleteButton;
	private List keys;
	private FKContentItem current;

	public NewTableWizard_FKPage(String pageName, RDBSchemaFactory iFactory) {
		super(pageName, "Foreign Keys", null); //$NON-NLS-1$
		this.iFactory = iFactory;
		setDescription("Add the table's foreign keys."); //$NON-NLS-1$
	}

	public void createControl(Composite parent) {
		Composite body = new Composite(parent, SWT.NONE);
		body.setLayout(new GridLayout(2, false));
		Composite left = new Composite(body, SWT.NONE);
		left.setLayout(new GridLayout(1, false));
		left.setLayoutData(new GridData(GridData.FILL_VERTICAL));
		keys = new List(left, SWT.BORDER | SWT.SINGLE);
		keys.setLayoutData(new GridData(GridData.FILL_BOTH));
		keys.addListener(SWT.Selection, e -> showItem(treeRoot.getChildren().get(keys.getSelectionIndex())));
		addAnotherButton = new Button(left, SWT.PUSH);
		addAnotherButton.setText("Add Another"); //$NON-NLS-1$
		addAnotherButton.addListener(SWT.Selection, e -> addItem(treeRoot.create(this), treeRoot, true, true));
		deleteButton = new Button(left, SWT.PUSH);
		deleteButton.setText("Delete"); //$NON-NLS-1$
		deleteButton.addListener(SWT.Selection, e -> {
			if (current != null) {
				keys.remove(treeRoot.getChildren().indexOf(current));
				treeRoot.getChildren().remove(current);
				showItem(null);
			}
		});
		fContentUI = new FKContentUI(body, this);
		setControl(body);
		disableChangeableBtn();
	}

	/**
	 * Called once the controls are built, for a page that locks some of them; this page locks none.
	 */
	public void disableChangeableBtn() {
	}

	public void setVisible(boolean visible) {
		if (visible && fContentUI != null)
			fContentUI.show(current);
		super.setVisible(visible);
	}

	/**
	 * Adds the key under the parent; a key selected is listed as selected, and one shown is shown.
	 */
	public void addItem(FKContentItem item, FKContentItem parent, boolean select, boolean show) {
		parent.getChildren().add(item);
		keys.add(item.getFKConstraint().getName());
		if (select)
			keys.select(keys.getItemCount() - 1);
		if (show)
			showItem(item);
	}

	public void showItem(FKContentItem item) {
		current = item;
		fContentUI.show(item);
	}

	public FKContentItem currentItem() {
		return current;
	}

	public FKContentUI getContentUI() {
		return fContentUI;
	}

	public RDBSchemaFactory getEFactoryInstance() {
		return iFactory;
	}

	public RDBTable getTable() {
		return ((NewTableWizard) getWizard()).getTable();
	}

	/** The schema whose tables a key may refer to: the table's, else the one that the wizard names. */
	RDBSchema getSchema() {
		if (getTable().getSchema() == null && getWizard() instanceof NewTableWizard)
			return ((NewTableWizard) getWizard()).getNamePage().getSchema();
		return getTable().getSchema();
	}

	/**
	 * The number of columns of the primary key that the shown foreign key refers to.
	 */
	public int getPKColumnNo() {
		if (current == null || current.getFKConstraint().getReferenceByKey().getTarget() == null)
			return 0;
		return current.getFKConstraint().getReferenceByKey().getTarget().getMembers().size();
	}

	/**
	 * Adds each key that refers to a table and has columns to the table's constraints and foreign keys.
	 */
	public void addForeignKeys() {
		for (FKContentItem item : treeRoot.getChildren()) {
			SQLConstraint constraint = item.getFKConstraint();
			RDBReferenceByKey reference = constraint.getReferenceByKey();
			if (reference.getTarget() == null || reference.getMembers().isEmpty())
				continue;
			reference.setName(constraint.getName());
			reference.setConstraint(constraint);
			getTable().getConstraints().add(constraint);
			getTable().getForeignKeys().add(reference);
		}
	}
}
