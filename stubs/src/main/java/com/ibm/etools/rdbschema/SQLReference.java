/*
 * Stand-in for the data tools' (a host's) relational model (com.ibm.etools.rdbschema): a named group of
 * a table's columns (a key) and the constraint that makes it one.
 */
package com.ibm.etools.rdbschema;

import org.eclipse.emf.common.util.UniqueEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class SQLReference extends EObjectImpl {

	private String name;
	private SQLConstraint constraint;
	private final EList<RDBColumn> members = new UniqueEList<RDBColumn>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public EList<RDBColumn> getMembers() {
		return members;
	}

	public SQLConstraint getConstraint() {
		return constraint;
	}

	public void setConstraint(SQLConstraint constraint) {
		this.constraint = constraint;
	}
}
