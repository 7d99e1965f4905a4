package com.ibm.xtools.viz.datamodel.ui.internal.wizards;

import com.ibm.etools.rdbschema.RDBColumn;
import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rdbschema.RDBPredefinedType;
import com.ibm.etools.rdbschema.RDBSchemaFactory;
import com.ibm.etools.rdbschema.RDBTable;
import com.ibm.etools.rdbschema.SQLConstraint;
import com.ibm.etools.rdbschema.SQLReference;
import com.ibm.etools.rsc.core.ui.util.RSCCoreUIWidgetFactory;
import com.ibm.etools.rsc.core.ui.util.TString;
import com.ibm.etools.rsc.extensions.RSCExtensionsPlugin;
import com.ibm.xtools.viz.datamodel.ui.internal.rsc.wizard.NewTableWizard_ColsPage;
import com.ibm.xtools.viz.datamodel.ui.internal.rsc.wizard.NewTableWizard_FKPage;
import com.ibm.xtools.viz.datamodel.ui.internal.rsc.wizard.NewTableWizard_PKPage;
import com.ibm.xtools.viz.datamodel.ui.internal.utils.Util;

import java.util.Iterator;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Composite;

/**
 * Table definition page: Primary Key.
 *
 * @see NewTableWizard_PKPage
 */
public class VizNewWizard_PKPage extends NewTableWizard_PKPage {
	protected RDBSchemaFactory iFactory;
	private RDBTable table;
	private RDBColumn column;
	
	
	/**
	 * Constructor: setup only.
	 */
	public VizNewWizard_PKPage(String title, 
							RDBSchemaFactory iFactory,
							RDBTable table) {
		super(title, iFactory);
		this.iFactory = iFactory;
		this.table = table;
		
	}

	/**
	 * Create the GUI controls for this page.
	 * 
	 * @param myBody The Composite to read/write data from/into.
	 */
	public void createControl(Composite myBody) {
		super.createControl(myBody); 
	}
		
	public RSCCoreUIWidgetFactory getWidgetFactory() {
		return Util.getWidgetFactory();
	}

	public RDBColumn getColumn() {
		return column;
	}
	
	/**
	 * Get the current RDBTable object for use in various
	 * activities.
	 */
	public RDBTable getTable() {
		return table;
	}

	public RDBDatabase getDatabase() {
		return table.getDatabase();
	}
	
	public NewTableWizard_FKPage getFKPage() {
		return null;
	}
	
	public NewTableWizard_PKPage getPKPage() {
		return this;
	}
	
	public NewTableWizard_ColsPage getColPage() {
		 // Looks the page up under the column wizard's page name. Returns null if the page is
		 // absent or of another type.
		 IWizardPage ipg = getWizard().getPage(VizNewColumnWizard.TABLE_COL_WIZARD_PAGE);
		 if (ipg instanceof NewTableWizard_ColsPage)
			 return (NewTableWizard_ColsPage)ipg;
		 else
		 	return null;
	}
	
	public void updatePKCols () {
		RDBTable theTable = getTable();
		SQLReference pkey = theTable.getPrimaryKey();
		
		// pkName is null until the control is built.
		if ((pkey != null) && (pkName != null)) {
			
			pkName.setText(pkey.getName());
			EList cols = pkey.getMembers();
			for (Iterator i = cols.iterator(); i.hasNext();) {
				RDBColumn col = (RDBColumn)i.next();
				// Only members flagged as in the primary key are marked on the columns page.
				if (col.isInPrimaryKey() && getColPage() != null)
					getColPage().addToKey(col.getName());
			}
		}
		super.updatePKCols();
	}
	
	/**
	 * This is called to define this primary key in the model, then store
	 * the primary key as the one for this table.
	 * 
	 * @return Boolean establishing success of the addition.
	 */
	public boolean addPrimaryKey() {
		boolean newConstraint = false;
		// With no key object, nothing is changed and true is returned.
		SQLReference spk = getPrimaryKeyObject();
		if (spk != null) {
			EList pMembers = spk.getMembers();
			SQLConstraint constraint = spk.getConstraint();	
			// An existing constraint is reused and renamed. A new one is attached to the model
			// only after every member column passes the checks below.
			if (constraint == null) {
				constraint = getEFactoryInstance().createSQLConstraint();
				constraint.setType("PRIMARYKEY"); //$NON-NLS-1$
				newConstraint = true;
			}
			constraint.setName(spk.getName());		

			// Each member must disallow nulls and must not have a LOB or long type. The first
			// failing column ends the method through reportInvalidColumn.
			for (int count = 0; count < pMembers.size(); count++) {
				RDBColumn col = (RDBColumn)pMembers.get(count);
				String res = ""; //$NON-NLS-1$
				// have to treat nulls in primary keys:
				if (col.isAllowNull()) 
					return reportInvalidColumn(TString.change(RSCExtensionsPlugin.getString("RSC_NEWTBLWIZARD_NULLPKCOL_UI_"), "%1", col.getName())); //$NON-NLS-1$ //$NON-NLS-2$
				// have to treat illegal pk types: lob's/long's
				RDBPredefinedType ptype = col.getType();
				if (ptype.getRenderedString().equalsIgnoreCase("BLOB") ||  //$NON-NLS-1$
					ptype.getRenderedString().equalsIgnoreCase("CLOB") ||  //$NON-NLS-1$
					ptype.getRenderedString().equalsIgnoreCase("DBCLOB") ||  //$NON-NLS-1$
					ptype.getRenderedString().equalsIgnoreCase("LONG VARCHAR") ||  //$NON-NLS-1$
					ptype.getRenderedString().equalsIgnoreCase("LONG VARGRAPHIC"))  //$NON-NLS-1$
					                    		   {
					// %1 is the column name and %2 the rendered type, e.g. "CLOB".
					String err = TString.change(RSCExtensionsPlugin.getString("RSC_NEWTBLWIZARD_PKCOLTYPE_UI_"), "%1", col.getName()); //$NON-NLS-1$ //$NON-NLS-2$
					err = TString.change(err, "%2", ptype.getRenderedString()); //$NON-NLS-1$
					return reportInvalidColumn(err);
				}
			}
			if (newConstraint) {
				spk.setConstraint(constraint);
				EList constraints = table.getConstraints();
				try {
					constraints.add(constraint);
				} // add it into the model
				catch ( Exception e ) {
					String err = TString.change(RSCExtensionsPlugin.getString("RSC_NEWTBLWIZARD_ADDPK_EXC_"), "%1", e.toString()); //$NON-NLS-1$ //$NON-NLS-2$
					// A failed add is printed to standard output and the method returns false.
					System.out.println(err); 
					return false;
				}
			}

			// The contains check keeps spk from being added to the named group twice here.
			if ( !table.getNamedGroup().contains(spk))
				table.getNamedGroup().add(spk);
			// The key is set only when the table has none, so an existing one is kept.
			if (getTable().getPrimaryKey() == null) {
				EList names = table.getNamedGroup();
				try {
					names.add(spk);
				} // add it into the model
				catch ( Exception e ) {
					String err = TString.change(RSCExtensionsPlugin.getString("RSC_NEWTBLWIZARD_ADDNMGRP_EXC_"), "%1", e.toString()); //$NON-NLS-1$ //$NON-NLS-2$
					System.out.println(err); 
					return false;
				}
				table.setPrimaryKey(spk);
			}
		}
		return true;
	}
	
	/**
	 * Loads the table's existing primary key into the inherited field before the base lookup, so
	 * it is preferred.
	 */
	public SQLReference getPrimaryKeyObject() {
		
		RDBTable currTable = getTable();
		// If the table already has a primary key, use it
		if(currTable.getPrimaryKey() != null)
			primaryKey = currTable.getPrimaryKey();
		return super.getPrimaryKeyObject();
	}
}
