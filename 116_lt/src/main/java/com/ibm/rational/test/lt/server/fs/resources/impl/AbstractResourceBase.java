package com.ibm.rational.test.lt.server.fs.resources.impl;

import com.ibm.rational.test.lt.server.fs.resources.IResource;
import com.ibm.rational.test.lt.server.fs.resources.IURIEntity;

import java.io.IOException;

/**
 * All implementors of IResource should inherit from this base class.  It provides the supporting functions for
 * isImplmentorOf() and getProxy().
 */
public abstract class AbstractResourceBase implements IResource {

	/**
	 * A resource implements an interface when it is an instance of it. Wrappers override this and
	 * getProxy together.
	 */
	public boolean isImplementorOf(Class<?> interfaceClaz) {
		return interfaceClaz.isInstance(this);
	}

	@SuppressWarnings("unchecked")
	public <P> P getProxy(Class<P> interfaceClaz) {
		P proxyTo = null;
		// Returns null rather than throwing when the interface is not implemented.
		if (isImplementorOf(interfaceClaz))
			proxyTo = (P)this;
		return proxyTo;
	}

	@Override
	abstract public IURIEntity getEntityRef() throws IOException;

}
