/*
 * Creates finally blocks for the scenario editor and decides where they may go. createNew builds a
 * CBFinally with a localized default name. canAddUnder accepts a parent only if it resolves to a
 * Scenario that has no CBFinally among its top-level elements, and only at the end of that
 * scenario's element list. The other overrides turn on capture of selected elements on insert and
 * keep children as orphans when a finally block is removed.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.action;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.change.IRemoveChangeContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.control.CBFinally;
import com.ibm.rational.test.common.models.behavior.control.ControlFactory;
import com.ibm.rational.test.common.schedule.Scenario;
import com.ibm.rational.test.common.schedule.ScenarioTestsuite;
import com.ibm.rational.test.common.schedule.UserGroup;
import com.ibm.rational.test.scenario.editor.extensibility.AbstractScenarioContainerActionHandler;

import java.util.Iterator;
import java.util.List;

public class FinallyActionHandler extends AbstractScenarioContainerActionHandler {
	/**
	 * A UserGroup yields its default scenario and a ScenarioTestsuite its first element cast to
	 * Scenario. Any other element yields null, which isValidParent treats as an invalid parent.
	 */
	private static Scenario getScenarioFromElement(CBActionElement element) {
		if (element instanceof UserGroup) {
			return ((UserGroup)element).getDefaultScenario();
		}
		else if (element instanceof ScenarioTestsuite) {
			return (Scenario)((ScenarioTestsuite)element).getElements().get(0);
		}
		return null;
	}
	
	@Override
	public CBActionElement createNew(IAddChangeContext context) {
		CBFinally finallyElement = ControlFactory.eINSTANCE.createCBFinally();
		finallyElement.setName(Messages.FNY_ACT_DEFAULT_NAME);
		return finallyElement;
	}
	
	@Override
	public boolean canAddSibling(CBActionElement parent, String type, boolean before) {
		// Returns the flag as given, so a sibling is accepted only when it goes before the
		// reference element.
		return before;
	}
	
	private boolean isValidParent(CBActionElement element) {
		Scenario scen = getScenarioFromElement(element);
		if (scen != null) {
			// Only top-level elements are scanned. One existing CBFinally rejects the parent,
			// which keeps each scenario to a single finally block.
			for (Iterator<?> iterator = scen.getElements().iterator(); iterator.hasNext();) {
				if (iterator.next() instanceof CBFinally) {
					return false;
				}				
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean canAddUnder(IAddChangeContext context, IAddedElementDescriptor addedElementDesc) {
		if(super.canAddUnder(context, addedElementDesc) && isValidParent(context.parent())) {
			// A position of -1 is accepted without checking the index.
			if (context.insertPosition() == -1) {
				return true;
			}
			Scenario scen = getScenarioFromElement(context.parent());
			// Only the slot after the last element passes. With 3 elements, position 3 is accepted
			// and positions 0 to 2 are rejected, so the finally block stays last.
			if (context.insertPosition() == scen.getElements().size()) {
				return true;
			}
			return false;
		}
		else {
			return false;
		}
		
	}
	
	@Override
	protected boolean canCaptureSelectedElementsUponInsert(List<CBActionElement> selection) {
		return true;
	}
	
	@Override
	public String getCaptureSelectedElementUponInsertQuestion() {
		return TestEditorPlugin.getString("MsgBox.NewFinally.Msg");
	}
	
	@Override
	public String getCaptureSelectedElementUponInsertPreferenceKey() {
		return "move.into.containers";
	}
	
	@Override
	protected boolean canKeepOrphans(IRemoveChangeContext context) {	
		// Orphans are kept only when the removed elements have children to relocate.
		return context.hasElementsWithChildren();
	}	
}
