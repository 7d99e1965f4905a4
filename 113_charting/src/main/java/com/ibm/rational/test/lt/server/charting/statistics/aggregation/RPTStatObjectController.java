/*
 * Base for controllers that address one node and agent inside a result's facade. A status listener
 * added at construction copies facade statuses 0 and 1 into the active field, though isActive asks
 * the facade directly. Node and agent proxy facades are looked up by name and id on each call
 * rather than cached. propogateUnload removes emptied controllers up the tree.
 */
package com.ibm.rational.test.lt.server.charting.statistics.aggregation;

import com.ibm.rational.test.lt.execution.results.data.IStatModelFacadeStatusListener;
import com.ibm.rational.test.lt.execution.results.data.collections.ResultsList;
import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.execution.results.internal.data.AgentProxyFacade;
import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelFacadeInternal;
import com.ibm.rational.test.lt.execution.results.internal.data.NodeFacade;
import com.ibm.rational.test.lt.server.controller.RPTServiceController;

abstract public class RPTStatObjectController extends RPTServiceController implements IRPTServerCounterTreeObject {


	private final IStatModelFacadeInternal facade;
	private final String nodeName;
	private final String agentID;
	protected boolean active;
	protected final RPTResultController baseController;
	
		
	
	/**
	 * Get the node name for this controller.
	 * 
	 *  @return      the node name
	 */
	public String getNodeName() {
		return nodeName;
	}
	
	
	/**
	 * Get the agent id for this controller.
	 * 
	 *  @return      the agent id 
	 */
	public String getAgentID() {
		return agentID;
	}


	
	public boolean isActive() {
		return getFacade().isActive();
	}
	
	/**
	 * Get the facade for this controller.
	 * 
	 *  @return      the facade
	 */
	public IStatModelFacadeInternal getFacade() {
		return facade;
	}	
	
	public RPTStatObjectController(IStatModelFacadeInternal facade, String nodeName, String agentID, RPTResultController baseController, RPTServiceController parentController, StringList path, String key) {
		super(parentController, path, key);
		this.facade = facade;
		this.facade.addStatusListener(new IStatModelFacadeStatusListener() {
			public void statusChanged(int currentStatus) {
				switch(currentStatus) {
				case 0:
					RPTStatObjectController.this.setActive(true);
					break;
				case 1:
					RPTStatObjectController.this.setActive(false);
					break;
				}
			}
		});
		this.nodeName = nodeName;
		this.agentID = agentID;
		this.active = facade.isActive();
		this.baseController = baseController;
	}	
	
	public NodeFacade getNodeFacade() {
		return facade.getNodeFacadeByName(nodeName, 0, false);
	}
	
	public AgentProxyFacade getAgentProxyFacade() {
		// Returns the first agent proxy matching the agent id, or null when none match.
		ResultsList<AgentProxyFacade> apfs = getNodeFacade().getAgentProxyFacadesForAgentID(new String[]{agentID}, 0);
		if((apfs != null) && (apfs.size() > 0)) {
			return apfs.get(0);
		}
		return null;
	}



	
	private void setActive(boolean active) {
		this.active = active;
	}
	
	
	/**
	 * Removes every map entry whose value is the given child, looping since the child may sit
	 * under several keys. Once this map is empty, the call repeats on the parent, pruning emptied
	 * controllers up to the first with other children. The parent must itself be an
	 * RPTStatObjectController.
	 */
	synchronized public void propogateUnload(RPTStatObjectController statObjectController) { 
		if(statObjectController != null) {
			while(getControllerMap().values().contains(statObjectController))
				getControllerMap().values().remove(statObjectController);
		}
		if(((getControllerMap() == null) || (getControllerMap().values().size() == 0)) && (getParentController() != null)) {
			((RPTStatObjectController)getParentController()).propogateUnload(this);			
		}
	}
}
