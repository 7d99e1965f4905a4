package com.ibm.rational.test.lt.models.behavior.common.impl;

import com.ibm.rational.test.common.models.behavior.impl.CBNameValuePairImpl;
import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.common.LTNameValuePair;

import org.eclipse.emf.ecore.EClass;

/**
 * A name/value pair of the load test model; the value is the common model's.
 */
public class LTNameValuePairImpl extends CBNameValuePairImpl implements LTNameValuePair {

	protected LTNameValuePairImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CommonPackage.Literals.LT_NAME_VALUE_PAIR;
	}
}
