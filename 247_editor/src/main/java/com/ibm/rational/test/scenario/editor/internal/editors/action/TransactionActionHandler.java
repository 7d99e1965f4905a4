/*
 * Handles transaction elements in the scenario editor. It creates a transaction whose name is
 * unique within the edited test. It always offers to move the current selection into a newly
 * inserted transaction. When elements are removed, it allows orphaned children to be kept only in
 * certain cases.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.action;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IRemoveChangeContext;
import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.scenario.editor.extensibility.AbstractScenarioContainerActionHandler;

import java.util.List;

public class TransactionActionHandler extends AbstractScenarioContainerActionHandler {
	public TransactionActionHandler() {
		super();
	}

	public CBActionElement createNew(IAddChangeContext context) {
		CBTransaction tr = BehaviorFactory.eINSTANCE.createCBTransaction();
		
		String transPrefix = TestEditorPlugin.getString("Label.Transaction.Short"); //$NON-NLS-1$
		// The localized short transaction label is the prefix, and passing the test and
		// CBTransaction.class lets findElementUniqueName pick a name that no other transaction in
		// the test already uses.
		tr.setName(BehaviorUtil.findElementUniqueName(getCBTest(), transPrefix, CBTransaction.class));
		
		return tr;
	}

	/**
	 * Returns true for any selection, including an empty one, so inserting a transaction always
	 * allows capturing the selected elements.
	 */
	protected boolean canCaptureSelectedElementsUponInsert(
			List<CBActionElement> selections) {
		return true;
	}
	
	public String getCaptureSelectedElementUponInsertQuestion() {
		return TestEditorPlugin.getString("MsgBox.NewTrans.Msg"); //$NON-NLS-1$
	}

	/**
	 * This preference key goes with the capture question above.
	 */
	public String getCaptureSelectedElementUponInsertPreferenceKey() {
		return "move.into.trans"; //$NON-NLS-1$
	}

	/**
	 * Orphans may be kept only when the removal context holds elements that have children;
	 * removing only childless elements gives false.
	 */
	protected boolean canKeepOrphans(IRemoveChangeContext context) {		
		return context.hasElementsWithChildren();
	}

}
