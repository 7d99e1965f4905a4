package com.ibm.rational.test.lt.codegen.socket.custom;

import com.ibm.rational.test.lt.execution.socket.custom.ISckCustomReceivePolicy;

/**
 * Writes the skeleton of a user's class that decides when a socket receive ends.
 */
public class CustomReceivePolicyCreator extends AbstractSckCustomCreator {

	protected String[] getImports() {
		return new String[] { ISckCustomReceivePolicy.class.getName() };
	}

	protected String getTemplate() {
		return "SckCustomReceivePolicy.template"; //$NON-NLS-1$
	}
}
