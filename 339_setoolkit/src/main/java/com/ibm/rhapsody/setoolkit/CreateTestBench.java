/*
 * Builds a test-bench statechart for the actor selected in the active Rhapsody model. The
 * constructor resolves the selection to an actor, either directly or through an instance's type.
 * It then requires the actor's owner to be a package that is writable or can be obtained through
 * RPUnitTools.getCheckedOutElement, and creates a statechart with one state, "WaitingForEvents".
 * Each event reception on each port's required interfaces becomes an internal transition on that
 * state. The transition is triggered by a "send" event kept in the actor's package, and its action
 * generates the original event out through the port. The helpers read the actor and actorPkg
 * fields that the constructor sets.
 */
package com.ibm.rhapsody.setoolkit;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.ibm.rhapsody.andyl.RPUnitTools;
import com.torlavex.rhapsody.core.IRPActor;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPArgument;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPEvent;
import com.torlavex.rhapsody.core.IRPEventReception;
import com.torlavex.rhapsody.core.IRPInstance;
import com.torlavex.rhapsody.core.IRPInterfaceItem;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPPort;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPState;
import com.torlavex.rhapsody.core.IRPStatechart;
import com.torlavex.rhapsody.core.IRPTransition;

import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;

public class CreateTestBench {
	IRPApplication rpApp;
	IRPProject rpy;
	IRPActor actor;
	IRPPackage actorPkg;

	public void report(String message) {
		RPBasicTools.reportInRhapsody(message);
	}

	/**
	 * Each early return reports its reason before any statechart is created. When the package is
	 * read-only, actorPkg is replaced by the returned element, so the cloned send events are added
	 * to that element.
	 */
	public CreateTestBench(IRPApplication app) {

		rpApp = app;
		rpy = rpApp.activeProject();
		report("Starting Generation of Test Bench");

		IRPModelElement elt = rpApp.getSelectedElement();
		actor = getSelectedActor(elt);
		if (actor == null) return;
	
	    IRPModelElement tmp = actor.getOwner();
	    if (!tmp.getMetaClass().equals("Package")) {
	    	report("Selection is Not Owned By Package - Aborting");
	    	return;
	    }
	    actorPkg = (IRPPackage) tmp;     
	    if (actorPkg.isReadOnly() == 1) {
	    	IRPModelElement e = RPUnitTools.getCheckedOutElement(actorPkg, app);
	    	if (e == null) {
	    		report("Actor's Package is Read Only - Aborting");
	    		return;
	    	}
	    	actorPkg = (IRPPackage) e;
	    }   
	    if (createStateMachine()) report("Generation Complete");    

	}

	/**
	 * Returns false only when a statechart exists and the user does not choose replace or add.
	 * Closing the dialog returns JOptionPane.CLOSED_OPTION (-1), which also falls through to the
	 * cancel path.
	 */
	private boolean createStateMachine() {
		
		IRPStatechart stc = actor.getStatechart();
		if (stc != null) {
			Object[] options = {"Delete and Replace Existing Statechart",
            "Add Another Statechart",
            "Cancel"};
			int n = JOptionPane.showOptionDialog(null,
				"A Statechart Exists for this Actor. Please Select an Option:",
				"Statechart Already Exists",
				JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.WARNING_MESSAGE,
			    null,
			    options,
			    options[2]);
			if (n == 0) {  // replace
				stc.deleteFromProject();
				createAStatechart();
				return true;
			}
			if (n == 1) {  // add another
				createAStatechart();
				return true;
			}
			report("Generation Cancelled");
			return false;
		}
		createAStatechart();
		return true;
	}

	private void createAStatechart() {
		IRPStatechart stc = actor.addStatechart();
	    IRPState root = stc.getRootState();
	    IRPState st = root.addState("WaitingForEvents");
	    processPorts(st);
	    stc.createGraphics();
	    stc.highLightElement();
	}

	private void processPorts(IRPState st) {
	    // Elements whose metaclass is not "Port" are skipped.
	    for (Object item : actor.getPorts().toList()) {
	    	IRPModelElement elt = (IRPModelElement)item;
	    	if (elt.getMetaClass().equals("Port")) {
	    		IRPPort p = (IRPPort)elt;
	    		processPort(p, st);
	    	}
	    }
		
	}

	private void processPort(IRPPort p, IRPState st) {
	    for (Object item : p.getRequiredInterfaces().toList()) {
	    	IRPClassifier cls = (IRPClassifier)item;
	    	processInterface(p, st, cls);	    	
	    }	
	}

	private void processInterface(IRPPort p, IRPState st, IRPClassifier cls) {
	    for (Object item : cls.getInterfaceItems().toList()) {
	    	IRPInterfaceItem i = (IRPInterfaceItem)item;
	    	// Interface items other than event receptions produce no transition.
	    	if (i.getMetaClass().equals("EventReception")) {
	    		IRPEventReception evr = (IRPEventReception)i;
	    		IRPEvent ev = evr.getEvent();
	    		addInternalTransition(p, st, ev);
	    	}
	    }
	}

	private void addInternalTransition(IRPPort p, IRPState st, IRPEvent ev) {
		// the transition is triggered by the matching "send" event, which forwards ev out of the port
		IRPEvent sndEvent = getSendEvent(ev, p);
	    IRPTransition trn = st.addInternalTransition(sndEvent);
	    String action = constructAction(p, ev);
	    trn.setItsAction(action);
	}

	/**
	 * For port p1 and event evA with arguments x and y, the code builds
	 * "OPORT(p1)->GEN(evA(params->x,params->y));". With no arguments it gives
	 * "OPORT(p1)->GEN(evA);".
	 */
	private String constructAction(IRPPort p, IRPEvent ev) {
		String action="";
	    List<IRPArgument> args = ev.getArguments().toList();
	    LinkedList<IRPArgument> lstArgs = new LinkedList<IRPArgument>(args);
	    action = "OPORT("+p.getName()+")->GEN("+ev.getName();
	    if (lstArgs.isEmpty()) action += ");";
	    else { 
	    	action += "(";
		    for (IRPArgument arg : lstArgs) {
		    	action += "params->"+arg.getName();
		    	// The identity check against the last element puts a comma after every argument
		    	// except the final one.
		    	if (lstArgs.getLast() != arg) action += ",";
		    }
	    	action += "));";
		}

		return action;
	}

	/**
	 * For event evA on port p1, the name is "send_evA_thruPort_p1", so a repeated run reuses the
	 * same event in actorPkg. A missing event is cloned from ev, and an existing one is
	 * resynchronised when its signature differs. The method returns null if the clone returns
	 * null.
	 */
	private IRPEvent getSendEvent(IRPEvent ev, IRPPort p) {
		IRPEvent sndEv = null;
		String name = "send_" + ev.getName() + "_thruPort_" + p.getName();
		sndEv = actorPkg.findEvent(name);
		if (sndEv == null) {
			IRPModelElement elt;
			elt = ev.clone(name, actorPkg);            // returns copy as IRPModelElement!
			if (elt != null) sndEv = (IRPEvent)elt;
		}
		// inspect signature for any changes, sync up if changed
		else {
			if (!sndEv.getSignature().equals(ev.getSignature())) {
				syncEvents(ev, sndEv);
			}
		}
		
		return sndEv;
	}

	/**
	 * Deleting every existing argument first, then cloning ev's arguments in order, leaves sndEv
	 * with the same argument names and order as ev.
	 */
	private void syncEvents(IRPEvent ev, IRPEvent sndEv) {
		// delete existing arguments on snd event
	    for (Object item : sndEv.getArguments().toList()) {
	    	IRPArgument arg = (IRPArgument)item;
	    	arg.deleteFromProject();
	    }
	    //  add arguments to send event from base event arguments
	    for (Object item : ev.getArguments().toList()) {
	    	IRPArgument arg = (IRPArgument)item;
	    	arg.clone(arg.getName(), sndEv);
	    }
	}

	/**
	 * Accepts an Actor, or an Object whose type is an Actor. Any other selection, or a null one,
	 * is reported and yields null, which stops the constructor.
	 */
	private IRPActor getSelectedActor(IRPModelElement elt) {
		if (elt == null)  {
			report("Nothing Selected");
			return null;
		}
		if (elt.getMetaClass().equals("Actor")) return (IRPActor)elt;
		if (elt.getMetaClass().equals("Object")) {
			IRPInstance inst = (IRPInstance)elt;
			IRPClassifier cls = inst.getOtherClass();
			if (cls == null) {
				report("Selected Instance has no Type");
				return null;
			}
			if (cls.getMetaClass().equals("Actor")) return (IRPActor)cls;
		}
		report("Selection is not an Actor or an instance of an Actor");
		return null;
	}
	
	


}
