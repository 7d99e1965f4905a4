// Stand-in for the team server (the repository that the user service runs in; no server here):
// its query service.
package com.ibm.team.repository.common.service;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.query.IDataQuery;
import com.ibm.team.repository.common.query.IDataQueryPage;
import com.ibm.team.repository.common.query.IItemQuery;
import com.ibm.team.repository.common.query.IItemQueryPage;

public interface IQueryService {

	Object[] EMPTY_PARAMETERS = new Object[0];

	IItemQueryPage queryItems(IItemQuery query, Object[] parameters, int pageSize) throws TeamRepositoryException;

	IDataQueryPage queryData(IDataQuery query, Object[] parameters, int pageSize) throws TeamRepositoryException;

	/** The rows of an earlier result from the given row on. */
	IDataQueryPage fetchPage(String token, int start, int pageSize) throws TeamRepositoryException;
}
