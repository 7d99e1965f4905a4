// Stands in for the modeling tool's API (IRPHyperLink); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPHyperLink extends IRPModelElement {
	IRPModelElement getDependsOn();
	IRPModelElement getTarget();
	void setDependsOn(IRPModelElement modelElement);
	void setDisplayOption(int n, String text);
	void setTarget(IRPModelElement modelElement);
}
