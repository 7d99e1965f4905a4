/*
 * Pairs an event reception with its linked requirement and dependency, kept in inherited fields;
 * getName returns the reception's name or "NOTHING" for a null reception.
 */
package com.ibm.rhapsody.setoolkit.blockpropertysatisfactionconsistencycheck;

import com.torlavex.rhapsody.core.IRPDependency;
import com.torlavex.rhapsody.core.IRPEvent;
import com.torlavex.rhapsody.core.IRPEventReception;
import com.torlavex.rhapsody.core.IRPPort;
import com.torlavex.rhapsody.core.IRPRequirement;

public class ReceptionWrapper extends ElementWrapper {

	private IRPEventReception evr;
	private IRPEvent ev;
	private IRPPort port;
	public ReceptionWrapper(IRPEventReception pevr, IRPRequirement req,IRPDependency dep) {
		super();
		this.dep=dep;
		this.evr=pevr;
		this.req=req;
		
	}
	
	/**
	 * Also stores the reception's event and the given port, which the three-argument form leaves
	 * null; it calls getEvent, so the reception must be non-null here.
	 */
	public ReceptionWrapper(IRPEventReception pevr, IRPRequirement req,IRPDependency dep, IRPPort p) {
		super();
		this.dep=dep;
		this.evr=pevr;
		this.req=req;
		this.ev=pevr.getEvent();
		this.port=p;
	}
	
	public String getName() {
		if(evr==null) return "NOTHING";
		else return evr.getName();
	
	}
	
	public IRPEventReception getR() {
		return evr;
		}
}
