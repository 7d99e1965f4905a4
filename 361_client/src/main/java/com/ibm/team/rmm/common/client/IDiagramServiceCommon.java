/*
 * Declares one service operation that saves diagrams supplied as an input stream and returns a
 * boolean result.
 */
package com.ibm.team.rmm.common.client;

import com.ibm.team.repository.common.TeamRepositoryException;

import java.io.InputStream;

public interface IDiagramServiceCommon {

	public boolean saveDiagrams(InputStream fileBytes) throws TeamRepositoryException;
}
