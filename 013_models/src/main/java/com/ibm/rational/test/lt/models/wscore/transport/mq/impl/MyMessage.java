/*
 * Bytes message whose MCD and USR folder getters return the strings given at construction, falling
 * back to the inherited computation when either is null.
 */
package com.ibm.rational.test.lt.models.wscore.transport.mq.impl;

import com.ibm.jms.JMSBytesMessage;
import com.ibm.jms.JMSStringResources;

import javax.jms.JMSException;

public class MyMessage extends JMSBytesMessage {

	private String usr = null;
	private String mcd = null;
	
	private static final long serialVersionUID = -1850389951765768834L;

	@Override
	public String _getMcdFolder() throws JMSException {
		if(mcd == null)
			return super._getMcdFolder();
		return mcd;
	}
	public MyMessage(JMSStringResources res, String mcd, String usr) throws JMSException {
		super(res);
		this.mcd = mcd;
		this.usr = usr;
	}
	
	@Override
	public String _getUsrFolder() throws JMSException {
		if(usr == null)
			return super._getUsrFolder();
		return usr;
	}

}
