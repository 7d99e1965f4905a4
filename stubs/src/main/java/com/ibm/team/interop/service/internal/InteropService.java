// Stand-in for the team server's interoperation component (proxies of the items of outside servers, with their external state, held by the in-memory repository):
// the interoperation service: proxies and states are items of the repository.
package com.ibm.team.interop.service.internal;

import com.ibm.team.interop.common.IExternalProxy;
import com.ibm.team.interop.common.IExternalProxyHandle;
import com.ibm.team.interop.common.IExternalState;
import com.ibm.team.interop.common.internal.ExternalProxy;
import com.ibm.team.interop.common.service.IInteropService;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.internal.InMemoryRepository;

public class InteropService implements IInteropService {

	private final InMemoryRepository repository;

	public InteropService(InMemoryRepository repository) {
		this.repository = repository;
	}

	public IExternalProxy fetchProxy(IExternalProxyHandle proxy, String[] properties) throws TeamRepositoryException {
		return (IExternalProxy) repository.fetchItem(proxy, properties);
	}

	public IExternalState fetchExternalState(IItemHandle state) throws TeamRepositoryException {
		return (IExternalState) repository.fetchItem(state, null);
	}

	public IExternalProxy findProxybyUri(String uri) {
		return repository.items(IExternalProxy.class).stream().filter(p -> uri.equals(p.getUri())).findFirst().orElse(null);
	}

	public IExternalProxy saveProxyWithUri(IExternalProxy proxy, String uri) {
		((ExternalProxy) proxy).setUri(uri);
		return saveProxy(proxy);
	}

	public IExternalProxy saveProxy(IExternalProxy proxy) {
		return (IExternalProxy) repository.saveItem(proxy);
	}

	public IExternalState getExternalState(IExternalProxy proxy) throws TeamRepositoryException {
		IItemHandle state = proxy.getExternalStateItemHandle();
		return state == null ? null : fetchExternalState(state);
	}

	public IExternalState saveExternalState(IExternalState state) {
		return (IExternalState) repository.saveItem(state);
	}
}
