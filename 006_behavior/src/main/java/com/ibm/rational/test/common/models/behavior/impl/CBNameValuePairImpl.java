/*
 * Action element whose value string is kept in the EMF reflective feature store rather than a
 * field, so getValue and setValue both go through eGet and eSet on that feature of the name-value
 * pair model class.
 */
package com.ibm.rational.test.common.models.behavior.impl;

import com.ibm.rational.test.common.models.behavior.*;
import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.CBNameValuePair;
import org.eclipse.emf.ecore.EClass;

public class CBNameValuePairImpl extends CBActionElementImpl implements CBNameValuePair {

	public CBNameValuePairImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return BehaviorPackage.Literals.CB_NAME_VALUE_PAIR;
	}

	public String getValue() {
		return (String) eGet(BehaviorPackage.Literals.CB_NAME_VALUE_PAIR__VALUE, true);
	}

	public void setValue(String newValue) {
		eSet(BehaviorPackage.Literals.CB_NAME_VALUE_PAIR__VALUE, newValue);
	}
}
