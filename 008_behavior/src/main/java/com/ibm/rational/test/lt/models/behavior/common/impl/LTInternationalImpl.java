/*
 * Abstract element-modifier base whose four text conversion and editing operations all throw
 * UnsupportedOperationException, so a concrete subclass must override every one that callers
 * reach.
 */
package com.ibm.rational.test.lt.models.behavior.common.impl;

import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.common.LTInternational;

import org.eclipse.emf.ecore.EClass;

public abstract class LTInternationalImpl extends LTElementModifierImpl implements LTInternational {
	protected LTInternationalImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CommonPackage.Literals.LT_INTERNATIONAL;
	}

	@Override
	public String toModel(String text) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String toDisplay(String text) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isAsciified(String attribute) {
		throw new UnsupportedOperationException();
	}

	/**
	 * The offsets and differences are not interpreted here; the call fails whatever its arguments.
	 */
	@Override
	public void modifyText(int modOffset, int diff, int diffUI) {
		throw new UnsupportedOperationException();
	}

} //LTInternationalImpl
