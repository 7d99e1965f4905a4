/*
 * Stand-in for the data tools' (a host's) relational model (com.ibm.etools.rdbschema): a column's
 * predefined SQL type, as rendered in SQL (e.g. "INTEGER", "CLOB").
 */
package com.ibm.etools.rdbschema;

import org.eclipse.emf.ecore.impl.EObjectImpl;

public class RDBPredefinedType extends EObjectImpl {

	private final String renderedString;

	public RDBPredefinedType(String renderedString) {
		this.renderedString = renderedString;
	}

	public String getRenderedString() {
		return renderedString;
	}
}
