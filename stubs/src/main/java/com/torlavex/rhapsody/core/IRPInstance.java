// Stands in for the modeling tool's API (IRPInstance); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPInstance extends IRPRelation {
	String getAttributeValue(String text);
	int isTypelessObject();
	void setOtherClass(IRPClassifier classifier);
}
