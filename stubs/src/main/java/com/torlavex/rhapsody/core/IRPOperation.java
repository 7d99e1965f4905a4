// Stands in for the modeling tool's API (IRPOperation); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPOperation extends IRPInterfaceItem {
	String getBody();
	int getIsCtor();
	int getIsDtor();
	int getIsTrigger();
	String getReturnTypeDeclaration();
	IRPClassifier getReturns();
	void setBody(String value);
	void setIsConst(int value);
	void setReturnTypeDeclaration(String value);
}
