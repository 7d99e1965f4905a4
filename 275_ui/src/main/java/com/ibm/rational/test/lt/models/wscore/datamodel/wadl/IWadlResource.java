package com.ibm.rational.test.lt.models.wscore.datamodel.wadl;

import java.util.List;
import java.util.function.UnaryOperator;

/**
 * A resource of a WADL application: its path, its inner resources and its methods.
 */
public interface IWadlResource extends IWadlObject {

	/** @return the path of the resource, relative to the resource or resources that hold it */
	String getURI();

	IWadlResource[] getWadlResource();

	IWadlMethod[] getWadlMethod();

	/** @return the methods that the filter keeps */
	IWadlMethod[] getWadlMethod(UnaryOperator<List<IWadlMethod>> filter);
}
