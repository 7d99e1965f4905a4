// Stands in for the modeling tool's API (IRPEnumerationLiteral); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPEnumerationLiteral extends IRPModelElement {
	String getValue();
	void setValue(String value);
}
