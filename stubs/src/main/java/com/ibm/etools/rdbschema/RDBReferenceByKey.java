/*
 * Stand-in for the data tools' (a host's) relational model (com.ibm.etools.rdbschema): a foreign key,
 * the group of a table's columns that refers to another table's key (its target).
 */
package com.ibm.etools.rdbschema;

public class RDBReferenceByKey extends SQLReference {

	private SQLReference target;

	public SQLReference getTarget() {
		return target;
	}

	public void setTarget(SQLReference target) {
		this.target = target;
	}
}
