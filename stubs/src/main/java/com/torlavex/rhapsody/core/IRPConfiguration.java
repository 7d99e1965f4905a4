// Stands in for the modeling tool's API (IRPConfiguration); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPConfiguration extends IRPModelElement {
	void addInitialInstance(IRPClass cls);
	void deleteInitialInstance(IRPModelElement modelElement);
	IRPCollection getInitialInstances();
	String getInstrumentationType();
	String getPath(int n);
	String getTargetName(int n);
	void setInstrumentationType(String value);
	void setScopeType(String value);
}
