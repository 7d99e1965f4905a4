/*
 * Abstract CBBlockImpl base for substitution types with no features of its own; eStaticClass
 * reports the SUBSTITUTION_TYPE metaclass, which subclasses such as SubstitutionTypeFileImpl
 * replace with their own.
 */
package com.ibm.rational.test.common.models.behavior.cbdata.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.*;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstitutionType;
import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import org.eclipse.emf.ecore.EClass;

public abstract class SubstitutionTypeImpl extends CBBlockImpl implements SubstitutionType {

	public SubstitutionTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CbdataPackage.Literals.SUBSTITUTION_TYPE;
	}
}
