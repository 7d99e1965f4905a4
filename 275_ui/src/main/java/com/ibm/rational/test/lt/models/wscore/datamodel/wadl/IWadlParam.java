package com.ibm.rational.test.lt.models.wscore.datamodel.wadl;

/**
 * A parameter of a WADL resource or request.
 */
public interface IWadlParam extends IWadlObject {

	String getName();

	/** @return template, query, header, matrix or plain */
	String getStyle();

	IWadlOption[] getWadlOptions();
}
