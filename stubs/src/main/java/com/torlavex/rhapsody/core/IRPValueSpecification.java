// Stands in for the modeling tool's API (IRPValueSpecification); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPValueSpecification extends IRPModelElement {
}
