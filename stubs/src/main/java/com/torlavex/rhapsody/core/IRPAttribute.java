// Stands in for the modeling tool's API (IRPAttribute); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPAttribute extends IRPVariable {
	String getDefaultValue();
	int getIsConstant();
	int getIsStatic();
	String getMultiplicity();
	String getVisibility();
	void setDeclaration(String p0);
	void setDefaultValue(String p0);
	void setIsConstant(int p0);
	void setTypeDeclaration(String p0);
	void setVisibility(String p0);
}
