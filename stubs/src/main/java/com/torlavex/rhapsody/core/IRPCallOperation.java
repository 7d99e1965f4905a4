// Stands in for the modeling tool's API (IRPCallOperation); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPCallOperation extends IRPState {
	IRPInterfaceItem getOperation();
	void setOperation(IRPModelElement modelElement);
}
