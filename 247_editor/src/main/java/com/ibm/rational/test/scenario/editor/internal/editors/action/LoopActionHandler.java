/*
 * Creates loop elements and sets the insert and removal behaviour for loops. A new loop gets an
 * iterative condition of one iteration and a name that is unique within the current test, and its
 * label provider names the condition. Selected elements can be captured into a new loop, and
 * removing a loop with children keeps them as orphans.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.action;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IRemoveChangeContext;
import com.ibm.rational.common.test.editor.framework.providers.LoopLabelProvider;
import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionIterative;
import com.ibm.rational.test.common.models.behavior.loop.LoopFactory;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.scenario.editor.extensibility.AbstractScenarioContainerActionHandler;

import java.util.List;

public class LoopActionHandler  extends AbstractScenarioContainerActionHandler {
	public CBActionElement createNew(IAddChangeContext context) {
		CBLoop loop = BehaviorFactory.eINSTANCE.createCBLoop();
		// Defaults are filled in only when the factory's loop has no condition.
		if (loop.getLoopCondition() == null) {
			CBLoopConditionIterative cond =LoopFactory.eINSTANCE.createCBLoopConditionIterative();
			cond.setIterations(1);
			loop.setLoopCondition(cond);
			String loopPrefix =TestEditorPlugin.getString("Dsc.Loop"); 
			// Uniqueness is checked across the whole current test against other CBLoop elements,
			// using the localized loop prefix.
			loop.setName( BehaviorUtil.findElementUniqueName(getCBTest(), loopPrefix, CBLoop.class));
			// The condition is named through the loop's label provider, so the provider registered
			// for CBLoop must be a LoopLabelProvider.
			LoopLabelProvider  lbl = (LoopLabelProvider)getTestEditor ().getProviders(loop).getLabelProvider();
			lbl.setConditionName(cond);
		}
		// Set on every new loop, whether or not the defaults were applied above.
		loop.setInitialDelay(true);
		return loop;
	}

	@Override
	protected boolean canCaptureSelectedElementsUponInsert(List<CBActionElement> selection) {
		return true;
	}

	@Override
	public String getCaptureSelectedElementUponInsertQuestion() {
		return TestEditorPlugin.getString("MsgBox.NewLoop.Msg");
	}

	@Override
	public String getCaptureSelectedElementUponInsertPreferenceKey() {
		return "move.into.loop";
	}
	
	@Override
	protected boolean canKeepOrphans(IRemoveChangeContext context) {	
		// Orphans are kept only when the removed elements have children.
		return context.hasElementsWithChildren();
	}
}
