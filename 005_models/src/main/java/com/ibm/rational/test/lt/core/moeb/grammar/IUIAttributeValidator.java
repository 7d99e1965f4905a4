package com.ibm.rational.test.lt.core.moeb.grammar;

/** Chooses the attributes of an object that an editor offers. */
public interface IUIAttributeValidator {

	boolean isValidAttribute(UIAttribute attribute);
}
