/*
 * Stand-in for the data tools' (a host's) stored procedure builder persistence: a procedure is stored
 * among its schema's routines, and the schema's resource, when it has one, is saved.
 */
package com.ibm.etools.subuilder;

import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.rlogic.RLStoredProcedure;

public class SUBuilderPersistence {

	public void save(RLStoredProcedure procedure) throws Exception {
		RDBSchema schema = procedure.getSchema();
		schema.getRoutines().add(procedure);
		if (schema.eResource() != null)
			schema.eResource().save(null);
	}
}
