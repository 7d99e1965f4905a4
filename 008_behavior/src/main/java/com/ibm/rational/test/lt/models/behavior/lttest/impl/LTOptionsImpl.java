/*
 * Models the LT options object; it adds nothing to OptionImpl except reporting LT_OPTIONS as its
 * static EMF class.
 */
package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import com.ibm.rational.test.lt.models.behavior.lttest.LTOptions;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>LT Options</b></em>'.
 */
public class LTOptionsImpl extends OptionImpl implements LTOptions {
	protected LTOptionsImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return LttestPackage.Literals.LT_OPTIONS;
	}

} // LTOptionsImpl
