/*
 * Extends the schema wizard so callers can learn which schema it created. When the first selected
 * element is a database, init attaches a listener that records any schema arriving as a
 * notification's new value. getSchema returns the last one recorded, or null. dispose detaches the
 * listener and drops the database.
 */
package com.ibm.xtools.viz.datamodel.ui.internal.wizards;

import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.rsc.extensions.ui.wizards.NewSchemaWizard;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class VizNewSchemaWizard extends NewSchemaWizard {
	private RDBSchema schema;
	private RDBDatabase database;
	private Adapter adapter;

	/* (non-Javadoc)
	 * @see com.ibm.etools.rsc.extensions.ui.wizards.NewSchemaWizard#init(org.eclipse.ui.IWorkbench, org.eclipse.jface.viewers.IStructuredSelection)
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		super.init(workbench, selection);
		
		//set the adapters to listen for the creation of the schema
		if (selection.getFirstElement() instanceof RDBDatabase) {
			database = (RDBDatabase)selection.getFirstElement();
			// The listener answers false to every type query and reacts to any change whose new
			// value is a schema, so the most recent schema added or set wins.
			database.eAdapters().add(adapter = new Adapter(){
				protected Notifier target = null;
				public void notifyChanged(Notification notif) {
					Object obj = notif.getNewValue();
					if (obj instanceof RDBSchema) {
						schema = (RDBSchema)obj;	
					}
				}
				public Notifier getTarget() {
					return target;
				}
				public void setTarget(Notifier newTarget) {
					target = newTarget;
				}
				public boolean isAdapterForType(Object type) {
					return false;
				}
			});			
		}
	}

	public RDBSchema getSchema() {
		return schema;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#dispose()
	 */
	public void dispose() {
		// The listener exists only if init saw a database, so removal is guarded by the same
		// condition.
		if (database != null) {
			database.eAdapters().remove(adapter);
			database = null;
		}
		super.dispose();
	}
}
