package com.ibm.xtools.viz.datamodel.ui.internal.rsc.wizard;

import com.ibm.etools.rdbschema.RDBTable;
import com.ibm.etools.rdbschema.SQLConstraint;

import java.util.ArrayList;
import java.util.List;

/**
 * A foreign key on the foreign key page: a FOREIGNKEY constraint and its reference. The page's root
 * item holds the keys and makes new ones.
 */
public class FKContentItem {
	private final List<FKContentItem> children = new ArrayList<FKContentItem>();
	private SQLConstraint fkConstraint;
	/** The table whose key the reference targets, as the page shows it. */
	RDBTable refTable;

	/**
	 * A new foreign key of the page's table, named after the table and its number on the page.
	 */
	public FKContentItem create(NewTableWizard_FKPage page) {
		FKContentItem item = new FKContentItem();
		item.fkConstraint = page.getEFactoryInstance().createSQLConstraint();
		item.fkConstraint.setType("FOREIGNKEY"); //$NON-NLS-1$
		item.fkConstraint.setName("FK_" + page.getTable().getName() + "_" + (children.size() + 1)); //$NON-NLS-1$ //$NON-NLS-2$
		item.fkConstraint.setReferenceByKey(page.getEFactoryInstance().createRDBReferenceByKey());
		return item;
	}

	public SQLConstraint getFKConstraint() {
		return fkConstraint;
	}

	public List<FKContentItem> getChildren() {
		return children;
	}
}
