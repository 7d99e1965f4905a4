/*
 * Base action handler for scenario editor elements, bound to an AbstractScenarioEditor. Removals
 * first run the base removal and, if it succeeds, ask the editor to drop every test component
 * found under each removed element. Removals and pastes then refresh the editor's invoked-tests
 * provider. Drops onto a scenario or user group are redirected to its first child, and only
 * control-block types count as valid parents.
 */
package com.ibm.rational.test.scenario.editor.extensibility;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.ccp.provisional.OperationDescriptor;
import com.ibm.rational.common.test.editor.framework.extensions.ExtActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.CBTestComponent;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.common.models.behavior.control.CBFinally;
import com.ibm.rational.test.common.models.behavior.selectors.CBRandomSelector;
import com.ibm.rational.test.common.models.behavior.selectors.CBWeightedBlock;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.schedule.ScenarioTestsuite;
import com.ibm.rational.test.common.schedule.UserGroup;
import com.ibm.rational.test.scenario.editor.AbstractScenarioEditor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Control;

public abstract class AbstractScenarioElementActionHandler extends ExtActionHandler {

	public AbstractScenarioElementActionHandler() {
		super();
	}

	public AbstractScenarioEditor getTestEditor() {
		return (AbstractScenarioEditor) super.getTestEditor();
	}

	/**
	 * Null is accepted, but any editor that is not an AbstractScenarioEditor is rejected here, so
	 * the cast in getTestEditor holds for editors set through this method.
	 */
	public void setTestEditor(TestEditor testEditor) {
		if (testEditor != null && !(testEditor instanceof AbstractScenarioEditor))
			throw new IllegalArgumentException();

		super.setTestEditor(testEditor);
	}

	protected CBTest getCBTest() {
		return getTestEditor().getTest();
	}

	public boolean doRemove(List<CBActionElement> ssel) {
		// The selection is copied before the base removal so the component scan afterwards still
		// sees every selected element, whatever the base call does with ssel.
		List<Object> list = new ArrayList<Object>(ssel);
		boolean bRemoved = super.doRemove(ssel);
		if (bRemoved)
			removeTestComponentFromScenario(getTestEditor(), list.iterator());
		// The refresh runs even when nothing was removed.
		getTestEditor().getInvokedTestsProvider().refresh();
		return bRemoved;
	}

	/**
	 * Objects that are not test components are skipped. A failed removal sets the result to false
	 * but the loop continues, so the remaining elements are still processed; an empty iterator
	 * gives true.
	 */
	public static boolean removeTestComponentFromScenario(AbstractScenarioEditor editor, Iterator<?> iter) {
		boolean success = true;
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (obj instanceof CBTestComponent) {
				if (!removeTestComponentFromSchedule(editor, (CBTestComponent)obj) )
					success = false;
			}
		}
		return success;
	}

	private static boolean removeTestComponentFromSchedule(AbstractScenarioEditor testEditor, CBTestComponent comp) {
		boolean success=true;
		// Each test component the utility finds under comp is removed from the editor; a failure
		// is recorded without stopping the loop.
		for (CBTestComponent c : BehaviorUtil.getAllElementsOfClassTypeUnder(comp, Collections.singletonList(CBTestComponent.class), null)) {
			if (!testEditor.removeTestComponent(c))
				success=false;
		}		
		return success;
	}

	/**
	 * Looks up the handler registered for the element's own type through the editor's providers,
	 * which may differ from this handler.
	 */
	public ExtActionHandler getHandlerFor(CBActionElement element) {
		return getTestEditor().getProviders(element).getActionHandler();
	}
	
	@Override
	public boolean doPaste(Control focusControl, OperationDescriptor descriptor) {
		boolean ret= super.doPaste(focusControl, descriptor);
		getTestEditor().getInvokedTestsProvider().refresh();
		return ret;
	}
	
	
	public static boolean isControlBlock(Object element)
	{
		// Seven element types count as control blocks; any other object, including null, gives
		// false.
		if(element instanceof UserGroup
				| element instanceof CBLoop
				| element instanceof CBTransaction
				| element instanceof CBWeightedBlock				
				| element instanceof ScenarioTestsuite
				| element instanceof CBFinally
				| element instanceof CBRandomSelector
				)
			return true;
		return false;			
	}

	/**
	 * An element can take children only if it is one of the control-block types.
	 */
	public boolean isValidParent(CBActionElement element) {
		return isControlBlock(element);
	}

	public boolean canMoveDown(CBActionElement element) {
		return true;
	}

	public boolean canMoveUp(CBActionElement element) {
		return true;
	}


	/**
	 * A drop onto a scenario or user group goes to its first child instead; one without children
	 * takes nothing.
	 */
	@Override
	public void relocateChildren2(CBActionElement newParent, List<CBActionElement> sourceList, int position) {
		// Example: a drop onto a user group whose scenarios are [s1, s2] is relocated under s1 at
		// the same position. A scenario or user group with nothing under it receives nothing, so
		// the method returns without moving anything.
		if(newParent instanceof ScenarioTestsuite && ((ScenarioTestsuite)newParent).getElements().isEmpty()
				|| newParent instanceof UserGroup && ((UserGroup)newParent).getScenarios().isEmpty())
			return;
		/** Parenting to the first element under the Scenario or User Group **/
		if(newParent instanceof ScenarioTestsuite	)
			newParent= ((ScenarioTestsuite)newParent).getElements().get(0);
		else	
		if(newParent instanceof UserGroup)
			newParent= (CBActionElement) ((UserGroup)newParent).getScenarios().get(0);
		
		super.relocateChildren2(newParent, sourceList, position);
	}

	
}
