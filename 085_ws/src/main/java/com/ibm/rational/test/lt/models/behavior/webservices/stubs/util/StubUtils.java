package com.ibm.rational.test.lt.models.behavior.webservices.stubs.util;

import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubService;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;

/**
 * Helpers on the stubs' model.
 */
public class StubUtils {

	private StubUtils() {
	}

	/** @return the WSDL (a workspace resource) that describes the stubbed service, null when none does */
	public static ResourceProxy getStubWSDL(StubService service) {
		return service.getWsdl();
	}
}
