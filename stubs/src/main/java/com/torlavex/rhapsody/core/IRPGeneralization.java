// Stands in for the modeling tool's API (IRPGeneralization); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPGeneralization extends IRPModelElement {
	IRPClassifier getBaseClass();
}
