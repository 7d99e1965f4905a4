package com.ibm.rational.test.lt.codegen.socket.custom;

import com.ibm.rational.test.lt.execution.socket.custom.ISckReceiveAction;
import com.ibm.rational.test.lt.execution.socket.custom.ISckVerificationPoint;
import com.ibm.rational.test.lt.kernel.services.ITestExecutionServices;

/**
 * Writes the skeleton of a user's class that decides the verdict of a socket receive.
 */
public class CustomVPCreator extends AbstractSckCustomCreator {

	protected String[] getImports() {
		return new String[] { ISckVerificationPoint.class.getName(), ISckReceiveAction.class.getName(), ITestExecutionServices.class.getName() };
	}

	protected String getTemplate() {
		return "SckCustomVP.template"; //$NON-NLS-1$
	}
}
