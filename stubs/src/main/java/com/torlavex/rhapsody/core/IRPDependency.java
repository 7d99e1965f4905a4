// Stands in for the modeling tool's API (IRPDependency); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPDependency extends IRPModelElement {
	IRPModelElement getDependent();
	IRPModelElement getDependsOn();
}
