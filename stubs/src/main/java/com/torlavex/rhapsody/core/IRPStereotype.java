// Stands in for the modeling tool's API (IRPStereotype); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPStereotype extends IRPModelElement {
	IRPCollection getGeneralizations();
	int getIsNewTerm();
	String getOfMetaClass();
}
