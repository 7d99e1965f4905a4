// Stand-in for the team server (a host program) whose application pieces 359 holds: the migration of
// a storage area's resources, revision by revision, through a transformer.
package com.ibm.team.jfs.app.migration;

import com.ibm.team.jfs.app.oauth.OAuthAccessToken;

public interface IDataMigrationManager {

	/** Where a started migration stands. */
	interface IIteratorToken {
	}

	IIteratorToken startMigration(IDataMigrationTransformer transformer, String storageAreaName, String securityContext,
			OAuthAccessToken accessToken) throws DataMigrationException;

	void runMigration(IIteratorToken iteratorToken) throws DataMigrationException;

	void runMigration(IDataMigrationTransformer transformer, String storageAreaName, String securityContext,
			OAuthAccessToken accessToken) throws DataMigrationException;
}
