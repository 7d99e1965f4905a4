/*
 * Abstract base for the type a substituter holds as feature 15; beyond LTBlockImpl, its only own
 * behaviour is to report the SUBSTITUTION_TYPE metaclass.
 */
package com.ibm.rational.test.lt.models.behavior.data.impl;

import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.data.DataPackage;
import com.ibm.rational.test.lt.models.behavior.data.SubstitutionType;

import org.eclipse.emf.ecore.EClass;

public abstract class SubstitutionTypeImpl extends LTBlockImpl implements SubstitutionType {
	protected SubstitutionTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DataPackage.Literals.SUBSTITUTION_TYPE;
	}

} // SubstitutionTypeImpl
