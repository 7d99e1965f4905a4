// Stands in for the modeling tool's API (IRPSwimlane); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPSwimlane extends IRPModelElement {
	IRPCollection getContents();
	IRPModelElement getRepresents();
	void setRepresents(IRPInstance instance);
}
