// Stand-in for the Hyades/TPTP test service that hands an agent the datapool passwords of a test
// suite through the agent controller. No agent controller is at hand, so no such service is offered.
package org.eclipse.hyades.test.common.testservices.resources;

import java.util.Map;

import org.eclipse.hyades.test.common.agent.UnknownTestServiceException;

public class DatapoolPasswordProvider {
	public static Map<String, String> getDatapoolPassword(String testSuiteId) throws UnknownTestServiceException {
		throw new UnknownTestServiceException("DatapoolPasswordProvider for " + testSuiteId);
	}
}
