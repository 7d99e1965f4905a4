// Stands in for the modeling tool's API (IRPInteractionOccurrence); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPInteractionOccurrence extends IRPModelElement {
	void setReferenceSequenceDiagram(IRPSequenceDiagram sequenceDiagram);
}
