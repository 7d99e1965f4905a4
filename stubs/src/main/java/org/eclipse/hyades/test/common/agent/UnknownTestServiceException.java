// Stand-in for the Hyades/TPTP exception telling that the agent controller offers no such test service.
package org.eclipse.hyades.test.common.agent;

public class UnknownTestServiceException extends Exception {
	private static final long serialVersionUID = 1L;

	public UnknownTestServiceException(String service) {
		super(service);
	}
}
