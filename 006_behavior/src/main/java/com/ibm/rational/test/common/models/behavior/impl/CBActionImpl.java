/*
 * Binds the abstract action element to the CB_ACTION model class; everything else, features and
 * notifications included, comes from CBActionElementImpl unchanged.
 */
package com.ibm.rational.test.common.models.behavior.impl;

import com.ibm.rational.test.common.models.behavior.*;
import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.CBAction;
import org.eclipse.emf.ecore.EClass;

public abstract class CBActionImpl extends CBActionElementImpl implements CBAction {

	public CBActionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return BehaviorPackage.Literals.CB_ACTION;
	}
}
