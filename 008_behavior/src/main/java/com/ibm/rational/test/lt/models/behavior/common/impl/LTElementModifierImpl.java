package com.ibm.rational.test.lt.models.behavior.common.impl;

import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.common.LTElementModifier;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The base of the elements whose texts can be edited; subclasses move their data correlation
 * offsets with the edit.
 */
public abstract class LTElementModifierImpl extends EObjectImpl implements LTElementModifier {

	protected LTElementModifierImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CommonPackage.Literals.LT_ELEMENT_MODIFIER;
	}

	public void modifyText(String attr, String text, String newString, String oldString, int modOffset) {
		throw new UnsupportedOperationException();
	}
}
