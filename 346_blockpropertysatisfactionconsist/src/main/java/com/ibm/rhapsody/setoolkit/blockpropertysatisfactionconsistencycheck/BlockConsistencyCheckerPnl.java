/*
 * Checks each operation, attribute and event reception nested in a block, plus events sent through
 * its non-SysML ports, for satisfy dependencies to requirements, and shows the results in twelve
 * tabbed tables. The constructor builds the tables first, then buildConsistencyTables walks the
 * block and sorts elements into twelve public lists. An element either satisfies a requirement the
 * main use case traces to, satisfies one it does not trace to, or satisfies none. Each table form
 * is handed one of these lists directly, so the lists are shared with the forms.
 */
package com.ibm.rhapsody.setoolkit.blockpropertysatisfactionconsistencycheck;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.torlavex.rhapsody.core.IRPArgument;
import com.torlavex.rhapsody.core.IRPAttribute;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPDependency;
import com.torlavex.rhapsody.core.IRPEvent;
import com.torlavex.rhapsody.core.IRPEventReception;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPOperation;
import com.torlavex.rhapsody.core.IRPPort;
import com.torlavex.rhapsody.core.IRPRequirement;
import com.torlavex.rhapsody.core.IRPUseCase;

import java.awt.BorderLayout;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class BlockConsistencyCheckerPnl extends JPanel{
	
	public IRPClass block;
	/**
	 * The Rx lists hold receptions the block itself owns; the sentReception (Tx) lists hold
	 * receptions from interfaces required by the block's ports, each wrapped together with its
	 * port.
	 */
	public LinkedList <OperationWrapper> 	operationsSatisfyingIllegalReqs = new LinkedList <OperationWrapper>();  
	public LinkedList <AttributeWrapper>	attributesSatisfyingIllegalReqs = new LinkedList <AttributeWrapper>();
	public LinkedList <ReceptionWrapper>	receptionsSatisfyingIllegalReqs = new LinkedList <ReceptionWrapper>();
	public LinkedList <ReceptionWrapper>	sentReceptionsSatisfyingIllegalReqs = new LinkedList <ReceptionWrapper>();
	
	public LinkedList <OperationWrapper> 	operationsSatisfyingLegalReqs = new LinkedList <OperationWrapper>();  
	public LinkedList <AttributeWrapper>	attributesSatisfyingLegalReqs = new LinkedList <AttributeWrapper>();
	public LinkedList <ReceptionWrapper>	receptionsSatisfyingLegalReqs = new LinkedList <ReceptionWrapper>();
	public LinkedList <ReceptionWrapper>	sentReceptionsSatisfyingLegalReqs = new LinkedList <ReceptionWrapper>();

	/**
	 * Filled only by logMissingSatisfy and logMissingEventSatisfy, so every wrapper here carries a
	 * null requirement and null dependency.
	 */
	public LinkedList <OperationWrapper> 	operationsWithNoSatisfactions = new LinkedList <OperationWrapper>();  
	public LinkedList <AttributeWrapper>	attributesWithNoSatisfactions = new LinkedList <AttributeWrapper>();
	public LinkedList <ReceptionWrapper>	receptionsWithNoSatisfactions = new LinkedList <ReceptionWrapper>();
	public LinkedList <ReceptionWrapper>	sentReceptionsWithNoSatisfactions = new LinkedList <ReceptionWrapper>();

	private LinkedList<IRPRequirement> 	tracedRequirements;
	/**
	 * When null, satisfied elements are reported to Rhapsody but are added to none of the traced
	 * or untraced lists.
	 */
	private IRPUseCase mainUseCase = null;
	private FrmFilterableListOfOperations frmOperationErrors;
	private FrmFilterableListOfAttributes frmAttributeErrors;
	private FrmFilterableListOfReceptions frmReceptionErrors;
	private FrmFilterableListOfReceptions frmSentReceptionErrors;
	private FrmFilterableListOfOperations frmOperationSatisfactions;
	private FrmFilterableListOfAttributes frmAttributeSatisfactions;
	private FrmFilterableListOfReceptions frmReceptionSatisfactions;
	private FrmFilterableListOfReceptions frmSentReceptionSatisfactions;
	private FrmFilterableListOfOperations frmMissinOpSatisfy;
	private FrmFilterableListOfAttributes frmMissingAttSatisfy;
	private FrmFilterableListOfReceptions frmMissingReceptionSatisfy;
	private FrmFilterableListOfReceptions frmMissingSentReceptionSatisfy;

	
	public BlockConsistencyCheckerPnl(IRPUseCase uc, IRPClass blk, LinkedList<IRPRequirement> reqs) {
		super();
		block 			= blk;
	    tracedRequirements	= reqs;
		mainUseCase		= uc;
	    // buildGui must run first, because logging a missing satisfy calls refreshTableData on
	    // forms that are null until buildGui creates them.
	    buildGui();
		buildConsistencyTables();
	}
	
	/**
	 * Can be called again to re-run the check; results from the previous run are discarded first.
	 */
	public void buildConsistencyTables() {
		// Cleared in place rather than reassigned, because the forms hold references to these same
		// list objects.
		operationsSatisfyingIllegalReqs.clear();
		attributesSatisfyingIllegalReqs.clear();
		receptionsSatisfyingIllegalReqs.clear();
		operationsSatisfyingLegalReqs.clear();
		attributesSatisfyingLegalReqs.clear();
		receptionsSatisfyingLegalReqs.clear();
		operationsWithNoSatisfactions.clear();
		attributesWithNoSatisfactions.clear();
		receptionsWithNoSatisfactions.clear();
		sentReceptionsSatisfyingIllegalReqs.clear();
		sentReceptionsSatisfyingLegalReqs.clear();
		sentReceptionsWithNoSatisfactions.clear();
		// The model API returns an untyped list, so each entry is cast to IRPModelElement.
		for(Object o : block.getNestedElements().toList()) {
			IRPModelElement e = (IRPModelElement)o;
			if ( e.getMetaClass().equals("Operation") || e.getMetaClass().equals("Attribute") || e.getMetaClass().equals("EventReception") ) {
				// An element with several satisfy dependencies is added to the traced or untraced
				// lists once per requirement; it reaches the missing list only if no satisfy
				// dependency targets a Requirement. Ports take the other branch.
				if(! blockPropertyHasSatisfy(e,null,null))	logMissingSatisfy(e);
			}
			else if ( e.getMetaClass().equals("Port")) checkPortsForSentEvents((IRPPort)e);
		}
	}
	
	// Events sent through a non-SysML port are the event receptions of its required interfaces
	private void checkPortsForSentEvents(IRPPort p) {
		// Ports whose user-defined metaclass is SysMLPort are not checked at all.
		if (p.getUserDefinedMetaClass().equals("SysMLPort")) return;
		List<IRPArgument> lstInterfaces = RPBasicTools.getRealRequiredInterfaces(p);
		for (Object o2 : lstInterfaces) {
			IRPModelElement e2 = (IRPModelElement)o2;
			// Only required interfaces that are Classes are searched; other kinds are skipped.
			if ( e2.getMetaClass().equals("Class")) {
				IRPClass c = (IRPClass) e2;
				for(Object o3 : c.getInterfaceItems().toList()) {
					IRPModelElement e3 = (IRPModelElement)o3;
					if ( e3.getMetaClass().equals("EventReception") ) {
						IRPEventReception evr = (IRPEventReception)e3;
						IRPEvent ev =  evr.getEvent();
						// The dependencies checked belong to the event, not the reception, so one
						// event reached through two ports gives one entry per reception and port
						// pair.
						if (! blockPropertyHasSatisfy(ev,p,evr))logMissingEventSatisfy(evr,p);
					}
				}
			}
		}
		
	}
	
	/**
	 * Returns true when at least one satisfy-stereotyped dependency of e points at a Requirement,
	 * and classifies each such dependency as a side effect. A non-null port marks e as an event
	 * found through a port, which selects the Tx lists. Example: one satisfy to a requirement the
	 * use case traces and one to a requirement it does not gives one legal entry, one illegal
	 * entry and a true result.
	 */
	private boolean blockPropertyHasSatisfy(IRPModelElement e,IRPPort port, IRPEventReception evr) {
		boolean hasSatisfy = false;
		for ( IRPDependency dep : RPBasicTools.getDependenciesOf(e)) {
			if ( RPBasicTools.hasStereotype(dep, "satisfy")) {
				IRPModelElement tgt = dep.getDependsOn();
				// Satisfy dependencies whose target is null or not a Requirement are ignored and
				// do not count.
				if ( tgt != null && tgt.getMetaClass().equals("Requirement")) {
					// Set even when classification cannot happen because the main use case is
					// missing, so such an element is still not logged as missing.
					hasSatisfy = true;
					if ( port != null)checkEventIsAlsoTracedToUseCase((IRPEvent)e,evr,(IRPRequirement)tgt,dep,port);
					else	checkSatisfiedRequirementIsAlsoTracedToUseCase(e,(IRPRequirement)tgt,dep);
				}
			}
		}
		return hasSatisfy;
	}
	
	/**
	 * Elements of any other metaclass fall through without being logged.
	 */
	private void logMissingSatisfy(IRPModelElement elt) {
		if ( elt.getMetaClass().equals("Operation") ) {
			OperationWrapper er = new OperationWrapper((IRPOperation)elt,null,null);
			operationsWithNoSatisfactions.add(er);
			// Refreshes the matching table straight away.
			frmMissinOpSatisfy.refreshTableData();
		}
		else if ( elt.getMetaClass().equals("Attribute") ) {
			AttributeWrapper er = new AttributeWrapper((IRPAttribute)elt,null,null);
			attributesWithNoSatisfactions.add(er);
			frmMissingAttSatisfy.refreshTableData();
		}
		else if ( elt.getMetaClass().equals("EventReception") ) {
			ReceptionWrapper er = new ReceptionWrapper((IRPEventReception)elt,null,null);
			receptionsWithNoSatisfactions.add(er);
			frmMissingReceptionSatisfy.refreshTableData();
		}	
	}

	private void logMissingEventSatisfy(IRPEventReception evr, IRPPort p) {
		// The four-argument constructor keeps the port, so the table can show which port the event
		// leaves through.
		ReceptionWrapper er = new ReceptionWrapper(evr,null,null,p);
		sentReceptionsWithNoSatisfactions.add(er);
		frmMissingSentReceptionSatisfy.refreshTableData();
	}
	
	/**
	 * An event counts as legal when the main use case has a trace dependency to the requirement it
	 * satisfies, illegal otherwise; either way the wrapper keeps the reception, requirement,
	 * satisfy dependency and port.
	 */
	private void checkEventIsAlsoTracedToUseCase(IRPEvent ev,IRPEventReception evr, IRPRequirement req,IRPDependency satisifiedDep,IRPPort port) {
		if ( mainUseCase == null ) {
			// Reported once per satisfy dependency examined, so a block with many satisfactions
			// produces this message many times.
			RPBasicTools.reportInRhapsody("Unable to Locate Main Use Case");
			return;
		}
		IRPDependency dep = RPBasicTools.getDependency(mainUseCase, req,"trace");
		if ( dep == null) {
			ReceptionWrapper er = new ReceptionWrapper(evr,req,satisifiedDep,port);
			sentReceptionsSatisfyingIllegalReqs.add(er);
		}
		else {
			ReceptionWrapper er = new ReceptionWrapper(evr,req,satisifiedDep,port);
			sentReceptionsSatisfyingLegalReqs.add(er);
		}	
	}

	/**
	 * Applies the same traced or untraced rule as checkEventIsAlsoTracedToUseCase to the block's
	 * own operations, attributes and receptions, choosing the list by metaclass.
	 */
	private void checkSatisfiedRequirementIsAlsoTracedToUseCase(IRPModelElement elt, IRPRequirement req,IRPDependency satisifiedDep) {
		if ( mainUseCase == null ) {
			RPBasicTools.reportInRhapsody("Unable to Locate Main Use Case");
			return;
		}
		// Only a trace-stereotyped dependency from the main use case to this exact requirement
		// counts; a null result is treated as untraced.
		IRPDependency dep = RPBasicTools.getDependency(mainUseCase, req,"trace");
		if ( dep == null) {
			if ( elt.getMetaClass().equals("Operation") ) {
				OperationWrapper er = new OperationWrapper((IRPOperation)elt,req,satisifiedDep);
				operationsSatisfyingIllegalReqs.add(er);
			}
			else if ( elt.getMetaClass().equals("Attribute") ) {
				AttributeWrapper er = new AttributeWrapper((IRPAttribute)elt,req,satisifiedDep);
				attributesSatisfyingIllegalReqs.add(er);
			}
			else if ( elt.getMetaClass().equals("EventReception") ) {
				ReceptionWrapper er = new ReceptionWrapper((IRPEventReception)elt,req,satisifiedDep);
				receptionsSatisfyingIllegalReqs.add(er);
			}	
		}
		else {
			if ( elt.getMetaClass().equals("Operation") ) {
				OperationWrapper er = new OperationWrapper((IRPOperation)elt,req,satisifiedDep);
				operationsSatisfyingLegalReqs.add(er);
			}
			else if ( elt.getMetaClass().equals("Attribute") ) {
				AttributeWrapper er = new AttributeWrapper((IRPAttribute)elt,req,satisifiedDep);
				attributesSatisfyingLegalReqs.add(er);
			}
			else if ( elt.getMetaClass().equals("EventReception") ) {
				ReceptionWrapper er = new ReceptionWrapper((IRPEventReception)elt,req,satisifiedDep);
				receptionsSatisfyingLegalReqs.add(er);
			}			
		}
	}
	
	
    /**
     * Creates the twelve forms around the shared result lists, passing true as the third argument
     * only for the four missing-satisfy forms, and stacks them as left-side tabs in the order
     * untraced, missing, traced.
     */
    private void buildGui() {
    	JTabbedPane resultsPnl			= new JTabbedPane();
        resultsPnl.setTabPlacement(JTabbedPane.LEFT);
        
        setLayout(new BorderLayout());
        frmOperationErrors 					= new FrmFilterableListOfOperations(operationsSatisfyingIllegalReqs,this,false);
        frmAttributeErrors 					= new FrmFilterableListOfAttributes(attributesSatisfyingIllegalReqs,this,false);
        frmReceptionErrors 					= new FrmFilterableListOfReceptions(receptionsSatisfyingIllegalReqs,this,false);
        frmSentReceptionErrors 				= new FrmFilterableListOfReceptions(sentReceptionsSatisfyingIllegalReqs,this,false);
        frmOperationSatisfactions 		    = new FrmFilterableListOfOperations(operationsSatisfyingLegalReqs,this,false);
        frmAttributeSatisfactions 			= new FrmFilterableListOfAttributes(attributesSatisfyingLegalReqs,this,false);
        frmReceptionSatisfactions 			= new FrmFilterableListOfReceptions(receptionsSatisfyingLegalReqs,this,false);
        frmSentReceptionSatisfactions 		= new FrmFilterableListOfReceptions(sentReceptionsSatisfyingLegalReqs,this,false);
        frmMissinOpSatisfy 					= new FrmFilterableListOfOperations(operationsWithNoSatisfactions,this,true);
        frmMissingAttSatisfy				= new FrmFilterableListOfAttributes(attributesWithNoSatisfactions, this, true);
        frmMissingReceptionSatisfy			= new FrmFilterableListOfReceptions(receptionsWithNoSatisfactions, this, true);
        frmMissingSentReceptionSatisfy		= new FrmFilterableListOfReceptions(sentReceptionsWithNoSatisfactions, this, true);

    
        resultsPnl.add(frmOperationErrors,"Operations Satisfying Illegal Reqs");
        resultsPnl.add(frmAttributeErrors,"Attributes Satisfying Illegal Reqs");
        resultsPnl.add(frmReceptionErrors,"Receptions Satisfying Illegal Reqs (Rx)");
        resultsPnl.add(frmSentReceptionErrors,"Receptions Satisfying Illegal Reqs (Tx)");

        resultsPnl.add(frmMissinOpSatisfy,"Operations with no Satisfy");
        resultsPnl.add(frmMissingAttSatisfy,"Attributes with no Satisfy");
        resultsPnl.add(frmMissingReceptionSatisfy,"Receptions with no Satisfy (Rx)");
        resultsPnl.add(frmMissingSentReceptionSatisfy,"Receptions with no Satisfy (Tx)");
        
        resultsPnl.add(frmOperationSatisfactions,"Operation Satisfactions");
        resultsPnl.add(frmAttributeSatisfactions,"Attribute Satisfactions");
        resultsPnl.add(frmReceptionSatisfactions,"Reception Satisfactions (Rx)");
        resultsPnl.add(frmSentReceptionSatisfactions,"Reception Satisfactions (Tx)");

        // The tabbed pane fills the whole panel through the centre slot of the BorderLayout.
        add(resultsPnl,BorderLayout.CENTER);
    }

}
