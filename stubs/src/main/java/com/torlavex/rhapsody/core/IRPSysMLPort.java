// Stands in for the modeling tool's API (IRPSysMLPort); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPSysMLPort extends IRPInstance {
	int getIsReversed();
	String getMultiplicity();
	String getPortDirection();
	IRPClassifier getType();
	void setPortDirection(String value);
	void setType(IRPType type);
}
