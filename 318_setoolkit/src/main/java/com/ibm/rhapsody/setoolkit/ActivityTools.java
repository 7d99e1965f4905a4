package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPCallOperation;
import com.torlavex.rhapsody.core.IRPFlowchart;
import com.torlavex.rhapsody.core.IRPInterfaceItem;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPState;
import com.torlavex.rhapsody.core.IRPUseCase;

/** Helpers on the activity diagrams (activity views) of the Harmony systems-engineering process. */
public class ActivityTools {

	/**
	 * The name by which Harmony knows an action: the operation of a call operation, the name of a
	 * referenced activity, else the action's text (its entry action), else its name.
	 */
	public static String getHarmonyActionName(IRPState st) {
		if (st.getMetaClass().equals("CallOperation")) {
			IRPInterfaceItem op = ((IRPCallOperation) st).getOperation();
			return op != null ? op.getName() : st.getName();
		}
		if (st.getMetaClass().equals("ReferenceActivity")) {
			return st.getName();
		}
		String action = st.getEntryAction();
		return action.isEmpty() ? st.getName() : action;
	}

	/** The first activity (flowchart) that the use case holds, or null when it holds none. */
	public static IRPFlowchart getMainActivityFromUseCase(IRPUseCase uc) {
		for (Object o : uc.getNestedElements().toList()) {
			IRPModelElement e = (IRPModelElement) o;
			if (e.getMetaClass().equals("ActivityDiagram")) {
				return (IRPFlowchart) e;
			}
		}
		return null;
	}
}
