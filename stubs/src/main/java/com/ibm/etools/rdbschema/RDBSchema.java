/*
 * Stand-in for the data tools' (a host's) relational model (com.ibm.etools.rdbschema): a schema of a
 * database, by its name.
 */
package com.ibm.etools.rdbschema;

import org.eclipse.emf.common.notify.impl.NotifierImpl;

public class RDBSchema extends NotifierImpl {

	private final String name;

	public RDBSchema(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
