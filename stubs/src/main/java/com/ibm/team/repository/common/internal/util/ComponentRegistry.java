// Stand-in for the team server (the repository that the servlets run in; no server here):
// the components of the server, found by the namespace URIs of their models; the host registers them.
package com.ibm.team.repository.common.internal.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ComponentRegistry {

	public static final ComponentRegistry INSTANCE = new ComponentRegistry();

	private final Map<String, IComponentElementDescriptor> byModelUri = new ConcurrentHashMap<String, IComponentElementDescriptor>();
	private final Map<String, IComponentElementDescriptor> byDtoModelUri = new ConcurrentHashMap<String, IComponentElementDescriptor>();

	/** Registers a component under its model's URI and, where it has one (else null), its DTO model's URI. */
	public void register(IComponentElementDescriptor component, String modelUri, String dtoModelUri) {
		byModelUri.put(modelUri, component);
		if (dtoModelUri != null) {
			byDtoModelUri.put(dtoModelUri, component);
		}
	}

	/** Whether a component's model has that URI. */
	public boolean isValidComponent(String modelUri) {
		return modelUri != null && byModelUri.containsKey(modelUri);
	}

	public IComponentElementDescriptor getComponentDescriptorForModelUri(String modelUri) {
		return modelUri == null ? null : byModelUri.get(modelUri);
	}

	public IComponentElementDescriptor getComponentDescriptorForDtoModelUri(String dtoModelUri) {
		return dtoModelUri == null ? null : byDtoModelUri.get(dtoModelUri);
	}
}
