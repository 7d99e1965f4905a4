package com.ibm.rhapsody.setoolkit.AllocateOpsFromSwimlanes;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.torlavex.rhapsody.core.IRPCallOperation;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPFlowchart;
import com.torlavex.rhapsody.core.IRPInstance;
import com.torlavex.rhapsody.core.IRPInterfaceItem;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPOperation;
import com.torlavex.rhapsody.core.IRPState;
import com.torlavex.rhapsody.core.IRPSwimlane;

import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The allocation of the actions of the swimlanes that represent one block: each action's
 * operation is copied from the source class to the block. An operation that the block already has
 * is listed among the already existing ones, and one that the source class lacks among the missing
 * ones; either makes the panel show as a tab of problems.
 */
public class SwimlaneMergerPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/** The element that the swimlanes represent (a part or a block). */
	public IRPModelElement tgtBlock;
	public String name;
	public boolean hasErrors = false;

	private final IRPFlowchart diag;
	private final IRPClass srcClass;
	private final OperationAllocater allocater;
	private final IRPClassifier tgtClass;
	private final ArrayList<IRPState> actions = new ArrayList<IRPState>();
	private final ArrayList<ActionWrapper> allocated = new ArrayList<ActionWrapper>();
	private final ArrayList<MergeError> alreadyExisting = new ArrayList<MergeError>();
	private final ArrayList<MergeError> missing = new ArrayList<MergeError>();

	public SwimlaneMergerPanel(IRPFlowchart diag, IRPSwimlane swim, IRPClass srcClass, OperationAllocater allocater) {
		this.diag = diag;
		this.srcClass = srcClass;
		this.allocater = allocater;
		this.tgtBlock = swim.getRepresents();
		this.name = tgtBlock.getName();
		this.tgtClass = tgtBlock instanceof IRPInstance ? ((IRPInstance) tgtBlock).getOtherClass()
				: tgtBlock instanceof IRPClassifier ? (IRPClassifier) tgtBlock : null;
		if (tgtClass == null) {
			allocater.addError(new Error(swim, "Swimlane Without Block", "The swimlane's element is no typed part or block"));
		}
	}

	/** Collects the actions and call operations in the swimlane. */
	public void gatherActionsFromSwimlane(IRPSwimlane swim) {
		for (Object o : swim.getContents().toList()) {
			IRPModelElement e = (IRPModelElement) o;
			if (e.getMetaClass().equals("CallOperation") || e.getMetaClass().equals("State") && ((IRPState) e).getStateType().equals("Action")) {
				actions.add((IRPState) e);
			}
		}
	}

	/** Copies each gathered action's operation from the source class to the block, and lists what can't be copied. */
	public void performMerge() {
		alreadyExisting.clear();
		missing.clear();
		allocated.clear();
		if (tgtClass != null) {
			for (IRPState action : actions) {
				merge(action);
			}
		}
		hasErrors = !alreadyExisting.isEmpty() || !missing.isEmpty();
		buildPanel();
	}

	private void merge(IRPState action) {
		String opName = operationName(action);
		if (opName == null || opName.isEmpty()) {
			allocater.addError(new Error(action, "Action Without Operation", "No operation name can be found for the action"));
			return;
		}
		IRPModelElement srcOp = srcClass == null ? null : srcClass.findNestedElement(opName, "Operation");
		IRPModelElement tgtOp = tgtClass.findNestedElement(opName, "Operation");
		if (srcOp == null) {
			if (tgtOp == null) {
				missing.add(new MergeError(tgtClass, action, opName));
			}
			return;
		}
		if (tgtOp != null) {
			alreadyExisting.add(action instanceof IRPCallOperation ? new MergeError(srcOp, tgtOp, (IRPCallOperation) action) : new MergeError(srcOp, tgtOp, action));
			return;
		}
		IRPOperation op = (IRPOperation) srcOp.clone(opName, tgtClass);
		allocated.add(action instanceof IRPCallOperation ? new ActionWrapper(op, (IRPCallOperation) action) : new ActionWrapper(op, action));
	}

	/** A call operation's operation, else the action's text. */
	private String operationName(IRPState action) {
		if (action instanceof IRPCallOperation) {
			IRPInterfaceItem op = ((IRPCallOperation) action).getOperation();
			return op == null ? null : op.getName();
		}
		return action.getEntryAction();
	}

	private void buildPanel() {
		removeAll();
		setLayout(new GridLayout(0, 1));
		if (!alreadyExisting.isEmpty()) {
			NavigableListOfAlreadyExistingOperations l = new NavigableListOfAlreadyExistingOperations();
			l.updateList(alreadyExisting);
			JScrollPane scr = new JScrollPane(l.getJList());
			scr.setBorder(BorderFactory.createTitledBorder("Operations Already in " + name));
			add(scr);
		}
		if (!missing.isEmpty()) {
			NavigableListOfMissingOperations l = new NavigableListOfMissingOperations();
			l.updateList(missing);
			JScrollPane scr = new JScrollPane(l.getJList());
			scr.setBorder(BorderFactory.createTitledBorder("Operations Missing From the Source"));
			add(scr);
		}
	}

	/** Writes the gathered actions and the operations allocated so far to the tool's output. */
	public void reportGatheredOps() {
		RPBasicTools.reportInRhapsody(name + " in " + diag.getName() + ":");
		for (IRPState a : actions) {
			RPBasicTools.reportInRhapsody("  action " + operationName(a));
		}
		for (ActionWrapper w : allocated) {
			RPBasicTools.reportInRhapsody("  allocated " + w.op.getName());
		}
	}
}
