/*
 * Collects the distinct action names for one swimlane column, gathered across every swimlane that
 * shares its key. Contents are sorted by metaclass: action states and call operations become
 * actions, while reference activities are passed back to GenerateAllocationTable so that their
 * swimlanes are merged in too.
 */
package com.ibm.rhapsody.setoolkit.AllocationTables;

import com.ibm.rhapsody.andyl.ActivityDiagramWrapper;
import com.ibm.rhapsody.andyl.RPBasicTools;
import com.torlavex.rhapsody.core.IRPCallOperation;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPState;
import com.torlavex.rhapsody.core.IRPSwimlane;

import java.util.ArrayList;

public class SwimlaneWrapper {

	/**
	 * The key is the represented element's GUID, or the swimlane name when it represents nothing;
	 * GenerateAllocationTable matches wrappers on this key.
	 */
	public String key = "";
	public String name = "";
	
	public ArrayList<ActionWrapper> actions = new ArrayList<ActionWrapper>();

	private GenerateAllocationTable theMain;
	
	public SwimlaneWrapper(IRPSwimlane swim, GenerateAllocationTable gat) {
		IRPModelElement e = swim.getRepresents();
		theMain = gat;
		if(e == null) {
			key = swim.getName();
			name = key;
		} else {
			key = e.getGUID();
			name = e.getName();
		}
	}

	public void addActionsFromSwimlanes(IRPSwimlane swim) {
		for(Object o: swim.getContents().toList()) {
			IRPModelElement e = (IRPModelElement) o;
			processElement(e);
		}
	}

	private void processElement(IRPModelElement e) {
		if(e.getUserDefinedMetaClass().equals("MessageAction")) return;
		if(e.getMetaClass().equals("State") ) {
			processState((IRPState)e);
		} else
		if(e.getMetaClass().equals("CallOperation")) {
			addAction(new ActionWrapper((IRPCallOperation)e));
		} else
		if(e.getMetaClass().equals("ReferenceActivity")) {
			processCallBehavior((IRPState)e);
		}
	}

	private void processState(IRPState st) {
		if(st.getStateType().equals("Action")) {
			addAction(new ActionWrapper(st));
		}  

	}

	/**
	 * Action names are deduplicated: the first action with a given name is kept and later ones are
	 * dropped.
	 */
	private void addAction(ActionWrapper actionWrapper) {
		ActionWrapper aw = getActionWrapper(actionWrapper.name);
		if(aw == null) {
			actions.add(actionWrapper);
		}
	}

	private ActionWrapper getActionWrapper(String key) {
		for(ActionWrapper aw : actions) {
			if(aw.name.equals(key)) return aw;
		}
		return null;
	}

	/**
	 * Recursion back into processActivity stops at activities already visited, through the GUID
	 * set kept there.
	 */
	private void processCallBehavior(IRPState st) {
		IRPModelElement e = st.getReferenceToActivity();
		if(e == null) {
			RPBasicTools.reportInRhapsody("", st, " has no referenced activity");
			return;
		}
		ActivityDiagramWrapper dw = new ActivityDiagramWrapper(e);
		theMain.processActivity(dw);
	}
}
