// Stands in for the modeling tool's API (IRPClassifierRole); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPClassifierRole extends IRPModelElement {
	IRPClassifier getFormalClassifier();
	String getRoleType();
}
