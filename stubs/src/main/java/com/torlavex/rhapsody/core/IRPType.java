// Stands in for the modeling tool's API (IRPType); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPType extends IRPClassifier {
	IRPEnumerationLiteral addEnumerationLiteral(String name);
	String getDeclaration();
	IRPCollection getEnumerationLiterals();
	int getIsPredefined();
	String getKind();
	IRPClassifier getTypedefBaseType();
	String getTypedefMultiplicity();
	int isKindEnumeration();
	int isKindLanguage();
	int isKindStruct();
	int isKindTypedef();
	void setKind(String value);
	void setTypedefBaseType(IRPType type);
}
