package com.ibm.rational.test.lt.models.wscore.datamodel.wadl;

/**
 * The resources element of a WADL application: its base URL and its resources.
 */
public interface IWadlResources extends IWadlObject {

	/** @return the base URL of the resources */
	String getName();

	IWadlResource[] getWadlResource();
}
