/*
 * Walks a modeling-tool activity flow from a selected element and records the sequence of actions
 * it passes, for building a sequence diagram. Actions reached along a single path go straight into
 * the gathered list model and the actions list. Decisions with several branches put each branch
 * into the possible-actions list model, and the walk pauses until selectNexAction is called with
 * the chosen branch. Sub-activities and referenced activities start a child collector that shares
 * both list models and names this collector as its invoker. When the child ends, it calls back
 * dataGatheringDone here, and the walk resumes after the referencing state.
 */
package com.ibm.rhapsody.setoolkit.sdgeneration;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.ibm.rhapsody.setoolkit.RPSelection;
import com.ibm.rhapsody.setoolkit.panels.PanelSDGeneration;
import com.torlavex.rhapsody.core.IRPAcceptEventAction;
import com.torlavex.rhapsody.core.IRPActivityDiagram;
import com.torlavex.rhapsody.core.IRPActor;
import com.torlavex.rhapsody.core.IRPCallOperation;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPConnector;
import com.torlavex.rhapsody.core.IRPEvent;
import com.torlavex.rhapsody.core.IRPFlowchart;
import com.torlavex.rhapsody.core.IRPGuard;
import com.torlavex.rhapsody.core.IRPInstanceValue;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPin;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPSendAction;
import com.torlavex.rhapsody.core.IRPState;
import com.torlavex.rhapsody.core.IRPStateVertex;
import com.torlavex.rhapsody.core.IRPStatechart;
import com.torlavex.rhapsody.core.IRPTag;
import com.torlavex.rhapsody.core.IRPTransition;

import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.DefaultListModel;

public class SD_DataCollector implements IDataGathering {
	
	/**
	 * Source selection. gatherData does nothing until it is set.
	 */
	private RPSelection rpSelection;
	/**
	 * @return the rpSelection
	 */
	public RPSelection getRpSelection() {
		return rpSelection;
	}

	/**
	 * @param rpSelection the rpSelection to set
	 */
	public void setRpSelection(RPSelection rpSelection) {
		this.rpSelection = rpSelection;
		// The setter dereferences its argument, so it must not be called with null.
		setThisDiagram(this.rpSelection.getSrcSelElt());
	}

	/**
	 * Ordered items for generation: gathered wrappers flagged useInGeneration, actor-pin wrappers,
	 * and wrappers that hold child collectors. endDataCollection scans this list for children that
	 * have not finished.
	 */
	private LinkedList<ActionWrapper> actions = new LinkedList<ActionWrapper>();
		
	private DefaultListModel<ActionWrapper> lstmPossibleActions;
	/**
	 * Both list models are passed on to child collectors, so nested walks append to the same
	 * visible lists.
	 */
	public DefaultListModel<ActionWrapper> lstGatheredActions;
	private PanelSDGeneration theMainPanel;
	/**
	 * Receives dataGatheringDone when this walk ends. For a child, that is the parent collector.
	 */
	private IDataGathering invoker;
	/**
	 * Reference or sub-activity state whose child walk is running. dataGatheringDone uses it to
	 * continue from that state's outgoing flows.
	 */
	private IRPState lastCallBehavior = null;
	private IRPActivityDiagram thisDiagram;
	/**
	 * Set when the walk reaches a termination or an action with no further flow. The parent reads
	 * it to decide whether all children are done.
	 */
	public boolean bFinishedDataCollection = false;

	public SD_DataCollector(DefaultListModel<ActionWrapper> lstmEntries,
			DefaultListModel<ActionWrapper> lstPos, IDataGathering i, PanelSDGeneration pnl) {
		this.lstGatheredActions = lstmEntries;
		this.lstmPossibleActions = lstPos;
		this.invoker = i;
		theMainPanel = pnl;
		// Every new collector, including each child, registers itself as the panel's current one,
		// so the panel's choices reach the innermost running walk.
		theMainPanel.setCurrentDataCollector(this);
	}

	public  void gatherData() {
		theMainPanel.setGoodStatusMessage("Gathering Data");
		lstGatheredActions.clear();
		if (rpSelection == null) return;
		
		IRPModelElement src = rpSelection.getSrcSelElt();
		IRPCollection col = rpSelection.getSrcSelCol();
		if (col != null) {
			// Only a selection of two or more elements takes the collection path. A single element
			// falls through to the ordinary flow walk.
			if (col.getCount() > 1) {
				createSDFromCollection(col);
				return;
			}
		}
		
		if (src != null) initialize(rpSelection.getSrcSelElt());
	}

	/**
	 * Adds each selected State or CallOperation in selection order without following any flows,
	 * reports elements of other kinds, then ends the collection.
	 */
	private void createSDFromCollection(IRPCollection col) {
		if (col.getCount() == 0) return;
		for (Iterator iterator = col.toList().iterator(); iterator.hasNext();) {
			IRPModelElement e = (IRPModelElement) iterator.next();
			ActionWrapper w = getActionWrapper(e);
			if (w != null) addStateToGatheredList(w, false);
			else {
				RPBasicTools.reportInRhapsody("Could not create Action Wrapper for: "
						+ RPBasicTools.getFullRhapsodyModelElementName(e));
			}
		}
		endDataCollection();
	}

	/**
	 * Returns null for any metaclass other than State and CallOperation. The caller treats null as
	 * unsupported.
	 */
	private ActionWrapper getActionWrapper(IRPModelElement elt) {
		String meta = elt.getMetaClass();
		if (meta.equals("State")){
			IRPState st = (IRPState) elt;
			return new ActionWrapper(st);
		}
		else if (meta.equals("CallOperation")){
			IRPCallOperation cop = (IRPCallOperation) elt;
			return new ActionWrapper(cop);
		}
		return null;
	}

	public void gatherData(IRPModelElement startingElement) {
		initialize( startingElement);
	}

	private void setThisDiagram(IRPModelElement src ){
		if (src != null) {
			thisDiagram = RPBasicTools.getActivityDiagram(src);
		}
	}

	/**
	 * Chooses a starting point by metaclass. A diagram graphic and a flowchart both start from the
	 * flowchart's root state. A CallOperation is gathered and its flows followed. Other
	 * metaclasses leave the lists empty.
	 */
	private void initialize( IRPModelElement src) {
		if (src == null) return;
		IRPState st;
		setThisDiagram(src);
		String meta = src.getMetaClass();
		if (meta.equals("State")){
			st= ( IRPState) src;
			this.processInitialState(st);
			}
		else if (meta.equals("ActivityDiagramGE")){
			IRPActivityDiagram ge = ( IRPActivityDiagram) src;
			IRPFlowchart fl = ge.getFlowchart();
			st = fl.getRootState();
			/// this is the full diagram
			this.processInitialState(st);
		}
		else if (meta.equals("ActivityDiagram")){
			IRPFlowchart fl = (IRPFlowchart) src;
			st = fl.getRootState();
			this.processInitialState(st);
		}
		else if (meta.equals("CallOperation")){
			IRPCallOperation cop = (IRPCallOperation) src;
			addStateToGatheredList(new ActionWrapper(cop, null), true);
		}
	}

	/**
	 * The ROOT state must have an initial flow, or the walk stops with an error. Any other state
	 * follows its default transition if it has one; otherwise the state itself is gathered and its
	 * outgoing flows are walked.
	 */
	private void processInitialState(IRPState st) {
		if (st.getName().equals("ROOT")) {
			IRPTransition trn = st.getDefaultTransition();
			if (trn == null) {
				theMainPanel.setBadStatusMessage("Missing Initial Flow - Cannot Continue");
				st.highLightElement();
				
			}
			else
				this.processTransition(trn, true);
		} else {
			if (st.getDefaultTransition() != null)
				this.processTransition(st.getDefaultTransition(), true);
			else {
				ActionWrapper ac = new ActionWrapper(st);
				this.addStateToGatheredList(ac, true);
			}
		}
	}

	/**
	 * One outgoing flow continues the walk. None means the walk continues through output pins.
	 * More than one stops the walk with an error and sends no completion notice.
	 */
	private void processOutgoingTransitions(IRPState st) {
		IRPCollection col = st.getOutTransitions();
		if (col.getCount() == 1)
			processTransition((IRPTransition) col.getItem(1), true);
		else if (col.getCount() == 0)
			processStateForOutgoingPins(st);
		else if (col.getCount() > 0) {
			String body = "Unknown";
			// The entry action serves only to name the action in the report. "Unknown" remains if
			// reading it throws.
			try { body = st.getEntryAction(); } catch( Exception e) {e.printStackTrace();}
			RPBasicTools
					.reportInRhapsody("Action "
							+ body
							+ " has more than one outgoing Flow - Generation Terminated");
			theMainPanel.setBadStatusMessage("Action with more than one outgoing Flow Found - Aborting");
			st.highLightElement();
		}
	}

	/**
	 * Looks for output pins among the state's sub-vertices. No pin, or one pin with no outgoing
	 * edge, ends the walk. One pin with an edge continues from it. Several pins stop the walk with
	 * an error.
	 */
	private void processStateForOutgoingPins(IRPState st) {
		LinkedList<IRPPin> pins = new LinkedList<IRPPin>();
		IRPCollection col = st.getSubStateVertices();

		// get the outgoing pins from this state
		for (Iterator iterator = col.toList().iterator(); iterator.hasNext();) {
			IRPModelElement elt = (IRPModelElement) iterator.next();
			if (elt.getMetaClass().equals("Pin")) {
				IRPPin pin = (IRPPin) elt;
				if (pin.getPinDirection().equals("Out") )
					pins.add(pin);
			}
		}
		if (pins.size() == 0) {
			bFinishedDataCollection = true;
			endDataCollection();;
		} else if (pins.size() == 1) {
			IRPPin p = pins.get(0);
			IRPTransition trn = p.getDerivedOutEdge();
			if (trn != null)
				processTransition(trn, true);
			else {
				bFinishedDataCollection = true;
				endDataCollection();
				}
		} else {
			theMainPanel
					.setBadStatusMessage("Action has multiple outgoing pins - cannot continue");
			st.highLightElement();
		}
	}

	/**
	 * When fromState is true, the target is a definite next step and is gathered. When false, the
	 * target is a decision branch and becomes a candidate carrying its guard text, or "NO GUARD".
	 */
	private void processTransition(IRPTransition trn, boolean fromState) {
		String meta;
		IRPCallOperation cop = null;
		IRPStateVertex itsTarget = trn.getItsTarget();
		// A flow without a target ends the walk silently, with no completion notice.
		if (itsTarget == null )
		{
			return;
		}
		meta = itsTarget.getMetaClass();
		String guard = null;

		IRPGuard g = trn.getItsGuard();
		if (g != null)
			guard = g.getBody();
		else
			guard = "NO GUARD";

		if (meta.equals("State")) {

			IRPState st = (IRPState) itsTarget;
			if (fromState)
				processDefiniteState(st);
			else
				processPossibleState(st, trn);
		}
		else if (meta.equals("Condition") || meta.equals("Fork")) {
			// Decisions and forks may offer several branches. Merge-like connectors are followed
			// through their single derived outgoing edge.
			this.processDecision((IRPConnector) itsTarget);
		}
		else if (meta.equals("DiagramConnector") || meta.equals("JunctionConnector") || meta.equals("JoinConnector")) {
			this.processMerge((IRPConnector) itsTarget);
		}
		else if (meta.equals("AcceptTimeEvent")) {
			processAcceptTimeEvent(( IRPState) itsTarget, fromState);
		}
		else if (meta.equals("CallOperation")) {
			cop = (IRPCallOperation) itsTarget;
			if (fromState) addStateToGatheredList(new ActionWrapper(cop, null), true);
			else addStateToPossibleList(new ActionWrapper(cop, guard));
		}
		else if (meta.equals("Pin")) {
			IRPPin pin = (IRPPin) itsTarget;
			// A flow into a pin is treated as a flow into the action that owns the pin.
			IRPState st = pin.getParent();
			if (fromState) processDefiniteState(st);
			else processPossibleState(st, trn);
		}
		else if (meta.equals("ReferenceActivity")) {
			if (fromState) processReferenceActivity((IRPState) itsTarget);
			else processPossibleReferenceActivity ((IRPState) itsTarget, guard, trn);
		}
		else if (meta.equals("AcceptEventAction")) {
			IRPAcceptEventAction aea = (IRPAcceptEventAction) itsTarget;
			// Accept-event actions are never offered as candidates. Their outgoing flow is
			// followed whatever the value of fromState.
			processOutgoingTransitions(aea);
		}
		else {
			RPBasicTools.reportInRhapsody("Unknown Symbol Found > META:" + meta + ": InterfaceName=" + ((IRPModelElement) itsTarget).getInterfaceName());;
		}
	}

	/**
	 * Only the first outgoing flow of a time event is followed, and fromState is kept. A time
	 * event with no outgoing flow ends the walk without notice.
	 */
	private void processAcceptTimeEvent(IRPState e, boolean fromState) {
		if (e.getOutTransitions().getCount() > 0){
			IRPTransition trn = (IRPTransition) e.getOutTransitions().getItem(1);
			processTransition(trn, fromState);
		}
	}

	/**
	 * The child wrapper is added to actions before the child starts. A child that finishes at once
	 * therefore already appears in the list when endDataCollection checks it.
	 */
	private void processReferenceActivity(IRPState st) {
		lastCallBehavior = st;
		// Creating the child makes it the panel's current collector until dataGatheringDone
		// restores this one.
		SD_DataCollector dc = new SD_DataCollector(lstGatheredActions, lstmPossibleActions, this, theMainPanel);
		IRPModelElement otherState = null;
		// A sub-activity is walked from the root of its nested statechart. Any other reference is
		// walked from the activity it points to, and the wrapper takes that activity's name.
		if (st.getStateType().equals("SubActivity")) {
			IRPState st2 = getRootStateFromSubActivity(st);
			if (st2 == null) 
				{theMainPanel.setBadStatusMessage("Could Not Process Sub Activity Diagram for Activity " + st.getName());
			     return;
				}
			ActionWrapper ac = new ActionWrapper(dc, st.getName());
			actions.add(ac);
			dc.gatherData(st2);
		} 
		else {
			
			otherState = st.getReferenceToActivity();
			String sdName = otherState.getName();
			ActionWrapper ac = new ActionWrapper(dc, sdName);
			actions.add(ac);
			dc.gatherData(otherState);
		}
	}

	private IRPState getRootStateFromSubActivity (IRPState st) {
		
		IRPStatechart stc = st.getNestedStatechart();
		if (stc == null) {
			st.highLightElement();
			theMainPanel.setBadStatusMessage("SubState has no State Diagram - Aborting");
			return null;
		}
		IRPState rt = stc.getRootState();
		if (rt == null) {
			stc.highLightElement();
			theMainPanel.setBadStatusMessage("SubState has no Root State - Aborting");
			return null;
		}
		IRPCollection col = rt.getSubStateVertices();
		if (col == null) {
			stc.highLightElement();
			theMainPanel.setBadStatusMessage("SubState has no Initial Flow - Aborting");
			return null;
		}
		// Returns null without a status message when the root has no vertices. The root itself is
		// returned so that the walk starts from its initial flow.
		if (col.getCount() < 1) return null;
		if (rt.getDefaultTransition() == null) {
			stc.highLightElement();
			RPBasicTools.reportInRhapsody("SubState has no Initial Flow - Aborting");
			return null;
		}
		return rt;
	}
	
	/**
	 * Clears only the actions list. The list models and the pending reference state are left as
	 * they are.
	 */
	public void reset() {
		actions.clear();
	}

	/**
	 * Action states are gathered and followed, local termination ends the walk, event states
	 * follow their flows, sub-activities start a child, and other types are reported and stop the
	 * walk.
	 */
	private void processDefiniteState(IRPState st) {

		String typ = st.getStateType();
		if (typ.equals("Action")) {
			addActionStateType(st);
		} else if (typ.equals("LocalTermination")) {
			bFinishedDataCollection = true;
			endDataCollection();;
		}
		else if (typ.equals("EventState")) {
			processOutgoingTransitions(st);
		}
		else if (typ.equals("SubActivity")) {
			processReferenceActivity(st);
		}
		else
			RPBasicTools.reportInRhapsody("Unknown State Type (Ignored): " +  typ);
	}

	private void addActionStateType(IRPState st) {
		ActionWrapper action = new ActionWrapper(st);
				
		this.addStateToGatheredList(action, true);
	}

	/**
	 * The actor comes from the first value of the pin's "actor" tag. With no such tag, the project
	 * is searched for an Actor with the pin's name. The method returns null when neither yields an
	 * element.
	 */
	private IRPActor getActorFromPin(IRPPin pin) {
		IRPTag tag = pin.getTag("actor");
		if (tag == null) {
			IRPProject rpy = pin.getProject();
			IRPModelElement elt = rpy.findNestedElementRecursive(pin.getName(), "Actor");
			if (elt == null) return null;
			return (IRPActor) elt;
		}
		IRPCollection col = tag.getValueSpecifications();
		if (col == null) return null;
		if (col.getCount() < 1) return null;

		IRPInstanceValue v = (IRPInstanceValue) col.getItem(1);
		IRPModelElement e = v.getValue();
		if (e == null) return null;
		return (IRPActor) e;
	}

	/**
	 * Actor pins are sub-vertices of metaclass Pin that carry the ActorPin stereotype, kept in
	 * model order.
	 */
	private LinkedList<IRPPin> getActorPins(IRPState st) {
		LinkedList<IRPPin> pins = new LinkedList<IRPPin>();
		IRPCollection col = st.getSubStateVertices();

		// get the actor pins from this state
		for (Iterator iterator = col.toList().iterator(); iterator.hasNext();) {
			IRPModelElement elt = (IRPModelElement) iterator.next();
			if (elt.getMetaClass().equals("Pin")) {
				IRPPin pin = (IRPPin) elt;
				if (RPBasicTools.hasStereotype(pin, "ActorPin"))
					pins.add(pin);
			}
		}
		return pins;
	}
	/**
	 * Offers a referenced activity as a branch candidate labelled with its guard. The child walk
	 * starts only when it is chosen through selectNexAction.
	 */
	private void processPossibleReferenceActivity(IRPState st, String guard, IRPTransition trn) {
		ActionWrapper a = new ActionWrapper(st, guard);

		this.addStateToPossibleList(a);
	}

	/**
	 * Candidates keep their transition. Event states get a label of the form "SEND <event>" and
	 * terminations get "END". Other unknown types are reported and not offered.
	 */
	private void processPossibleState(IRPState st, IRPTransition trn) {
		String guard = "NO GUARD";
		IRPGuard grd = trn.getItsGuard();
		if (grd != null) guard = grd.getBody();
		ActionWrapper a ;

		String typ = st.getStateType();
		if (typ.equals("Action")) {
			a = new ActionWrapper(st, guard);
			a.setItsTransition(trn);
			this.addStateToPossibleList(a);
		}
		else if (typ.equals("EventState")) {
			a  = new ActionWrapper (st, guard, getSendEventName(st) );
			a.setItsTransition(trn);
			this.addStateToPossibleList(a);
		}
		else if (typ.equals("LocalTermination")) {
			a = new ActionWrapper(st, guard, "END");
			a.setItsTransition(trn);
			this.addStateToPossibleList(a);

		}
		else if (typ.equals("SubActivity")) {
			a = new ActionWrapper(st, guard);
			a.setItsTransition(trn);
			this.addStateToPossibleList(a);
		}
		else 
			RPBasicTools.reportInRhapsody("Unknown Possible State Type Ignored: " + typ);
	}
	
	/**
	 * For an event named Start, this yields "SEND Start". Without an event, the state's display
	 * name follows "SEND ".
	 */
	private String getSendEventName(IRPState st) {
		IRPSendAction sa = st.getSendAction();
		IRPEvent ev = sa.getEvent();
		if (ev != null) return "SEND " + ev.getName();
		return "SEND " + st.getDisplayName();
	}

	public LinkedList<ActionWrapper> getActions() {
		return actions;
	}


	private void processMerge(IRPConnector e) {
		IRPTransition trn = e.getDerivedOutEdge();
		processTransition(trn, true);
	}

	/**
	 * A single branch is followed as a definite step. Otherwise the connector is highlighted and
	 * every branch is listed as a candidate, and the walk waits for selectNexAction.
	 */
	private void processDecision(IRPConnector e) {
		IRPCollection col = e.getOutTransitions();
		if (col.getCount() == 1) {
			IRPTransition trn = (IRPTransition) col.getItem(1);
			processTransition(trn, true);
		}
		else {
			e.highLightElement();
			for (Iterator iterator =col.toList().iterator(); iterator.hasNext();) {
				IRPTransition trn = (IRPTransition) iterator.next();
				processTransition(trn, false);
			}
		}
	}

	/**
	 * Clears pending candidates. The invoker is notified only if every child collector in actions
	 * has finished; the first unfinished child stops the check.
	 */
	private void endDataCollection() {
		this.lstmPossibleActions.clear();
		boolean done = true;
		for (ActionWrapper ac : actions) {
			if (ac.dc == null) continue;
			SD_DataCollector dc = ac.dc;
			if (! dc.bFinishedDataCollection ){
				done = false;
				break;
			}
		}
		if (done) invoker.dataGatheringDone();
	}

	/**
	 * A pin counts as inverted only when its "inverted" tag value is exactly "True".
	 */
	private boolean isInvertedPin(IRPPin pin) {
		IRPTag tag = pin.getTag("inverted");
		if (tag == null)
			return false;
		if (tag.getValue().equals("True"))
			return true;
		return false;
	}

	/**
	 * PRE adds actor actions for non-inverted input pins and inverted output pins. POST adds them
	 * for non-inverted output pins and inverted input pins. For example, an "In" pin tagged
	 * inverted "True" adds a DIRIN actor action after the action.
	 */
	private void addPins(LinkedList<IRPPin> pins, String preOrPost, IRPState st) {
		for (IRPPin pin : pins) {
			String dir = pin.getPinDirection();
			boolean isInverted = isInvertedPin(pin);
			if (preOrPost.equals("PRE")) {
				if (dir.contains("In") && isInverted == false) {
					addActionFromPin(getActorFromPin(pin), ActionWrapper.DIRIN,
							st);
					continue;
				}
				if (dir.contains("Out") && isInverted == true) {
					addActionFromPin(getActorFromPin(pin), ActionWrapper.DIROUT,
							st);
					continue;
				}
			} else {
				if (dir.contains("Out") && isInverted == false) {
					addActionFromPin(getActorFromPin(pin), ActionWrapper.DIROUT,
							st);
					continue;
				}
				if (dir.contains("In") && isInverted == true) {
					addActionFromPin(getActorFromPin(pin), ActionWrapper.DIRIN,
							st);
					continue;
				}
			}
		}
	}

	private void addActionFromPin(IRPActor actor,  Character dir, IRPState st ) {
		ActionWrapper ac = new ActionWrapper(actor, dir, st);
		actions.add(ac);
	}

	/**
	 * The order of the steps below fixes the order in actions: incoming actor messages, then the
	 * action, then outgoing actor messages. Following the flows comes last, so later actions are
	 * appended after them.
	 */
	private void addStateToGatheredList(ActionWrapper a, boolean processOutgoingFlows ) {

		LinkedList<IRPPin> pins = getActorPins(a.action);
		
		// actor pins that come before the action
		addPins(pins, "PRE", a.action);

		// this a good action. so add it
		lstGatheredActions.addElement(a);

		if (a.useInGeneration) actions.add(a);
		
		// actor pins that come after the action
		addPins(pins, "POST", a.action);

		// now process this new state to find the next action
		if (processOutgoingFlows ) {
			this.processOutgoingTransitions(a.action);
		}
	}

	private void addStateToPossibleList(ActionWrapper a) {
		this.lstmPossibleActions.addElement(a);	
		}

	/**
	 * Called with the chosen candidate. Sub-activities and reference activities start a child
	 * walk. Any other candidate is gathered and the walk continues from it.
	 */
	public void selectNexAction(ActionWrapper w) {
		this.lstmPossibleActions.clear();
		if (w.action.getStateType().equals("SubActivity")) {
			this.processReferenceActivity(w.action); 
		}
		else if (w.action.getMetaClass().equals("ReferenceActivity")) {
			this.processReferenceActivity(w.action); 
			}
		else {
			this.addStateToGatheredList(w, true);
		}
	}

	/**
	 * Called by a child when it ends. If a reference state is pending, this collector becomes
	 * current again and continues after that state. Otherwise this collector ends too, which
	 * passes completion up to its own invoker.
	 */
	@Override
	public void dataGatheringDone() {
		IRPState st;
		if (lastCallBehavior != null) {
			st = lastCallBehavior;
			lastCallBehavior = null;
			theMainPanel.setCurrentDataCollector(this);
			this.processOutgoingTransitions(st);	
		}
		else
			this.endDataCollection();
	}
}
