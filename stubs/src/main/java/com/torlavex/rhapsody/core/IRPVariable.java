// Stands in for the modeling tool's API (IRPVariable); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPVariable extends IRPModelElement {
	IRPType getType();
	void setType(IRPClassifier classifier);
}
