package com.ibm.rational.test.lt.models.wscore.transport;

import com.ibm.rational.test.lt.models.wscore.transport.noblck.impl.INonBlockingIO;

import java.net.InetAddress;
import java.net.URL;

/**
 * Supplies the local address, the keep-alive sockets and the virtual user
 * used when transporting a web service message.
 */
public interface WebServiceMessageInformationExtractor {

	/**
	 * extability point   and bind fragment
	 * @param socketWrapper
	 * @param addrURL
	 */
	public abstract void bindKeepAliveSokect(INonBlockingIO socketWrapper,
			URL addrURL);
	
	/**
	 * extability point
	 * @param remote
	 * @return
	 */
	public abstract INonBlockingIO getKeepAliveSoket(URL remote);

	/**
	 * Returns the local InetAddress the transport should use. Implementations override this exact
	 * method name, so renaming it breaks them all.
	 */
	public abstract InetAddress getLocalAdressToUse();

	/**
	 * this method return an a virtualuser to handle
	 * @return
	 */
	public abstract Object getVirtualUser();
	
}
