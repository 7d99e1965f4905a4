// Stands in for the modeling tool's API (IRPInstanceValue); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPInstanceValue extends IRPValueSpecification {
	IRPModelElement getValue();
}
