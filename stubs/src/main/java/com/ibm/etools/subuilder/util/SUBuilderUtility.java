/*
 * Stand-in for the data tools' (a host's) stored procedure builder utility: a database's connections.
 * No database server is reached here, so a database has none.
 */
package com.ibm.etools.subuilder.util;

import com.ibm.etools.rdbschema.RDBConnection;
import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rlogic.RLDBConnection;

public class SUBuilderUtility {

	public static RLDBConnection getRLDBConnection(RDBDatabase database) {
		return null;
	}

	public static RDBConnection getRDBConnection(RLDBConnection connection, RDBDatabase database) {
		return connection == null ? null : connection.getRDBConnection();
	}
}
