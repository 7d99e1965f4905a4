// Stands in for the modeling tool's API (IRPTag); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPTag extends IRPModelElement {
	void addElementDefaultValue(IRPModelElement p0);
	String getMultiplicity();
	String getValue();
	IRPCollection getValueSpecifications();
	void setMultiplicity(String p0);
	void setValue(String p0);
}
