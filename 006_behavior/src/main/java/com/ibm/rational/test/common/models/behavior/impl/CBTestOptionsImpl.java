/*
 * Block holding a test's options that adds nothing to its block base beyond reporting the
 * test-options model class used for reflective feature access.
 */
package com.ibm.rational.test.common.models.behavior.impl;

import com.ibm.rational.test.common.models.behavior.*;
import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.CBTestOptions;
import org.eclipse.emf.ecore.EClass;

public class CBTestOptionsImpl extends CBBlockImpl implements CBTestOptions {

	public CBTestOptionsImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return BehaviorPackage.Literals.CB_TEST_OPTIONS;
	}
}
