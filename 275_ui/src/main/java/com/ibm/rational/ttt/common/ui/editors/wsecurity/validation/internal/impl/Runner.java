/*
 * Runs each registered rule that applies to one chained security algorithm and merges the failures
 * into one result. applyTo decides whether validate is called. Only level 3 results count as
 * failures, and each one adds the rule's title and then its own comments.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.policy.util.ValidationConfiguration;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.IValidationResult;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.IValidationRule;

public class Runner {
	
	public static IValidationResult run(IChainedAlgorithm algorithm,KeystoreManager manager,ValidationConfiguration conf) {
		IValidationRule[] all = RuleListManager.getRules();
		ValidationResult result = new ValidationResult(1);
		boolean hasError = false;
		for (int index = 0; index < all.length; index++) {
			// A rule that throws is logged and skipped, so it neither fails the run nor stops the
			// rules after it.
			try {
				if (all[index].applyTo(algorithm)) {
					IValidationResult res = all[index].validate(algorithm,manager,conf);
					if (res.getResult() == 3) {
						hasError = true;
						result.addComment(all[index].getTitle());
						result.addComment(res.comments());
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
				LoggingUtil.INSTANCE.error(Runner.class, e);
			}
			result.setLevel(hasError ? 3 : 1);
		}
		if (hasError) {
			return result;
		}
		// When no rule fails, the shared OK result is returned instead of the merged one.
		return IValidationResult.OK_RESULT;
	}


	/**
	 * Returns true as soon as one rule claims the algorithm. A rule whose applyTo throws counts as
	 * not applying.
	 */
	public static boolean hasRulesThatApplyes(IChainedAlgorithm sel) {
		IValidationRule[] all = RuleListManager.getRules();
		for (int index = 0; index < all.length; index++) {
			try {
				if (all[index].applyTo(sel)) {
					return true;
				}
			} catch (Throwable e) {
				LoggingUtil.INSTANCE.error(Runner.class, e);
			}
		}
		return false;
	}
}
