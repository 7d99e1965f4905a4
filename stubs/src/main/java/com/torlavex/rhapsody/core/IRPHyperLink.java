// Stands in for the modeling tool's API (IRPHyperLink); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPHyperLink extends IRPModelElement {
	IRPModelElement getDependsOn();
	IRPModelElement getTarget();
	void setDependsOn(IRPModelElement p0);
	void setDisplayOption(int p0, String p1);
	void setTarget(IRPModelElement p0);
}
