// Stands in for the modeling tool's API (IRPUnit); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPUnit extends IRPModelElement {
	String getCurrentDirectory();
	String getFilename();
	IRPCollection getNestedSaveUnits();
	int isReadOnly();
	int isReferenceUnit();
}
