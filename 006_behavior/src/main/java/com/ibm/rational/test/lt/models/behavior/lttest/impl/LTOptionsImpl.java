/*
 * Model object for LT test options: it inherits all behavior from OptionImpl and only returns its
 * own EClass, so EMF reflection identifies instances as LT Options.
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

	protected EClass eStaticClass() {
		return LttestPackage.eINSTANCE.getLTOptions();
	}

} //LTOptionsImpl
