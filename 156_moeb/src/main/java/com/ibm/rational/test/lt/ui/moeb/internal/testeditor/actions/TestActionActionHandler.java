/*
 * Creates a new, empty test action from the model factory when one is added in the editor; the add
 * context is ignored and no fields are filled in.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.actions;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;

/*
 * Action handler for MOEB test actions
 */
public class TestActionActionHandler extends AbstractMoebBaseActionHandler
{
	@Override
	public CBActionElement createNew(IAddChangeContext context)
	{
		TestAction action = TestFactory.eINSTANCE.createTestAction();
		return action;
	}
}
