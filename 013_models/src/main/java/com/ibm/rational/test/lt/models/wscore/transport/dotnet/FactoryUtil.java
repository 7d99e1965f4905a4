package com.ibm.rational.test.lt.models.wscore.transport.dotnet;

/**
 * The factory of the communications with the .NET (WCF) helper process, one per protocol alias.
 * The helper is a host program that this program does not hold: no communication is opened, so
 * stopping the one of a renamed or removed alias finds none.
 */
public class FactoryUtil {

	private static final FactoryUtil FACTORY = new FactoryUtil();

	public static FactoryUtil getFactory() {
		return FACTORY;
	}

	/** Stops the communication opened under the alias; none is ever open here. */
	public void stopDotNetCommunication(String aliasName) {
	}
}
