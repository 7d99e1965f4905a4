package com.ibm.rational.test.lt.core.execution;

import java.io.Serializable;
import java.net.URI;

/**
 * A file of initial values of a test's variables (the XML that VarInitUtils writes), where they
 * come from and under what name the run shows them.
 */
public class TestVarInitXMLSource implements Serializable {
	private static final long serialVersionUID = 1L;

	private final TestVarInitDefinition.InitSource source;
	private final URI location;
	private final String name;

	public TestVarInitXMLSource(TestVarInitDefinition.InitSource source, URI location, String name) {
		this.source = source;
		this.location = location;
		this.name = name;
	}


	public URI getLocation() {
		return location;
	}
}
