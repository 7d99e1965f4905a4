// Stands in for the modeling tool's API (IRPAssociationClass); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPAssociationClass extends IRPClass {
	IRPRelation getEnd1();
	IRPRelation getEnd2();
}
