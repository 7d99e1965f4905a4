// Stands in for the modeling tool's API (IRPTransition); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPTransition extends IRPModelElement {
	IRPGuard getItsGuard();
	IRPStateVertex getItsTarget();
	void setItsAction(String value);
}
