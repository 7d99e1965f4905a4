/*
 * Creates a new CheckAction that already holds a TestExpression whose operator is NONE, with its
 * operand list left as created. The add context is not read, and placement and move rules follow
 * the inherited base.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.actions;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.moeb.test.CheckAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestExpression;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestOperator;

public class CheckActionActionHandler extends AbstractMoebBaseActionHandler {

	@Override
	public CBActionElement createNew(IAddChangeContext context) {
		CheckAction action = TestFactory.eINSTANCE.createCheckAction();
		TestExpression e = TestFactory.eINSTANCE.createTestExpression();
		e.setOperator(TestOperator.NONE);
		action.setExpression(e);
		return action;
	}

}
