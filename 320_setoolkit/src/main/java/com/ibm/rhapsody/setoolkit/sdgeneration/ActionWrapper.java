/*
 * Holds one activity step for sequence diagram generation: an action state, a call operation, or
 * an event exchanged with an actor. It also records the step's guard, display name and the
 * classifier owning its swimlane. Constructors differ in how they choose the name and which flags
 * they set, and all state lives in public fields. The swimlane owner comes from what the swimlane
 * represents: a Class or Actor is used directly, and an Object is replaced by its class.
 */
package com.ibm.rhapsody.setoolkit.sdgeneration;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.ibm.rhapsody.setoolkit.ActivityTools;
import com.torlavex.rhapsody.core.IRPActor;
import com.torlavex.rhapsody.core.IRPCallOperation;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPEvent;
import com.torlavex.rhapsody.core.IRPInstance;
import com.torlavex.rhapsody.core.IRPInterfaceItem;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPState;
import com.torlavex.rhapsody.core.IRPStereotype;
import com.torlavex.rhapsody.core.IRPSwimlane;
import com.torlavex.rhapsody.core.IRPTransition;

/**
 * Wraps the information about an action or event of an activity
 * used during sequence diagram generation.
 */
public class ActionWrapper {

	/**
	 * Boxed codes. setEventName compares the direction by reference, which matches autoboxed
	 * values because Character.valueOf caches 0 to 127.
	 */
	public static final Character ACTION = 0;
	public static final Character EVENT = 1;
	
	/**
	 * DIRIN gives event names the "req" prefix, and any other direction gives "ev".
	 */
	public static final Character DIRIN = 0;
	public static final Character DIROUT = 1;
	
	
	public IRPState action = null;
	public String name = "";
	public String guard = null;
	public SD_DataCollector dc;
	public IRPClassifier cls;
	public IRPInterfaceItem op;
	
	public boolean useInGeneration = true;
	public Character actionType = ACTION;
	
	public boolean isEvent = false;
	public boolean isMessageAction = false;
	
	public IRPTransition itsTransition = null;

	public IRPEvent event = null;
	public String eventName = "";
	public Character eventDirection = null;
	public IRPActor actor;
	public IRPClassifier otherClass;

	
	/**
	 * Swimlane: extract the owner
	 */
	private void setSwimlane() {
		
		if (action == null) return;
		
		IRPSwimlane sw = action.getItsSwimlane();
		if (sw == null) return;
		IRPModelElement e = sw.getRepresents();
		if (e==null) return;
		
		// Any other represented kind leaves cls unchanged, which is null unless it was set
		// earlier.
		if (e.getMetaClass().equals("Class") 
				|| (e.getMetaClass().equals("Actor")) ) {
			this.cls = (IRPClassifier)e;
		} else if (e.getMetaClass().equals("Object")) {
			IRPInstance i = (IRPInstance)e;
			this.cls = i.getOtherClass();
		}
	}
	
	/**
	 * Swimlane: extract the owner
	 */
	private void setSwimlaneForAction(IRPState st) {
		
		// Same lookup as setSwimlane but on the given state, since the event constructor never
		// sets the action field.
		if (st == null) return;
		
		IRPSwimlane sw = st.getItsSwimlane();
		if (sw == null) return;
		IRPModelElement e = sw.getRepresents();
		if (e==null) return;
		
		if (e.getMetaClass().equals("Class") 
				|| (e.getMetaClass().equals("Actor")) ) {
			this.cls = (IRPClassifier)e;
		} else if (e.getMetaClass().equals("Object")) {
			IRPInstance i = (IRPInstance)e;
			this.cls = i.getOtherClass();
		}
		
	}
	
	/**
	 * Name by kind: a SubActivity uses its state name. A ReferenceActivity uses its name and is
	 * excluded from generation. A CallOperation uses its operation's name, or its own name when no
	 * operation is set. Anything else uses its entry action. The state type is tested before the
	 * metaclass.
	 */
	public ActionWrapper(IRPState st, String g) {
		action = st;
		if (st.getStateType().equals("SubActivity")) {
			this.name = st.getName();
		}
		else if (st.getMetaClass().equals("ReferenceActivity")) {
			this.name = st.getName();
			this.useInGeneration = false;
		}
		else if (st.getMetaClass().equals("CallOperation")) {
			IRPCallOperation cop = (IRPCallOperation)st;
			IRPInterfaceItem op = cop.getOperation();
			if (op != null) this.name = op.getName();
			else this.name = cop.getName();
		}
		else this.name = st.getEntryAction();
		this.guard = g;
		setSwimlane();
	}
	
	// constructor for events
	public ActionWrapper(IRPActor ac, Character dir, IRPState st) {
		// An event wrapper leaves action null; its owner and name both come from st.
		actor = ac;
		eventDirection = dir;
		isEvent = true; 
		setSwimlaneForAction(st);
		
		setEventName(st);
	}
	
	/**
	 * A MessageAction keeps its entry action verbatim. Otherwise, for example, the Harmony action
	 * name "startEngine" with DIRIN gives "reqStartEngine", and with DIROUT or null gives
	 * "evStartEngine".
	 */
	private void setEventName (IRPState st) {
		if (isMessageAction(st)) this.eventName = st.getEntryAction();
		else {
			if (this.eventDirection == DIRIN) {
				this.eventName = "req" + getUCaseName(ActivityTools.getHarmonyActionName(st));
			} else {
				this.eventName = "ev" + getUCaseName(ActivityTools.getHarmonyActionName(st));
			}	
		}
		
	}
	
	/**
	 * Capitalises only the first character. An empty name makes substring(0, 1) throw
	 * StringIndexOutOfBoundsException.
	 */
	private String getUCaseName (String name) {
		String firstChar = name.substring(0, 1); 
		firstChar = firstChar.toUpperCase();
		return (firstChar + name.substring(1));
	}
	
	private boolean isMessageAction (IRPState st) {
		IRPStereotype stereo = st.getStereotype();
		if (stereo == null) return false;
		
		if (stereo.getName().equals("MessageAction")) return true;
		else return false;
	}

	/**
	 * Names the step by its entry action. A MessageAction stereotype also sets isMessageAction and
	 * copies the entry action into eventName. The guard stays null.
	 */
	public ActionWrapper(IRPState st) {
		action = st;
		this.name = st.getEntryAction();
		if (isMessageAction(st)) {
			isMessageAction = true;
			eventName = st.getEntryAction();
		}
		setSwimlane();
	}
	
	/**
	 * Uses the caller's name and excludes the step from generation. With no swimlane lookup, cls
	 * stays null.
	 */
	public ActionWrapper(IRPState st, String g, String nm) {
		action = st;
		this.name = nm;
		this.guard = g;
		this.useInGeneration = false;
	}
	
	public void setItsTransition(IRPTransition itsTransition) {
		this.itsTransition = itsTransition;
	}

	/**
	 * Name fallback: the operation name, else the entry action, else the element name. The last
	 * two are reported in Rhapsody as errors. Example: no operation and an empty entry action
	 * produce a report and the call operation's own name.
	 */
	public ActionWrapper(IRPCallOperation cop, String g) {
		
		this.setCallOp(cop);
		if (this.op != null) name = this.op.getName();
		else {
			String ea = cop.getEntryAction();
			if (ea.isEmpty()) {
				RPBasicTools.reportInRhapsody(
						"Error: ", cop, "has no Operation and no Action on Entry " +
						"- using Name of Call Operation");
				name = cop.getName();
			} else {
				RPBasicTools.reportInRhapsody(
						"Error: ", cop, "has no Operation " +
						"- using Entry Action: " + ea);
				name = ea;
			}
		}
		
		if (g != null) this.guard = g;
		// action must be set before setSwimlane, which reads it.
		action = cop;
		setSwimlane();
	}
	
	/**
	 * Same name fallback as the guarded constructor, but without error reports and without a
	 * guard.
	 */
	public ActionWrapper(IRPCallOperation cop) {
		
		this.setCallOp(cop);
		if (this.op != null) this.name = this.op.getName();
		else if (!cop.getEntryAction().isEmpty()) this.name = cop.getEntryAction();
		else this.name = cop.getName();
		action = cop;
		setSwimlane();
	}
	
	private void setCallOp(IRPCallOperation cop) {
		IRPInterfaceItem icop = cop.getOperation();
		this.op = icop;
	}
	
	/**
	 * Wraps a data collector under a given name. With no action, no swimlane owner is derived.
	 */
	public ActionWrapper(SD_DataCollector d, String nm) {
		dc = d;
		this.name = nm;
	}
}
