// Stands in for the modeling tool's API (IRPRelation); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPRelation extends IRPUnit {
	IRPRelation getInverse();
	IRPClassifier getOfClass();
	IRPClassifier getOtherClass();
	String getRelationType();
}
