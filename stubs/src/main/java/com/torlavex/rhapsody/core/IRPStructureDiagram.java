// Stands in for the modeling tool's API (IRPStructureDiagram); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPStructureDiagram extends IRPDiagram {
}
