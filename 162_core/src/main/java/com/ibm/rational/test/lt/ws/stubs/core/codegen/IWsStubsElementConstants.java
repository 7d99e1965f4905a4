/*
 * Holds the fully qualified class names of the six stub model types and a hash code for each name.
 * WsStubsElementAdapter compares the hash of an incoming element type string against these hash
 * codes to pick which stub type to wrap.
 */
package com.ibm.rational.test.lt.ws.stubs.core.codegen;

import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCase;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCaseContains;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCaseEquals;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubOperation;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubResponse;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubService;

public class IWsStubsElementConstants {
	
	public static final String TYPE_STUBSERVICE = StubService.class.getName();
	public static final String TYPE_STUBOPERATION = StubOperation.class.getName();
	public static final String TYPE_STUBCASE = StubCase.class.getName();
	public static final String TYPE_STUBCASE_EQUALS = StubCaseEquals.class.getName();
	public static final String TYPE_STUBCASE_CONTAINS = StubCaseContains.class.getName();
	public static final String TYPE_STUBRESPONSE = StubResponse.class.getName();

	/**
	 * Each hash is computed once, when the class is initialised, from the matching name above.
	 * String.hashCode depends only on the characters, so any string equal to a type name yields
	 * the same value.
	 */
	public static final int HC_STUBSERVICE = TYPE_STUBSERVICE.hashCode();
	public static final int HC_STUBOPERATION = TYPE_STUBOPERATION.hashCode();
	public static final int HC_STUBCASE = TYPE_STUBCASE.hashCode();
	public static final int HC_STUBCASE_EQUALS = TYPE_STUBCASE_EQUALS.hashCode();
	public static final int HC_STUBCASE_CONTAINS = TYPE_STUBCASE_CONTAINS.hashCode();
	public static final int HC_STUBRESPONSE = TYPE_STUBRESPONSE.hashCode();
	
	

}
