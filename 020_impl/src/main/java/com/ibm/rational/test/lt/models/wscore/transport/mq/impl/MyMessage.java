/*
 * Wraps the IBM JMS bytes message so that mcd and usr folder strings passed to the constructor
 * override the inherited folder getters.
 */
package com.ibm.rational.test.lt.models.wscore.transport.mq.impl;

import com.ibm.jms.JMSBytesMessage;
import com.ibm.jms.JMSStringResources;

import javax.jms.JMSException;

public class MyMessage extends JMSBytesMessage {
	/**
	 * Stays null unless the constructor is given a value; a null value makes the getter defer to
	 * the superclass.
	 */
	private String usr = null;
	private String mcd = null;
	private static final long serialVersionUID = -1850389951765768834L;

	public String _getMcdFolder() throws JMSException {
		// Used when no mcd folder was supplied.
		if (this.mcd == null)
			return super._getMcdFolder();
		return this.mcd;
	}

	public MyMessage(JMSStringResources stringResources, String mcdFolder, String usrFolder)
			throws JMSException {
		super(stringResources);
		this.mcd = mcdFolder;
		this.usr = usrFolder;
	}

	public String _getUsrFolder() throws JMSException {
		if (this.usr == null)
			return super._getUsrFolder();
		return this.usr;
	}

}
