/*
 * Holds one shared ResourceResolver in a static field: the setter replaces it for every caller,
 * and the getter returns null until a resolver has been set.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceResolver;

/**
 * Use to store the IResourceResolver for this context
 * 
 * 
 */

public final class ResourceProxyResolverAccess {

	private ResourceProxyResolverAccess() {
		// do nothing
	}

	private static ResourceResolver context_resolver = null;

	public static ResourceResolver getResourceResolver() {
		return context_resolver;
	}

	public static void setIresourceResolverForContext(ResourceResolver resolver) {
		context_resolver = resolver;
	}
}
