package com.ibm.rational.test.lt.codegen.http.model;

/** The model element types of HTTP tests that the HTTP code generation translates: their model interfaces. */
public interface IHTTPElementConstants {

	String TYPE_HTTP_PAGE = "com.ibm.rational.test.lt.models.behavior.http.HTTPPage"; //$NON-NLS-1$
	String TYPE_HTTP_REQUEST = "com.ibm.rational.test.lt.models.behavior.http.HTTPRequest"; //$NON-NLS-1$
	String TYPE_HTTP_ARBITRARY = "com.ibm.rational.test.lt.models.behavior.data.Arbitrary"; //$NON-NLS-1$
	String TYPE_DATAPOOL = "com.ibm.rational.test.lt.models.behavior.lttest.Datapool"; //$NON-NLS-1$
	String TYPE_TRANSACTION = "com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction"; //$NON-NLS-1$
	String TYPE_LT_LOOP = "com.ibm.rational.test.lt.models.behavior.lttest.LTLoop"; //$NON-NLS-1$
	String TYPE_LT_IF = "com.ibm.rational.test.lt.models.behavior.common.LTIf"; //$NON-NLS-1$
	String TYPE_LT_CONTAINER = "com.ibm.rational.test.lt.models.behavior.common.LTContainer"; //$NON-NLS-1$
}
