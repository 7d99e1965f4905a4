// Stands in for the modeling tool's API (IRPGraphEdge); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPGraphEdge extends IRPGraphElement {
	IRPGraphElement getSource();
	IRPGraphElement getTarget();
}
