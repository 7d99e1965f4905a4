// Stands in for the modeling tool's API (IRPSequenceDiagram); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPSequenceDiagram extends IRPDiagram {
	IRPCollaboration getLogicalCollaboration();
}
