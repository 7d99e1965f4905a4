/*
 * Abstract block base for option elements; it adds no state of its own and only reports the option
 * model class that reflective feature lookups on its subclasses start from.
 */
package com.ibm.rational.test.common.models.behavior.impl;

import com.ibm.rational.test.common.models.behavior.*;
import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.CBOption;
import org.eclipse.emf.ecore.EClass;

public abstract class CBOptionImpl extends CBBlockImpl implements CBOption {

	public CBOptionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return BehaviorPackage.Literals.CB_OPTION;
	}
}
