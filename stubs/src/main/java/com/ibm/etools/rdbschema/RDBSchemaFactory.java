/*
 * Stand-in for the data tools' (a host's) relational model factory (com.ibm.etools.rdbschema): makes
 * the model's tables, columns, keys and constraints.
 */
package com.ibm.etools.rdbschema;

public class RDBSchemaFactory {

	public RDBTable createRDBTable() {
		return new RDBTable();
	}

	public RDBColumn createRDBColumn() {
		return new RDBColumn();
	}

	public SQLReference createSQLReference() {
		return new SQLReference();
	}

	public RDBReferenceByKey createRDBReferenceByKey() {
		return new RDBReferenceByKey();
	}

	public SQLConstraint createSQLConstraint() {
		return new SQLConstraint();
	}
}
