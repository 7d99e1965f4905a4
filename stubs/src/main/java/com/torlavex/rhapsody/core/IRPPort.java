// Stands in for the modeling tool's API (IRPPort); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPPort extends IRPInstance {
	void addProvidedInterface(IRPClass p0);
	void addRequiredInterface(IRPClass p0);
	IRPClass getContract();
	int getIsReversed();
	String getMultiplicity();
	IRPCollection getProvidedInterfaces();
	IRPCollection getRequiredInterfaces();
	void setContract(IRPClass p0);
	void setIsBehavioral(int p0);
	void setMultiplicity(String p0);
}
