package com.ibm.rational.common.test.editor.framework.kernel.interfaces;

import com.ibm.rational.test.common.models.behavior.CBActionElement;

/** Tells whether an element contributed by an action may be added under a parent. */
public interface IElementActionContributionValidator {

	boolean isValidParent(CBActionElement element);
}
