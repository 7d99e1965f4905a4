package com.ibm.rational.test.common.models.behavior.configuration;

import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.CBListElementProxy;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface ConnectionRecord extends CBBlock {
	EList<IConnectionElement> getElemsOnConnection();
	EList<CBListElementProxy> getElemsOnConnectionProxy();
	boolean isSearchForKeepAliveConn();
	void setSearchForKeepAliveConn(boolean value);
	boolean isKeepAliveAcrossTests();
	void setKeepAliveAcrossTests(boolean value);
	int getTimestampConnect();
	void setTimestampConnect(int value);
	int getTimestampFCS();
	void setTimestampFCS(int value);
	int getTimestampClose();
	void setTimestampClose(int value);
	/** @return the configuration that holds the connection */
	ConfigConnection getConfigConnection();

	/** @return the element on the connection that comes first in the test, null if none */
	IConnectionElement getFirstElemOnConn();

	/** @return the host of the configuration of the connection */
	String getHost();

	/** @return the port of the configuration of the connection */
	int getPort();

	/** @return the SSL settings of the configuration of the connection, null if none */
	SSL getSSL();

	/** @return the proxy of the configuration of the connection, null if none */
	Proxy getProxy();

	/** @return the authentication of the configuration of the connection, null if none */
	ConnectionAuthentication getAuthentication();

	/** Puts the element (a connection element) on the connection. */
	void addElement(com.ibm.rational.test.common.models.behavior.CBActionElement element);
}
