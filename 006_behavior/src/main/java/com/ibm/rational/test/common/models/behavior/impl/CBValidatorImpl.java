package com.ibm.rational.test.common.models.behavior.impl;

import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.CBValidator;
import com.ibm.rational.test.common.models.behavior.CBVersion;
import com.ibm.rational.test.common.models.behavior.exceptions.CommonModelException;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;

/**
 * The basic check of a test: a test saved by a newer version of the model is refused.
 */
public class CBValidatorImpl implements CBValidator {
	protected CBTest test;

	public CBValidatorImpl(CBTest test) {
		this.test = test;
	}

	public boolean validate() throws CommonModelException {
		CBVersion version = test.getVersion();
		if (BehaviorUtil.isNewerVersion(version, BehaviorUtil.createCurrentCBVersion()))
			throw new CommonModelException(CommonModelException.E_TEST_LATER_VERSION, version.toString(), null);
		return true;
	}

	public void cleanup() {
	}
}
