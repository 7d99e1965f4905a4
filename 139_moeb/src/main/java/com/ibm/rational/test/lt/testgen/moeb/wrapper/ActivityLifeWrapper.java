/*
 * Wraps an activity life-cycle step that records no parameters. appNode is not used, because the
 * superclass receives null as its container, and computeActionParameters ignores its arguments.
 */
package com.ibm.rational.test.lt.testgen.moeb.wrapper;

import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UIGrammarInfo;

/**
 * ActivityLifeWrapper wraps an activity life-cycle action; it computes no action parameters.
 *
 */
public class ActivityLifeWrapper extends TestActionWithHierarchyWrapper {

	public ActivityLifeWrapper(ApplicationContext appNode, String grammar,
			UIGrammarInfo grammarInfo) {
		super(null, grammar, grammarInfo);
	}

	@Override
	public void computeActionParameters(Object clone, String aid) {
		
	}

}
