/*
 * Stand-in for the data tools' (a host's) stored procedure builder model (com.ibm.etools.rlogic): a
 * database's connection and the live connection it describes.
 */
package com.ibm.etools.rlogic;

import com.ibm.etools.rdbschema.RDBConnection;

import org.eclipse.emf.ecore.impl.EObjectImpl;

public class RLDBConnection extends EObjectImpl {

	private RDBConnection rdbConnection;

	public RDBConnection getRDBConnection() {
		return rdbConnection;
	}
}
