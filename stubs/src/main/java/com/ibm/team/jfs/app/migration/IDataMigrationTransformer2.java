// Stand-in for the team server (a host program) whose application pieces 359 holds: a transformer that
// chooses what a migration does on a failure.
package com.ibm.team.jfs.app.migration;

public interface IDataMigrationTransformer2 extends IDataMigrationTransformer {

	enum ErrorResponse {
		/** The migration ends with the failure. */
		THROW,
		/** The rest of the resource is skipped. */
		IGNORE_RESOURCE,
		/** The revision is skipped. */
		IGNORE_REVISION
	}

	ErrorResponse processError(DataMigrationException failure);
}
