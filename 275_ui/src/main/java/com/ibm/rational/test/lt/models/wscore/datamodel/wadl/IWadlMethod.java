package com.ibm.rational.test.lt.models.wscore.datamodel.wadl;

/**
 * A method of a WADL resource.
 */
public interface IWadlMethod extends IWadlObject {

	/** @return the HTTP method (GET, POST ...) */
	String getName();

	/** @return the parameters of the method's request */
	IWadlParam[] getWadlRequestParams();
}
