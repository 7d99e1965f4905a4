/*
 * Handles conditional step containers. They may be added only directly under an
 * ApplicationContext, and may wrap the selected elements on insert only when all of them are plain
 * test steps. They keep orphaned children on removal when the removed elements have children. A
 * new container is named after the application part of the first selected sibling test step that
 * has one, or else a default name, and its condition tests that the application part name
 * parameter equals that name.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.actions;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.change.IRemoveChangeContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarConstants;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ConditionalStepContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestExpression;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestOperator;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;

import java.util.List;

public class ConditionalStepContainerActionHandler extends AbstractMoebBaseContainerActionHandler {

	@Override
	public boolean canAddUnder(IAddChangeContext context, IAddedElementDescriptor desc) {
		if (context.parent() instanceof ApplicationContext) {
			return true;
		}
		return false;
	}
	
	@Override
	protected boolean canCaptureSelectedElementsUponInsert(List<CBActionElement> elements) {
		// A null or empty selection is accepted. Any non-TestStep or any ConditionalStepContainer
		// blocks capture, so one condition cannot wrap another.
		if (elements != null && elements.size() > 0) {
			for (CBActionElement e : elements) {
				if (!(e instanceof TestStep)) {
					return false;
				} else if (e instanceof ConditionalStepContainer) {
					return false;
				}
			}
		}
		return true;
	}
	
	@Override
	protected boolean canKeepOrphans(IRemoveChangeContext context) {
		return context.hasElementsWithChildren();
	}

	@Override
	public CBActionElement createNew(IAddChangeContext context) {
		String app_part_name = "";
		if (context != null && context.selectedSiblings() != null && context.selectedSiblings().size() > 0) {
			for (CBActionElement e : context.selectedSiblings()) {
				if (e instanceof TestStep) {
					TestStep ts = (TestStep)e;
					// A NullPointerException thrown while reading the property is swallowed, and
					// the search moves on to the next sibling.
					try {
						String apn = ts.getStringProperty(GrammarConstants.APPLICATION_PART_NAME_PROPERTY_NAME);
						if (apn != null && !apn.isEmpty()) {
							app_part_name = apn;
							break;
						}
					} catch (NullPointerException ne) {};
				}
			}
		}
		// No context, no selection, no TestStep, or only empty names all fall back to the default
		// message text.
		if (app_part_name.isEmpty()) {
			app_part_name = MSG.DEFAULT_APPLICATION_PART_NAME;
		}
		ConditionalStepContainer elm = TestFactory.eINSTANCE.createConditionalStepContainer();
		elm.setConditionName(app_part_name);
		TestExpression expr = TestFactory.eINSTANCE.createTestExpression();
		TestParameter app_part = TestFactory.eINSTANCE.createTestParameter();
		// The condition is one String parameter under EQUALS. For example, with part name Login
		// the container is named Login and its expression holds a parameter whose value is Login.
		app_part.setIdentifier(GrammarConstants.APPLICATION_PART_NAME_PARAMETER_ID);
		app_part.setParamType("String");
		app_part.setVal(app_part_name);
		app_part.setJavaClassName(String.class.getName());
		expr.setOperator(TestOperator.EQUALS);
		expr.getOperands().add(app_part);
		elm.setExpression(expr);
		return elm;
	}

}
