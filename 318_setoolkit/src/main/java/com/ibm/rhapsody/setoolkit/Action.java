package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPCallOperation;
import com.torlavex.rhapsody.core.IRPInterfaceItem;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPState;
import com.torlavex.rhapsody.core.IRPSwimlane;

/**
 * Wraps one activity-diagram node, either an action state or a call operation, with the names used
 * to match it against sequence-diagram messages.
 */
public class Action {
	public String name = "";
	
	// This is the corrected name used to map to the message name, if the Action is not directly mapped.
	public String correctedname;

	public IRPSwimlane swim;
	public IRPModelElement swimRep;
	public String swimRepName = "None";
	public String swimRepMeta = "";
	
	// If this is an action on the Activity Diagram, then the action is set,
	// otherwise it is a call operation and the callop is set.
	private IRPState action;
	private IRPCallOperation callop;
	private ActivityViewConsistencyCheck_Gui frm;
	
	// If no callop then it's actually a state.
	public IRPModelElement getProblemElement() {
		if (callop == null) return action;
		return callop;
	}


	public Action (IRPState action, ActivityViewConsistencyCheck_Gui f) {
		frm=f;
		this.action = action;
		name = action.getEntryAction();
		// An action with an empty entry action falls back to the state name, and it is logged as
		// an error.
		if (name.equals("")) {
			name = action.getName();
			frm.logError(action, "Action with no Action Body");
		}
		// The corrected name, not the raw name, is what gets compared with message operation
		// names.
		correctedname = correctName(name);
		setSwimlaneDetails();
	}
	
	public Action (IRPCallOperation callop, ActivityViewConsistencyCheck_Gui f) {
		frm=f;
		this.callop = callop;
		IRPInterfaceItem op = callop.getOperation();
		if (op != null) {
			name = op.getName();
		} else {
			name = callop.getName();
		}
		correctedname = correctName(name);
		setSwimlaneDetails();
	}
	
	private void setSwimlaneDetails() {
		if (action != null)  {
			// Only one of action and callop is ever set. swimRepName stays "None" if there is no
			// swimlane or the swimlane represents nothing.
			swim = action.getItsSwimlane();		} else if (callop != null) {
			swim = callop.getItsSwimlane();
		}
		if (swim != null) {
			swimRep = swim.getRepresents();
			if (swimRep == null) {
				frm.logError(swim, "Swimlane not mapped to Model Element");
			} else {
				swimRepName = swimRep.getName();
				swimRepMeta = swimRep.getMetaClass();
			}
		}
	}

	private String correctName(String nm) {
		// strips commas, parentheses and white space
		return nm.replaceAll("[,()\\s\\n]", "");
	}

}
