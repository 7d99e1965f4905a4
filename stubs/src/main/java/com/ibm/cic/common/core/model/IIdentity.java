// Stand-in for the installer (Installation Manager), the host program that shows the profile panels:
// the identity of an offering or feature.
package com.ibm.cic.common.core.model;

public interface IIdentity {

	String getId();
}
