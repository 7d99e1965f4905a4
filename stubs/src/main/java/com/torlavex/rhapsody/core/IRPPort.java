// Stands in for the modeling tool's API (IRPPort); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPPort extends IRPInstance {
	void addProvidedInterface(IRPClass cls);
	void addRequiredInterface(IRPClass cls);
	IRPClass getContract();
	int getIsReversed();
	String getMultiplicity();
	IRPCollection getProvidedInterfaces();
	IRPCollection getRequiredInterfaces();
	void setContract(IRPClass cls);
	void setIsBehavioral(int value);
	void setMultiplicity(String value);
}
