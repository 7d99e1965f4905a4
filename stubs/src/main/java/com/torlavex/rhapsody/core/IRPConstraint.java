// Stands in for the modeling tool's API (IRPConstraint); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPConstraint extends IRPModelElement {
	String getBody();
	void setBody(String value);
	void setSpecification(String value);
}
