// Stands in for the modeling tool's API (IRPRequirement); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPRequirement extends IRPModelElement {
	String getRequirementID();
	String getSpecification();
}
