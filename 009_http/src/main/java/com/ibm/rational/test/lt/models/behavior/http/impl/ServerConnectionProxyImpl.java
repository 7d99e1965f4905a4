package com.ibm.rational.test.lt.models.behavior.http.impl;

import org.eclipse.emf.ecore.EClass;

import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;
import com.ibm.rational.test.lt.models.behavior.http.ServerConnectionProxy;
import com.ibm.rational.test.lt.models.behavior.lttest.impl.ProxyElementImpl;

/**
 * The link of a request to its server connection: the href is the id of the connection.
 */
public class ServerConnectionProxyImpl extends ProxyElementImpl implements ServerConnectionProxy {

	protected ServerConnectionProxyImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return HttpPackage.Literals.SERVER_CONNECTION_PROXY;
	}
}
