/*
 * Derives a display name for one allocated action, from a state's entry action text or a call
 * operation's target operation, adding a suffixed fallback name when either is missing.
 */
package com.ibm.rhapsody.setoolkit.AllocationTables;

import com.torlavex.rhapsody.core.IRPCallOperation;
import com.torlavex.rhapsody.core.IRPInterfaceItem;
import com.torlavex.rhapsody.core.IRPState;

public class ActionWrapper {

	public String name = "";
	
	public ActionWrapper(IRPState st) {
		name = st.getEntryAction();
		if(name.isEmpty()) name = st.getName() + " (Empty)";
	}

	public ActionWrapper(IRPCallOperation cop) {
		IRPInterfaceItem op = cop.getOperation();
		if(op==null) 
			name = cop.getName() + "(No Operation)";
		else
			name = op.getName();
	}

}
