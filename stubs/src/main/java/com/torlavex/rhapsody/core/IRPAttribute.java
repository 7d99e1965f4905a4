// Stands in for the modeling tool's API (IRPAttribute); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPAttribute extends IRPVariable {
	String getDefaultValue();
	int getIsConstant();
	int getIsStatic();
	String getMultiplicity();
	String getVisibility();
	void setDeclaration(String value);
	void setDefaultValue(String value);
	void setIsConstant(int value);
	void setTypeDeclaration(String value);
	void setVisibility(String value);
}
