/*
 * Classic-value implementation with no features of its own beyond the inherited id, reporting
 * CLASSIC_VALUE as its static class; the classic value subclasses override that with their
 * narrower classes.
 */
package com.ibm.rational.testrt.model.dictionary.value.impl;

import com.ibm.rational.testrt.model.dictionary.value.ClassicValue;
import com.ibm.rational.testrt.model.dictionary.value.ValuePackage;

import org.eclipse.emf.ecore.EClass;

public class ClassicValueImpl extends DictionaryValueImpl implements ClassicValue {

	protected ClassicValueImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ValuePackage.Literals.CLASSIC_VALUE;
	}
}
