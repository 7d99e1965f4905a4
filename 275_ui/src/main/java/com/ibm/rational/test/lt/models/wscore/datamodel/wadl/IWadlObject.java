package com.ibm.rational.test.lt.models.wscore.datamodel.wadl;

/**
 * An element of a WADL application, read from its WADL document (see {@link WadlUtils}).
 */
public interface IWadlObject {

	/** @return the element that holds this one, null for the application */
	IWadlObject getParent();

	/** @return the text of the element's doc elements, null when it has none */
	String getWadlDocumentation();
}
