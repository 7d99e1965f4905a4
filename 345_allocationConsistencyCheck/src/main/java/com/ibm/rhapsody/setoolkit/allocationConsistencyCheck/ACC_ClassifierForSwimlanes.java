/*
 * Checks one block against the actions in the swimlanes that represent it, in both directions. The
 * constructor and addSwimlaneToClassifier gather the swimlanes, and checkForErrors then fills the
 * two error lists. hasErrors and getPanel only read those lists, so they reflect the most recent
 * check.
 */
package com.ibm.rhapsody.setoolkit.allocationConsistencyCheck;

import com.ibm.rhapsody.andyl.ActivityDiagramWrapper;
import com.ibm.rhapsody.setoolkit.ActivityTools;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPOperation;
import com.torlavex.rhapsody.core.IRPState;
import com.torlavex.rhapsody.core.IRPSwimlane;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A block and the swimlanes (of every activity checked) that represent it. The allocation is
 * consistent when each action in those swimlanes names an operation of the block and each
 * operation of the block is named by an action.
 */
public class ACC_ClassifierForSwimlanes {
	public IRPClassifier theClass;
	private final AllocationConsistencyCheck_Gui gui;
	private final ActivityDiagramWrapper dw;
	private final ArrayList<IRPSwimlane> swimlanes = new ArrayList<IRPSwimlane>();
	private final LinkedList<ACC_Error> actionErrors = new LinkedList<ACC_Error>();
	private final LinkedList<ACC_OperationError> operationErrors = new LinkedList<ACC_OperationError>();

	public ACC_ClassifierForSwimlanes(IRPSwimlane swim, IRPClassifier cls, AllocationConsistencyCheck_Gui gui, ActivityDiagramWrapper dw) {
		this.theClass = cls;
		this.gui = gui;
		this.dw = dw;
		swimlanes.add(swim);
	}

	public void addSwimlaneToClassifier(IRPSwimlane swim) {
		swimlanes.add(swim);
	}

	public void checkForErrors() {
		// Clearing first lets the check run again without doubling the errors.
		actionErrors.clear();
		operationErrors.clear();
		// The names are gathered across all the swimlanes, so an operation named by an action in
		// any of them counts as used.
		Set<String> actionNames = new HashSet<String>();
		for (IRPSwimlane swim : swimlanes) {
			for (Object o : swim.getContents().toList()) {
				IRPModelElement e = (IRPModelElement) o;
				// && binds tighter than ||, so this is a call operation, or a state whose type is
				// Action.
				boolean isAction = e.getMetaClass().equals("CallOperation")
						|| e.getMetaClass().equals("State") && ((IRPState) e).getStateType().equals("Action");
				if (!isAction) {
					continue;
				}
				// A call operation gives its operation's name, and other actions give their text,
				// so "start" must match an operation of exactly that name.
				String name = ActivityTools.getHarmonyActionName((IRPState) e);
				actionNames.add(name);
				if (theClass.findNestedElement(name, "Operation") == null) {
					actionErrors.add(new ACC_Error(e, "No Operation " + name + " in " + theClass.getName(),
							"Action " + name + " of " + dw.name + " is not an operation of " + theClass.getName()));
				}
			}
		}
		for (Object o : theClass.getOperations().toList()) {
			IRPOperation op = (IRPOperation) o;
			// For example, an operation "stop" that no action names gives one operation error.
			if (!actionNames.contains(op.getName())) {
				operationErrors.add(new ACC_OperationError(op, theClass));
			}
		}
	}

	public boolean hasErrors() {
		return !actionErrors.isEmpty() || !operationErrors.isEmpty();
	}

	/** Tabs of the actions without an operation and of the operations without an action. */
	public JPanel getPanel() {
		JPanel pnl = new JPanel(new java.awt.BorderLayout());
		JTabbedPane tabs = new JTabbedPane();
		// Only non-empty lists get a tab, so a block with no errors gets a panel with an empty
		// tabbed pane.
		if (!actionErrors.isEmpty()) {
			tabs.add(new ACC_FrmFilterableListOfErrors(actionErrors), "Actions Without Operations");
		}
		if (!operationErrors.isEmpty()) {
			tabs.add(new ACC_FrmFilterableListOfOperations(operationErrors), "Operations Without Actions");
		}
		pnl.add(tabs);
		return pnl;
	}
}
