// Stands in for the modeling tool's API (IRPComponent); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPComponent extends IRPUnit {
	IRPConfiguration addConfiguration(String p0);
	void addScopeElement(IRPModelElement p0);
	IRPModelElement addScopeElementWithoutAggregates(IRPModelElement p0);
	String getAdditionalSources();
	IRPCollection getConfigurations();
	String getIncludePath();
	String getLibraries();
	IRPCollection getScopeElements();
	String getStandardHeaders();
	void removeScopeElement(IRPModelElement p0);
	void setAdditionalSources(String p0);
	void setBuildType(String p0);
	void setIncludePath(String p0);
	void setLibraries(String p0);
	void setStandardHeaders(String p0);
}
