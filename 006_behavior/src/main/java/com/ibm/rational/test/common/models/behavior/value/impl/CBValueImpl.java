/*
 * Abstract base of the value implementations: it adds nothing to CBBlockImpl but reports CB_VALUE
 * as its class, which each subclass overrides with its own.
 */
package com.ibm.rational.test.common.models.behavior.value.impl;

import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import com.ibm.rational.test.common.models.behavior.value.*;
import com.ibm.rational.test.common.models.behavior.value.CBValue;
import com.ibm.rational.test.common.models.behavior.value.ValuePackage;
import org.eclipse.emf.ecore.EClass;

public abstract class CBValueImpl extends CBBlockImpl implements CBValue {

	public CBValueImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ValuePackage.Literals.CB_VALUE;
	}
}
