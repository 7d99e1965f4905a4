// Stands in for the modeling tool's API (IRPUseCaseDiagram); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPUseCaseDiagram extends IRPDiagram {
}
