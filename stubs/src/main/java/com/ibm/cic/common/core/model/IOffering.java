// Stand-in for the installer (Installation Manager), the host program that shows the profile panels:
// an installable offering.
package com.ibm.cic.common.core.model;

import org.osgi.framework.Version;

public interface IOffering {

	IIdentity getIdentity();

	Version getVersion();
}
