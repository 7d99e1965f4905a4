// Stand-in for the installer (Installation Manager), the host program that shows the profile panels:
// a feature of an offering.
package com.ibm.cic.common.core.model;

public interface IFeature {

	IIdentity getIdentity();
}
