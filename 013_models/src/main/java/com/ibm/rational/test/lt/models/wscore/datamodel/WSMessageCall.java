/*
 * Web service call message whose protocols can be looked up by name, replaced, or selected by
 * name.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;

public interface WSMessageCall extends WSMessage, XmlCall {
	
	public Protocol getProtocol(String protocolName);

	public Protocol getSelectedProtocol();

	public void replaceProtocol(Protocol value /* by value */);

	public void setSelectedProtocol(String value);


}
