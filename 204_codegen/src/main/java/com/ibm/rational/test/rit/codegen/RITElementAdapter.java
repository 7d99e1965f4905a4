package com.ibm.rational.test.rit.codegen;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.codegen.core.model.IModelElement;
import com.ibm.rational.test.lt.codegen.core.model.ModelElement;
import com.ibm.rational.test.lt.codegen.lttest.model.LTTestElementAdapter;
import com.ibm.rational.test.rit.models.RIT.RITTestInvocation;

public class RITElementAdapter extends LTTestElementAdapter {
	
	/**
	 * This type string is also the ModelElement type that
	 * RITTestInvocationTranslator.getTranslationFor matches before translating.
	 */
	static private String RIT_TESTINVOCATION_TYPE = RITTestInvocation.class.getName();
	
	public RITElementAdapter() {
	}
	
	/**
	 * Wraps RIT test invocations in a model element; other action types are left to the parent adapter.
	 */
	public IModelElement getAdapterFor(final CBActionElement elem, final String actionType) {
		if (actionType.equals(RIT_TESTINVOCATION_TYPE)) {
			return new ModelElement(RIT_TESTINVOCATION_TYPE, elem);
		}	
		return super.getAdapterFor(elem, actionType);
	}
	
}
