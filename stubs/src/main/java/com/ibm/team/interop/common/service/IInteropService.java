// Stand-in for the team server's interoperation component (proxies of the items of outside servers, with their external state, held by the in-memory repository):
// the interoperation service: proxies found by URI, saved, and their external states.
package com.ibm.team.interop.common.service;

import com.ibm.team.interop.common.IExternalProxy;
import com.ibm.team.interop.common.IExternalProxyHandle;
import com.ibm.team.interop.common.IExternalState;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;

public interface IInteropService {

	IExternalProxy fetchProxy(IExternalProxyHandle proxy, String[] properties) throws TeamRepositoryException;

	IExternalState fetchExternalState(IItemHandle state) throws TeamRepositoryException;

	/** The proxy of that URI, null when there is none. */
	IExternalProxy findProxybyUri(String uri) throws TeamRepositoryException;

	IExternalProxy saveProxyWithUri(IExternalProxy proxy, String uri) throws TeamRepositoryException;

	IExternalProxy saveProxy(IExternalProxy proxy) throws TeamRepositoryException;

	/** The proxy's external state, null when it has none. */
	IExternalState getExternalState(IExternalProxy proxy) throws TeamRepositoryException;

	IExternalState saveExternalState(IExternalState state) throws TeamRepositoryException;
}
