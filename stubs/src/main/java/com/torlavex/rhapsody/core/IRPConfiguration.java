// Stands in for the modeling tool's API (IRPConfiguration); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPConfiguration extends IRPModelElement {
	void addInitialInstance(IRPClass p0);
	void deleteInitialInstance(IRPModelElement p0);
	IRPCollection getInitialInstances();
	String getInstrumentationType();
	String getPath(int p0);
	String getTargetName(int p0);
	void setInstrumentationType(String p0);
	void setScopeType(String p0);
}
