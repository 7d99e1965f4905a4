package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.dotnet;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfiguration;

/**
 * The configuration, stored under an alias, of the .NET (WCF) protocol.
 */
public interface DotNetProtocolConfiguration extends ProtocolConfiguration {
	/** The client application's configuration file. */
	ResourceProxy getAppConfig();
}
