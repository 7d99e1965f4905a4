package com.ibm.rational.test.lt.codegen.socket.custom;

import com.ibm.rational.test.lt.execution.socket.custom.ISckCustomSend;

/**
 * Writes the skeleton of a user's class that decides the data that a socket send sends.
 */
public class CustomSendCreator extends AbstractSckCustomCreator {

	protected String[] getImports() {
		return new String[] { ISckCustomSend.class.getName() };
	}

	protected String getTemplate() {
		return "SckCustomSend.template"; //$NON-NLS-1$
	}
}
