package com.ibm.rational.test.lt.models.behavior.webservices.stubs.util;

import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCase;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubOperation;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubResponse;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubService;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubsFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;

/**
 * Helpers on the stubs' model.
 */
public class StubUtils {

	private StubUtils() {
	}

	/** A new stubbed service, with the model's defaults (no end point, no WSDL yet). */
	public static StubService createDefaultStubService() {
		return StubsFactory.eINSTANCE.createStubService();
	}

	/** A new stubbed operation, with the model's defaults (no call yet). */
	public static StubOperation createDefaultStubOperation() {
		return StubsFactory.eINSTANCE.createStubOperation();
	}

	/** A new default case of an operation: the case that answers when no other case matches. */
	public static StubCase createDefaultStubCase() {
		return StubsFactory.eINSTANCE.createStubCase();
	}

	/** A new response, with the model's defaults (no delay, HTTP status code 200), returning an empty XML message. */
	public static StubResponse createDefaultStubResponse() {
		StubResponse response = StubsFactory.eINSTANCE.createStubResponse();
		response.setReturned(DataModelCreationUtil.createDefaultXmlMessageAnswer());
		return response;
	}

	/** @return the WSDL (a workspace resource) that describes the stubbed service, null when none does */
	/** @return the default case of the operation (the case with no condition), null when it has none */
	public static StubCase getDefaultCase(StubOperation operation) {
		for (Object element : operation.getElements())
			if (element instanceof StubCase && ((StubCase) element).isDefault())
				return (StubCase) element;
		return null;
	}

	public static ResourceProxy getStubWSDL(StubService service) {
		return service.getWsdl();
	}
}
