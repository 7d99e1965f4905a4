package com.ibm.xtools.viz.datamodel.ui.internal.wizards;

import com.ibm.etools.rdbschema.RDBColumn;
import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rdbschema.RDBReferenceByKey;
import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.rdbschema.RDBSchemaFactory;
import com.ibm.etools.rdbschema.RDBTable;
import com.ibm.etools.rdbschema.SQLConstraint;
import com.ibm.etools.rdbschema.SQLReference;
import com.ibm.etools.rsc.core.ui.util.RSCCoreUIWidgetFactory;
import com.ibm.xtools.viz.datamodel.ui.internal.rsc.wizard.FKContentItem;
import com.ibm.xtools.viz.datamodel.ui.internal.rsc.wizard.NewTableWizard_FKPage;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.emf.common.util.EList;
import org.eclipse.swt.widgets.Composite;

/**
 * Table definition page: Foreign Keys.
 *
 * @see NewTableWizard_FKPage 
 */
public class VizNewWizard_FKPage extends NewTableWizard_FKPage {
	private RDBTable sourceTable;	// RDBTable: referencing (source) table
	private RDBTable targetTable;	// RDBTable: referenced (target) table
	private RSCCoreUIWidgetFactory iWidgetFactory = new RSCCoreUIWidgetFactory();

	/**
	 * Constructor: set up, including pointers to the tables in the dependency. 
	 */
	public VizNewWizard_FKPage(RDBTable sourceTable, RDBTable targetTable, RDBSchemaFactory iFactory) {
		super("com.ibm.etools.rsc.ui.wizards.NewTableWizard_FKPage",iFactory); //$NON-NLS-1$
		this.sourceTable = sourceTable;
		this.targetTable = targetTable;
	}

	/**
	 * Create the GUI controls for this page.
	 * 
	 * @param myBody The Composite in which to read/write data
	 */
	public void createControl(Composite myBody) {
		// The base page builds treeRoot and the content UI, and both are used below.
		super.createControl(myBody);
		setVisible(true);		
		FKContentItem item;
		// A single foreign key item is created and shown at once.
		item = treeRoot.create(this);
		addItem(item,treeRoot,true,true);
		
		// With a given target table, the key is pointed at that table's primary key and the
		// referenced table is preset. Otherwise the user picks one.
		if(targetTable != null) {
		    item.getFKConstraint().getReferenceByKey().setTarget(targetTable.getPrimaryKey());
			getContentUI().setRefTable(targetTable);
		}
		EList columns = sourceTable.getColumns();
		// Offers each source column not already in the target list.
		for(int i=0; i < columns.size(); i++ ) {
		    if(!getContentUI().targetList.contains(((RDBColumn)columns.get(i)).getName()))
			    getContentUI().sourceList.add(((RDBColumn)columns.get(i)).getName());
		}
		showItem ( item );
		// The first source column goes into the target list. The source table must have at least
		// one column, or get(0) throws.
		getContentUI().targetList.add(sourceTable.getColumns().get(0));
		
	}

	public RDBDatabase getDatabase() {
		return sourceTable.getDatabase();
	}
	
	public int getPKColumnNo() {
		return super.getPKColumnNo();
	}
	
	/**
	 * Find and return the name of target's primary key constraint. 
	 */
	public String getPKName() {
	    // Null when there is no target table or no constraint of type PRIMARYKEY, matched ignoring
	    // case. The first match wins.
	    if (targetTable == null)
	        return null;
		EList cons = targetTable.getConstraints();
		for (Iterator i = cons.iterator(); i.hasNext();) {
			Object next = i.next();
			// does this thing implement SQLConstraint?
			if (next instanceof SQLConstraint) {
				SQLConstraint thisOne = (SQLConstraint)next;
				// does it have to do with primary keys?
				if (thisOne.getType().equalsIgnoreCase("PRIMARYKEY")) {
					return thisOne.getName();
				}
			}
		}
		return null;
	}
	
	/**
	 * Fetch the foreign key composite object for our current foreign key.
	 * This is used to manage all the pieces and parts.
	 */
	public RDBReferenceByKey getForeignKey() {
		if (currentItem() != null)
	    	return currentItem().getFKConstraint().getReferenceByKey();
	    return null;
	}

	/**
	 * Find and return the primary key constraint object. This is the
	 * object that we will add to target's list of foreign keys.
	 */
	public SQLReference getPrimaryKeyObject() {
		if (targetTable == null)
		    return null;
	    // Returns the target of the first RDBReferenceByKey among the target table's foreign keys,
	    // or null if there is none.
	    for (Iterator fk = targetTable.getForeignKeys().iterator(); fk.hasNext();) {
	        Object fo = fk.next();
	        if (fo instanceof RDBReferenceByKey) {
		        return ((RDBReferenceByKey)fo).getTarget();
		    }
	    }
	    return null;
	}
	
	/**
	 * Fetch the table that is currently being created.
	 */
	public RDBTable getTable() {
		return sourceTable;
	}
	
	/**
	 * Return the name of the table directly, or fully qualified with
	 * schema name if qualified is true  
	 * 
	 * @param qualified if <code>true</code>return qualified name
	 * 
	 * @return the name of the table 
	 */
	public String getTableName(boolean qualified) {
		String tableName = sourceTable.getName();
		RDBSchema schema = sourceTable.getSchema();
		String shortTableName = sourceTable.getName();
		// E.g. schema "S1" and table "T" give "S1.T". Without a schema the short name is used.
		if(qualified) {
			if (schema!=null)
				tableName=schema.getName()+"."+shortTableName; //$NON-NLS-1$
			else
				tableName=shortTableName;
		} else
			tableName = sourceTable.getName();
		return tableName;
	}

	public RSCCoreUIWidgetFactory getWidgetFactory() {
		return iWidgetFactory;
	}
	
    public Vector getTableCols() {
        // A copy, so callers can change the vector without touching the table's column list.
        return new Vector(getTable().getColumns());
    }

    /**
     * The target controls are locked only when the target table was fixed. Add and delete are
     * always hidden, so the page edits a single key.
     */
    public void disableChangeableBtn() {
		if(targetTable != null) {
			fContentUI.targetTable_val.setEnabled(false);
			fContentUI.targetBrowseButton.setEnabled(false);
		}
        addAnotherButton.setVisible(false);
        deleteButton.setVisible(false);
    }
}
