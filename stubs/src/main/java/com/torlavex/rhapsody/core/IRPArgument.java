// Stands in for the modeling tool's API (IRPArgument); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPArgument extends IRPVariable {
	String getArgumentDirection();
	void setDeclaration(String value);
}
