package com.ibm.rational.test.lt.codegen.http.model;

/** The model element types of HTTP tests that the HTTP code generation translates: their model interfaces. */
public interface IHTTPElementConstants {

	String TYPE_HTTP_PAGE = "com.ibm.rational.test.lt.models.behavior.http.HTTPPage"; //$NON-NLS-1$
	String TYPE_HTTP_REQUEST = "com.ibm.rational.test.lt.models.behavior.http.HTTPRequest"; //$NON-NLS-1$
	String TYPE_HTTP_ARBITRARY = "com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary"; //$NON-NLS-1$
	String TYPE_DATAPOOL = "com.ibm.rational.test.common.models.behavior.cbdata.Datapool"; //$NON-NLS-1$
	String TYPE_TRANSACTION = "com.ibm.rational.test.common.models.behavior.CBTransaction"; //$NON-NLS-1$
	String TYPE_LT_LOOP = "com.ibm.rational.test.common.models.behavior.CBLoop"; //$NON-NLS-1$
	String TYPE_LT_IF = "com.ibm.rational.test.common.models.behavior.control.CBIf"; //$NON-NLS-1$
	String TYPE_TRUE_CONTAINER = "com.ibm.rational.test.common.models.behavior.control.CBTrueContainer"; //$NON-NLS-1$
	String TYPE_FALSE_CONTAINER = "com.ibm.rational.test.common.models.behavior.control.CBFalseContainer"; //$NON-NLS-1$
	String TYPE_DELAY = "com.ibm.rational.test.common.models.behavior.CBDelay"; //$NON-NLS-1$
	String TYPE_SYNC_POINT = "com.ibm.rational.test.common.models.behavior.CBSyncPoint"; //$NON-NLS-1$
	String TYPE_RANDOM_SELECTOR = "com.ibm.rational.test.common.models.behavior.selectors.CBRandomSelector"; //$NON-NLS-1$
	String TYPE_VAR_CONTAINER = "com.ibm.rational.test.common.models.behavior.variables.CBVarContainer"; //$NON-NLS-1$
	String TYPE_VAR_SET = "com.ibm.rational.test.common.models.behavior.variables.CBVarSet"; //$NON-NLS-1$
	String TYPE_WEIGHTED_BLOCK = "com.ibm.rational.test.common.models.behavior.selectors.CBWeightedBlock"; //$NON-NLS-1$
	/** The elements of all load tests, whatever their protocol, that the HTTP (and load test) translator translates. */
	String[] LOAD_TEST_TYPES = { TYPE_TRANSACTION, TYPE_LT_LOOP, TYPE_LT_IF, TYPE_DELAY, TYPE_SYNC_POINT, TYPE_RANDOM_SELECTOR, TYPE_HTTP_ARBITRARY };
	String TYPE_LT_CONTAINER = "com.ibm.rational.test.lt.models.behavior.common.LTContainer"; //$NON-NLS-1$
}
