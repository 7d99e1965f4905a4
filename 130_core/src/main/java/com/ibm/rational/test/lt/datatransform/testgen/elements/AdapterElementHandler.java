package com.ibm.rational.test.lt.datatransform.testgen.elements;

import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponse;

/**
 * The types of test elements whose data the transforms change (DataTransformer): HTTP requests
 * (their post data) and responses (their content).
 */
public class AdapterElementHandler {

	private static final AdapterElementHandler INSTANCE = new AdapterElementHandler();

	public static AdapterElementHandler getInstance() {
		return INSTANCE;
	}

	/** @param type the type of a test element (CBActionElement.getType) */
	public boolean isElementTransformable(String type) {
		return HTTPRequest.class.getName().equals(type) || HTTPResponse.class.getName().equals(type);
	}
}
