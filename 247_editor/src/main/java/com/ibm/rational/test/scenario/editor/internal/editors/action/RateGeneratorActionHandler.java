/*
 * Creates rate generators and limits where they can be inserted. As with loops, a new generator
 * gets a one-iteration iterative condition and a name that is unique among CBRateGenerator
 * elements under a given container. The context-based createNew passes the current test as that
 * container. canAddUnder walks every ancestor of the target and refuses nesting inside loops,
 * transactions, other rate generators, finally blocks or test suites, before the inherited check
 * runs.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.action;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.change.IRemoveChangeContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.common.models.behavior.control.CBFinally;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionIterative;
import com.ibm.rational.test.common.models.behavior.loop.LoopFactory;
import com.ibm.rational.test.common.models.behavior.rateGenerator.CBRateGenerator;
import com.ibm.rational.test.common.models.behavior.rateGenerator.RateGeneratorFactory;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.schedule.ScenarioTestsuite;
import com.ibm.rational.test.scenario.editor.extensibility.AbstractScenarioContainerActionHandler;
import com.ibm.rational.test.scenario.editor.internal.editors.label.RateGeneratorLabelProvider;

import java.util.List;

public class RateGeneratorActionHandler extends AbstractScenarioContainerActionHandler {

	/**
	 * A rate generator can be built for any container. The name is unique among
	 * CBRateGenerator elements under that container.
	 */
	@Override
	public CBRateGenerator createNew(CBActionElement container) {
		CBRateGenerator rg = RateGeneratorFactory.eINSTANCE.createCBRateGenerator();
		// Defaults are filled in only when the factory's generator has no condition.
		if (rg.getLoopCondition() == null) {
			CBLoopConditionIterative cond =LoopFactory.eINSTANCE.createCBLoopConditionIterative();
			cond.setIterations(1);
			rg.setLoopCondition(cond);
			String rgPrefix = Messages.RateGeneratorActionHandler_NamePrefix;
			rg.setName( BehaviorUtil.findElementUniqueName(container, rgPrefix, CBRateGenerator.class));
			// The condition is named through a static method of the rate generator label provider,
			// not through a provider instance.
			RateGeneratorLabelProvider.setConditionName(cond);
		}
		return rg;
	}
	
	@Override
	public CBActionElement createNew(IAddChangeContext context) {
		// Name uniqueness is checked against the whole test rather than the insertion parent.
		return createNew(getCBTest());
	}

	@Override
	protected boolean canCaptureSelectedElementsUponInsert(List<CBActionElement> selection) {
		return true;
	}

	@Override
	public String getCaptureSelectedElementUponInsertQuestion() {
		// Uses the same question and preference key as LoopActionHandler, so one stored
		// "move.into.loop" choice covers both handlers.
		return TestEditorPlugin.getString("MsgBox.NewLoop.Msg");
	}

	@Override
	public String getCaptureSelectedElementUponInsertPreferenceKey() {
		return "move.into.loop";
	}
	
	@Override
	protected boolean canKeepOrphans(IRemoveChangeContext context) {	
		return context.hasElementsWithChildren();
	}
	
	@Override
	public boolean canAddUnder(IAddChangeContext context, IAddedElementDescriptor addedElementDesc) {

		// Not allowed anywhere inside a loop, transaction, rate generator, finally block or test suite
		for (CBActionElement p = context.parent(); p != null; p = p.getParent()) {
			if ((p instanceof CBLoop) || (p instanceof CBTransaction) || (p instanceof CBRateGenerator)
					|| (p instanceof CBFinally) || (p instanceof ScenarioTestsuite)) {
				return false;
			}
		}
		// The inherited rules are consulted only after no forbidden ancestor is found.
		return super.canAddUnder(context, addedElementDesc);
	}

}
