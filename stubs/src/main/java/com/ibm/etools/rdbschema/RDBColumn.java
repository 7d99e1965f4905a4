/*
 * Stand-in for the data tools' (a host's) relational model (com.ibm.etools.rdbschema): a column of a
 * table, its type and whether it allows nulls; it is in the primary key when the table's key holds it.
 */
package com.ibm.etools.rdbschema;

import org.eclipse.emf.ecore.impl.EObjectImpl;

public class RDBColumn extends EObjectImpl {

	private String name;
	private RDBPredefinedType type;
	private boolean allowNull;
	private RDBTable table;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public RDBPredefinedType getType() {
		return type;
	}

	public void setType(RDBPredefinedType type) {
		this.type = type;
	}

	public boolean isAllowNull() {
		return allowNull;
	}

	public void setAllowNull(boolean allowNull) {
		this.allowNull = allowNull;
	}

	public RDBTable getTable() {
		return table;
	}

	void setTable(RDBTable table) {
		this.table = table;
	}

	public boolean isInPrimaryKey() {
		return table != null && table.getPrimaryKey() != null && table.getPrimaryKey().getMembers().contains(this);
	}
}
