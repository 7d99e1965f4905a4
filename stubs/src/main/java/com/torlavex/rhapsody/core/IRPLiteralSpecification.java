// Stands in for the modeling tool's API (IRPLiteralSpecification); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPLiteralSpecification extends IRPValueSpecification {
	String getValue();
}
