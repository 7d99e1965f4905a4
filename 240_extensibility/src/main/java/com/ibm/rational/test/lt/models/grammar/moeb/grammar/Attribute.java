package com.ibm.rational.test.lt.models.grammar.moeb.grammar;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** An attribute of an object, by which its elements are identified (the higher the priority, the first). */
public interface Attribute extends EObject {

	String getId();

	void setId(String value);

	String getDisplayedNameKey();

	void setDisplayedNameKey(String value);

	String getNativeType();

	void setNativeType(String value);

	int getPriority();

	void setPriority(int value);

	EList<Type> getTypes();
}
