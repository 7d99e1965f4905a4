package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.util;

/**
 * Holds the program's URL setup; the common UI plug-in sets it when it starts.
 */
public class URLSetupContainer {
	public static IURLSetup INSTANCE;
}
