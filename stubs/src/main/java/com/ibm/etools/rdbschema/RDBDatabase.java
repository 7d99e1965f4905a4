/*
 * Stand-in for the data tools' (a host's) relational model (com.ibm.etools.rdbschema): a database and
 * its schemas; a schema added to it is told to the database's adapters.
 */
package com.ibm.etools.rdbschema;

import org.eclipse.emf.common.notify.impl.NotifyingListImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class RDBDatabase extends EObjectImpl {

	private final String name;

	private final EList<RDBSchema> schemata = new NotifyingListImpl<RDBSchema>() {
		private static final long serialVersionUID = 1L;

		public Object getNotifier() {
			return RDBDatabase.this;
		}

		protected boolean isNotificationRequired() {
			return true;
		}
	};

	public RDBDatabase(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public EList<RDBSchema> getSchemata() {
		return schemata;
	}
}
