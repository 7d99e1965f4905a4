/*
 * Implementation of the string value: it reports CB_VALUE_STRING as its class and keeps the string
 * in the value attribute, reached reflectively through eGet and eSet.
 */
package com.ibm.rational.test.common.models.behavior.value.impl;

import com.ibm.rational.test.common.models.behavior.value.*;
import com.ibm.rational.test.common.models.behavior.value.CBValueString;
import com.ibm.rational.test.common.models.behavior.value.ValuePackage;
import org.eclipse.emf.ecore.EClass;

public class CBValueStringImpl extends CBValueImpl implements CBValueString {

	public CBValueStringImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ValuePackage.Literals.CB_VALUE_STRING;
	}

	public String getValue() {
		// The attribute is optional with a null default, so this may return null.
		return (String) eGet(ValuePackage.Literals.CB_VALUE_STRING__VALUE, true);
	}

	public void setValue(String newValue) {
		eSet(ValuePackage.Literals.CB_VALUE_STRING__VALUE, newValue);
	}
}
