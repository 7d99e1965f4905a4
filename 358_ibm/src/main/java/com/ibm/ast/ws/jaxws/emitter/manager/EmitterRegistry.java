package com.ibm.ast.ws.jaxws.emitter.manager;

/**
 * The registry of the JAX-WS emitters, which keys them by facet id and version.
 */
public final class EmitterRegistry {

	private static final EmitterRegistry INSTANCE = new EmitterRegistry();

	private EmitterRegistry() {
	}

	public static EmitterRegistry getInstance() {
		return INSTANCE;
	}

	/** The key of a facet's version: "id:version". */
	public String composeFacetIdAndVersion(String facetId, String version) {
		return facetId + ':' + version;
	}
}
