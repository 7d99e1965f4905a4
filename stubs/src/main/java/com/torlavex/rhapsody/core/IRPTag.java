// Stands in for the modeling tool's API (IRPTag); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPTag extends IRPModelElement {
	void addElementDefaultValue(IRPModelElement modelElement);
	String getMultiplicity();
	String getValue();
	IRPCollection getValueSpecifications();
	void setMultiplicity(String value);
	void setValue(String value);
}
