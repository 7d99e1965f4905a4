/*
 * Base for scenario-editor action handlers of container elements, extending the framework's remove
 * and paste with scenario bookkeeping. After a removal, each removed CBTestComponent, together
 * with the test components collected under it, is removed from the editor through
 * removeTestComponent. Both removal and paste end by refreshing the editor's invoked-tests
 * provider so it reflects the changed model. Adding is allowed only when the parent is one of a
 * fixed set of control-block types.
 */
package com.ibm.rational.test.scenario.editor.extensibility;

import com.ibm.rational.common.test.editor.framework.change.AddChangeResult;
import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.change.ICopiedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.change.IRemoveChangeContext;
import com.ibm.rational.common.test.editor.framework.change.RemoveChangeResult;
import com.ibm.rational.common.test.editor.framework.extensions.BaseContainerActionHandler;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.IActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.CBTestComponent;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.common.models.behavior.control.CBFalseContainer;
import com.ibm.rational.test.common.models.behavior.control.CBFinally;
import com.ibm.rational.test.common.models.behavior.control.CBIf;
import com.ibm.rational.test.common.models.behavior.control.CBTrueContainer;
import com.ibm.rational.test.common.models.behavior.edit.CBEdit;
import com.ibm.rational.test.common.models.behavior.rateGenerator.CBRateGenerator;
import com.ibm.rational.test.common.models.behavior.selectors.CBRandomSelector;
import com.ibm.rational.test.common.models.behavior.selectors.CBWeightedBlock;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil2;
import com.ibm.rational.test.common.schedule.RateRunnerGroup;
import com.ibm.rational.test.common.schedule.ScenarioTestsuite;
import com.ibm.rational.test.common.schedule.UserGroup;
import com.ibm.rational.test.scenario.editor.AbstractScenarioEditor;

import java.util.Iterator;
import java.util.List;

public abstract class AbstractScenarioContainerActionHandler extends BaseContainerActionHandler {

	public AbstractScenarioContainerActionHandler()
	{
	}
	
	public AbstractScenarioEditor getTestEditor()
	{
		// Casts the framework editor; an editor of any other type causes a ClassCastException
		// here.
		return (AbstractScenarioEditor)getEditor();
	}
	
	protected CBTest getCBTest()
	{
		return getTestEditor().getTest();
	}
	
	@Override
	public RemoveChangeResult removeChildren(CBActionElement parent, IRemoveChangeContext context) {
		
		// The framework removal runs first so that the result already lists the removed elements
		// used below.
		RemoveChangeResult result = super.removeChildren(parent, context);
		
		removeTestComponentFromScenario(getTestEditor(), result.getRemovedElements().iterator());

		getTestEditor().getInvokedTestsProvider().refresh();
		
		return result;
	}
	
	/**
	 * Keeps going after a failure so every component is tried; returns false if any removal
	 * failed, and true for an empty iterator.
	 */
	public static boolean removeTestComponentFromScenario(AbstractScenarioEditor editor, Iterator<?> iter) {
		boolean success = true;
		while (iter.hasNext()) {
			
			Object obj = iter.next();
			// Removed elements that are not test components are skipped without affecting the
			// result.
			if (obj instanceof CBTestComponent) {
				if (!removeTestComponentFromSchedule(editor, (CBTestComponent) obj)) {
					success = false;
				}
			}
			
		}
		return success;
	}

	private static boolean removeTestComponentFromSchedule(AbstractScenarioEditor testEditor, CBTestComponent comp) {
		boolean success = true;
		// Collects every CBTestComponent found for comp, so nested components are removed from the
		// editor as well.
		List<CBTestComponent> testComponents = BehaviorUtil2.getElementsOfClassType(comp, CBTestComponent.class, null);
		for (CBTestComponent c : testComponents) {
			if (!testEditor.removeTestComponent(c)) {
				success = false;
			}
		}
		return success;
	}
	public IActionHandler getHandlerFor(CBActionElement element)
	{
		// Looks up the handler registered for the element's own type through the editor's
		// providers.
		return getTestEditor().getProviders(element).getActionHandler();
	}

	@Override
	public AddChangeResult pasteChildren(CBEdit element, int position, ICopiedElementDescriptor descriptor)
	{
		// The framework paste runs before the refresh so that the pasted elements are in the model
		// when the provider rereads it.
		AddChangeResult ret = super.pasteChildren(element, position, descriptor);
		getTestEditor().getInvokedTestsProvider().refresh();
		return ret;
	}
	
	/**
	 * Tells whether the element is a control block that other scenario elements can be added under.
	 */
	public static boolean isControlBlock(Object element)
	{
		// Twelve types count as control blocks; CBIf counts, and so do its true and false
		// containers.
		if (element instanceof UserGroup || 
			element instanceof RateRunnerGroup ||
			element instanceof CBLoop ||
			element instanceof CBRateGenerator ||
			element instanceof CBTransaction ||
			element instanceof CBWeightedBlock ||
			element instanceof ScenarioTestsuite ||
			element instanceof CBFinally ||
			element instanceof CBRandomSelector ||
			element instanceof CBIf ||
			element instanceof CBTrueContainer ||
			element instanceof CBFalseContainer)
		
			return true;
		
		return false;
	
	}

	public boolean canAddUnder(IAddChangeContext context, IAddedElementDescriptor addedElementDesc) {
		// Only the parent's type decides; the descriptor of the element being added is not
		// examined.
		return isControlBlock(context.parent());
	}
	
}
