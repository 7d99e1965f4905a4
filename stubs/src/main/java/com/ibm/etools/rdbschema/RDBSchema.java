/*
 * Stand-in for the data tools' (a host's) relational model (com.ibm.etools.rdbschema): a schema of a
 * database, by its name, with its tables and its routines (stored procedures).
 */
package com.ibm.etools.rdbschema;

import org.eclipse.emf.common.util.UniqueEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class RDBSchema extends EObjectImpl {

	private String name;
	private RDBDatabase database;
	private final EList<RDBTable> tables = new UniqueEList<RDBTable>();
	private final EList<Object> routines = new UniqueEList<Object>();

	public RDBSchema(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public RDBDatabase getDatabase() {
		return database;
	}

	public void setDatabase(RDBDatabase database) {
		this.database = database;
	}

	public EList<RDBTable> getTables() {
		return tables;
	}

	public EList<Object> getRoutines() {
		return routines;
	}
}
