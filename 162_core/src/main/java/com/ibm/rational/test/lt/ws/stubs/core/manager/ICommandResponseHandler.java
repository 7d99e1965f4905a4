/*
 * Callback that receives the reply element of an agent command.
 */
package com.ibm.rational.test.lt.ws.stubs.core.manager;

import org.eclipse.tptp.platform.execution.util.ICommandElement;

public interface ICommandResponseHandler {

	public void processResponse(ICommandElement element);

}
