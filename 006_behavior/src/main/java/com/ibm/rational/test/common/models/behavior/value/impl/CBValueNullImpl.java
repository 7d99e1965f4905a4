/*
 * Implementation of the value with no content: it only reports CB_VALUE_NULL as its class and
 * inherits all else from CBValueImpl.
 */
package com.ibm.rational.test.common.models.behavior.value.impl;

import com.ibm.rational.test.common.models.behavior.value.*;
import com.ibm.rational.test.common.models.behavior.value.CBValueNull;
import com.ibm.rational.test.common.models.behavior.value.ValuePackage;
import org.eclipse.emf.ecore.EClass;

public class CBValueNullImpl extends CBValueImpl implements CBValueNull {

	public CBValueNullImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ValuePackage.Literals.CB_VALUE_NULL;
	}
}
