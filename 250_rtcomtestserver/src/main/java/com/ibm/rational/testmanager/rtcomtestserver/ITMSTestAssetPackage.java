/*
 * Defines a package interface with validation, access to its root elements as a collection, and an
 * import that takes an int of options, a file name and a variant.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public interface ITMSTestAssetPackage
{
	static final String IID = "350C276A-4DBE-427F-9AC6-F6C65E9DDF58";
	static final Class BRIDGECLASS = com.ibm.rational.testmanager.rtcomtestserver.RtcomtestserverBridgeObjectProxy.class;
	static final String CLSID = "9458DE9C-B12E-47DF-902F-1D965DD872F7";

	void Validate()
		throws IOException;

	ITMSTestAssetPackageElementCol GetRootElements()
		throws IOException;

	void Import(int nOptions, String bsFileName, Object pVariant)
		throws IOException;

}
