package com.ibm.rational.test.rit.models.behavior;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.extension.ModelElementFactory;
import com.ibm.rational.test.rit.models.RIT.RITFactory;
import com.ibm.rational.test.rit.models.RIT.RITTestInvocation;

/**
 * The factory of the integration test feature's elements (the feature that its test invocations
 * give a test): an integration test invocation from its class name; null for any other type.
 */
public class RITElementFactory implements ModelElementFactory {

	@Override
	public CBActionElement createElement(String type) {
		if (RITTestInvocation.class.getName().equals(type))
			return RITFactory.eINSTANCE.createRITTestInvocation();
		return null;
	}
}
