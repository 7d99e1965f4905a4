// Stands in for the modeling tool's API (IRPComponent); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

/**
 * Only part of the real component interface is declared.
 */
public interface IRPComponent extends IRPUnit {
	IRPConfiguration addConfiguration(String name);
	void addScopeElement(IRPModelElement modelElement);
	IRPModelElement addScopeElementWithoutAggregates(IRPModelElement modelElement);
	String getAdditionalSources();
	IRPCollection getConfigurations();
	String getIncludePath();
	String getLibraries();
	IRPCollection getScopeElements();
	String getStandardHeaders();
	void removeScopeElement(IRPModelElement modelElement);
	void setAdditionalSources(String value);
	void setBuildType(String value);
	void setIncludePath(String value);
	void setLibraries(String value);
	void setStandardHeaders(String value);
}
