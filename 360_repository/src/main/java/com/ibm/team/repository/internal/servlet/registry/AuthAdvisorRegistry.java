/*
 * Reads the authAdvisor extension point and keeps a descriptor per extension. initialize creates
 * the realm map. handleExtensionAdded starts the descriptor's extension service and indexes it by
 * realm, and handleExtensionRemoved reverses both steps. getAuthHandler asks each registered
 * advisor in turn for a handler for a request, while getAuthAdvisorByRealm looks one advisor up by
 * realm. Map access is synchronized on the map itself, so adds, removals and lookups may run on
 * different threads.
 */
package com.ibm.team.repository.internal.servlet.registry;

import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.transport.registry.IExtensionServiceElementDescriptor;
import com.ibm.team.repository.common.util.ExtensionRegistryReader;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.auth.IAuthAdvisor;
import com.ibm.team.repository.service.auth.IAuthHandler;
import com.ibm.team.repository.servlet.internal.Messages;

import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.eclipse.core.runtime.IConfigurationElement;

public class AuthAdvisorRegistry extends ExtensionRegistryReader<IAuthAdvisorDescriptor> {

	private static final String EXTENSION_POINT_ID = "authAdvisor"; //$NON-NLS-1$
	private static final String PLUGIN_ID = "com.ibm.team.repository.service"; //$NON-NLS-1$

	/**
	 * Realm id to descriptor; created in initialize, so lookups and adds depend on initialize
	 * having run first. A second extension with the same realm replaces the first in this map.
	 */
	private HashMap<String, IAuthAdvisorDescriptor> _descriptorMap;

	public AuthAdvisorRegistry() {
		super(PLUGIN_ID, EXTENSION_POINT_ID);
	}

	/**
	 * Walks the descriptors in the order getDescriptors returns them and returns the first
	 * non-null handler, so an earlier advisor shadows later ones. It returns null if no advisor
	 * claims the request.
	 */
	public IAuthHandler getAuthHandler(HttpServletRequest request) throws TeamServiceRegistryException {
		Iterator<IAuthAdvisorDescriptor> iterator = getDescriptors().iterator();
		while (iterator.hasNext()) {
			IAuthAdvisorDescriptor descriptor = iterator.next();
			IAuthAdvisor advisor = descriptor.getImplementation();
            // A descriptor that cannot produce its advisor aborts the whole search with an
            // exception naming the request URL, rather than being skipped.
            if (advisor == null) {
                String msg = NLS.bind(
                        Messages.getClientString("AuthAdvisorRegistry.FailedAdvisor"), //$NON-NLS-1$
                        request.getRequestURL(), new Object[0]);
                throw new TeamServiceRegistryException(msg);
            }
			IAuthHandler authHandler = advisor.getAuthHandler(request);
			if (authHandler != null)
				return authHandler;
		}

		return null;
	}
	
	/**
	 * Get the IAuthAdvisor registered for a specified realmId.
	 * 
	 * @param realmId
	 *            must not be null. If realmId is "", return null.
	 * @return the IAuthAdvisor registered for the specified realm or null if
	 *         no IAuthAdvisor is registered for the specified realm
	 * @throws IllegalArgumentException
	 *             if realmId is null
	 */
	public IAuthAdvisor getAuthAdvisorByRealm(String realmId) {
		if (realmId == null) {
			throw new IllegalArgumentException("realmId must not be null"); //$NON-NLS-1$
		}
		// An empty realm is treated as no match without touching the map.
		if (realmId.length() == 0) {
			return null;
		}
		IAuthAdvisorDescriptor descriptor;
		// The lock only covers the map read; the advisor itself is resolved outside it.
		synchronized (_descriptorMap) {
			descriptor = _descriptorMap.get(realmId);
		}
		if (descriptor == null) {
			return null;
		}
		return serviceForDescriptor(descriptor);
	}

	/**
	 * Unlike getAuthHandler, a failure here is logged and reported as null, so callers cannot tell
	 * a failed advisor from an unknown realm.
	 */
	private IAuthAdvisor serviceForDescriptor(IAuthAdvisorDescriptor descriptor) {
		IAuthAdvisor service = null;
		try {
			IExtensionServiceElementDescriptor<IAuthAdvisor> extensionServiceElementDescriptor = descriptor.getExtensionServiceElementDescriptor();
			service = extensionServiceElementDescriptor.getImplementation();
		} catch (final TeamServiceRegistryException exception) {
			logException(exception);
		}
		return service;
	}
	@Override
	protected IAuthAdvisorDescriptor handleExtensionAdded(IConfigurationElement element) throws TeamServiceRegistryException {
		IAuthAdvisorDescriptor descriptor = new AuthAdvisorDescriptor(element);
		IExtensionServiceElementDescriptor<IAuthAdvisor> extensionServiceElementDescriptor = descriptor.getExtensionServiceElementDescriptor();
		// The service is started before the descriptor becomes visible in the realm map, so a
		// lookup never finds an unstarted advisor.
		extensionServiceElementDescriptor.start();

		String realmId = descriptor.getRealmAttribute();
		synchronized (_descriptorMap) {
			_descriptorMap.put(realmId, descriptor);
		}
		return descriptor;
	}

	@Override
	protected void handleExtensionRemoved(IConfigurationElement element, IAuthAdvisorDescriptor descriptor) throws Exception {
		String realmId = descriptor.getRealmAttribute();
		synchronized (_descriptorMap) {
			_descriptorMap.remove(realmId);
		}
		IExtensionServiceElementDescriptor<IAuthAdvisor> extensionServiceElementDescriptor = descriptor.getExtensionServiceElementDescriptor();
		extensionServiceElementDescriptor.stop();
	}

	@Override
	protected void initialize() {
		super.initialize();		
		// Sizes the map for an estimated 10 advisors.
		final int size = estimateHashedCollectionSize(10);
		_descriptorMap = new HashMap<String, IAuthAdvisorDescriptor>(size);
	}

}
