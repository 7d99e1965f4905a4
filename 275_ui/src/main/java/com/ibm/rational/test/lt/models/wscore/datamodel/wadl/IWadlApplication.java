package com.ibm.rational.test.lt.models.wscore.datamodel.wadl;

import org.eclipse.xsd.XSDSchema;

/**
 * A WADL application: its resources and the schemas of its grammars.
 */
public interface IWadlApplication extends IWadlObject {

	/** @return the title of the application's documentation, null when it has none */
	String getName();

	/** @return the workspace path of the WADL file (portable form) */
	String getResourcePath();

	IWadlResources[] getWadlResources();

	/** @return the schemas that the grammars include or hold */
	XSDSchema[] getSchemas();
}
