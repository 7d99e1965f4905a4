package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.dotnet;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;

/**
 * The protocol of a call sent to a .NET (WCF) service.
 */
public interface DotNetProtocol extends Protocol {
}
