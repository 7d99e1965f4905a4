// Stand-in for the test-management server's data warehouse: what reads the facts of a day from the repository's database.
package com.ibm.rqm.datawarehouse.service;

import com.ibm.team.repository.common.TeamRepositoryException;

import java.sql.Statement;
import java.util.Collection;

public interface ISQLFactUpdater {

	void initialize(Statement statement);

	Collection<IFactInfoUpdate> createUpdates(long time) throws TeamRepositoryException;
}
