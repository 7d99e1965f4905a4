/*
 * Stand-in for the data tools' (a host's) relational model (com.ibm.etools.rdbschema): a table's
 * constraint by name and type ("PRIMARYKEY", "FOREIGNKEY"); a foreign key's constraint holds its
 * reference.
 */
package com.ibm.etools.rdbschema;

import org.eclipse.emf.ecore.impl.EObjectImpl;

public class SQLConstraint extends EObjectImpl {

	private String name;
	private String type;
	private RDBReferenceByKey referenceByKey;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public RDBReferenceByKey getReferenceByKey() {
		return referenceByKey;
	}

	public void setReferenceByKey(RDBReferenceByKey referenceByKey) {
		this.referenceByKey = referenceByKey;
	}
}
