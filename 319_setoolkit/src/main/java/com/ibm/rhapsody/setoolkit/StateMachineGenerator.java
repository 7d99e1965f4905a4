/*
 * Builds a statechart for one classifier from the messages in the sequence diagrams registered
 * with it. MessageWrapper resolves each message's lifelines, classifiers and interface item.
 * Events the class receives become WaitFor_ states, and events it sends become Sending_ event
 * states whose send action targets a matching port or the receiving class. When enabled,
 * self-called operations become ActionState_ states. All states sit directly under the root, and
 * addState skips names already present, so a repeated message yields one state.
 */
package com.ibm.rhapsody.setoolkit;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPClassifierRole;
import com.torlavex.rhapsody.core.IRPEvent;
import com.torlavex.rhapsody.core.IRPInterfaceItem;
import com.torlavex.rhapsody.core.IRPMessage;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPOperation;
import com.torlavex.rhapsody.core.IRPPort;
import com.torlavex.rhapsody.core.IRPSendAction;
import com.torlavex.rhapsody.core.IRPSequenceDiagram;
import com.torlavex.rhapsody.core.IRPState;
import com.torlavex.rhapsody.core.IRPStatechart;
import com.torlavex.rhapsody.core.IRPTag;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class StateMachineGenerator {

	IRPClassifier theClass;
	IRPStatechart statechart;
	ArrayList<IRPSequenceDiagram> scenarios = new ArrayList<IRPSequenceDiagram>();
	ArrayList<IRPOperation> ops = new ArrayList<IRPOperation> ();
	ArrayList<IRPEvent> eventsRec = new ArrayList<IRPEvent> ();
	ArrayList<IRPEvent> eventsSent = new ArrayList<IRPEvent> ();
	
	private IRPState rootState;
	private boolean generateActionStates = false;
	
	public StateMachineGenerator(IRPClassifier cls, IRPSequenceDiagram sd, boolean genAS) {
		theClass = cls;
		generateActionStates = genAS;
		addScenario(sd);
	}
	
	/**
	 * True only when the role's formal classifier has the same GUID as this generator's class;
	 * false if either is null.
	 */
	public boolean isRole(IRPClassifierRole cr) {
		IRPClassifier c = cr.getFormalClassifier();
		if(c == null || theClass == null){
			return false;
		}else{
			if( c.getGUID().equals(theClass.getGUID()) ) return true;
		}
		return false;
	}

	public void addScenario(IRPSequenceDiagram sd){
		// Never Add The Same Scenario Twice
		for(IRPSequenceDiagram s : scenarios){
			// Compares by GUID, so the same diagram registered twice is kept once.
			if( s.getGUID().equals(sd.getGUID()) ) return;
		}
		
		// Scenario Not Already In List
		scenarios.add(sd);
	}
	
	public void generateStateMachine() {
		RPBasicTools.reportInRhapsody("Generating Statechart for ", theClass, "");
		IRPStatechart stc = theClass.getStatechart();
		
		if(stc != null){
			// The first button (delete and replace) returns YES_OPTION and the second (add
			// another) returns NO_OPTION. Cancel or closing the dialog falls to the else branch.
			int n = askUser();
			if(n == JOptionPane.YES_OPTION){
				stc.deleteFromProject();
				addAStatechart();
			}else if(n == JOptionPane.NO_OPTION){
				addAStatechart();
			}else{
				RPBasicTools.reportInRhapsody("Generation of Statechart Cancelled for ", theClass, "");
			}
		}else{
			addAStatechart();
		}
	}

	private void addAStatechart() {
		// On the add-another choice the class ends up owning both the old and the new statechart.
		statechart = theClass.addStatechart();
		rootState = statechart.getRootState();
		
		for(IRPSequenceDiagram sd: scenarios){
			processSequence(sd);
		}
		// Graphics are created only after every scenario is processed, so the diagram shows the
		// full set of states.
		statechart.createGraphics();
	}

	private void processSequence(IRPSequenceDiagram sd) {
		for(Object o : sd.getLogicalCollaboration().getMessages().toList()){
			IRPMessage msg = (IRPMessage) o;
			MessageWrapper mw = new MessageWrapper(msg);
			processMessage(mw);
		}
	}

	private void processMessage(MessageWrapper mw) {
		// Message types other than EVENT and OPERATION are ignored.
		if(mw.msgType.equals("EVENT")){
			processEventMessage(mw);
		}else if(mw.msgType.equals("OPERATION") && generateActionStates){
			processOperationMessage(mw);
		}
	}

	private void processOperationMessage(MessageWrapper mw) {
		if(mw.intItem == null){
			RPBasicTools.reportInRhapsody(mw.msgName + " is unrealized");
			return;
		}
		
		if(mw.srcCls == null || mw.tgtCls == null){
			RPBasicTools.reportInRhapsody(mw.msgName + " has an invalid source or target");
			return;
		}
		
		// Only messages whose source and target share a classifier produce an action state.
		if(!mw.isReflexive()){
			return;
		}
		
		String name = "ActionState_" + mw.msg.getName();
		IRPState st = addState(name);
		
		if(st != null){
			// For example, a message named init gives state ActionState_init with entry action
			// "init();".
			st.setEntryAction(mw.msg.getName() + "();");
		}
	}

	private void processEventMessage(MessageWrapper mw) {
		if(mw.intItem == null){
			RPBasicTools.reportInRhapsody(mw.msgName + " is unrealized");
			return;
		}
		
		if(mw.tgtRole == null){
			RPBasicTools.reportInRhapsody(mw.msgName + " has no target");
			return;
		}
		
		if(mw.tgtCls == null){
			RPBasicTools.reportInRhapsody(mw.msgName + " targets an unrealized lifeline");
			return;
		}
		
		// The target is checked first, so an event a class sends to itself becomes a WaitFor_
		// state, not a Sending_ state.
		if(mw.tgtCls.getGUID().equals(theClass.getGUID())) {
			String name = "WaitFor_" + mw.msg.getName();
			addState(name);
		}else{
			
			if(mw.srcRole == null || mw.srcCls == null){
				RPBasicTools.reportInRhapsody(mw.msgName + " is sent from an unrealized lifeline");
				return;
			}
			
			if(mw.srcCls.getGUID().equals(theClass.getGUID())) {
				addSendActionState(mw);
			}
		}
	}

	private void addSendActionState(MessageWrapper mw) {
		String tgtName = mw.tgtCls.getName();
		// For example, event evStart sent to class Motor gives Sending_evStart_To_Motor.
		String stateName = "Sending_" + mw.msg.getName() + "_To_" + tgtName;
		IRPState st = addState(stateName);
		
		// addState also returns null when adding failed, which likewise stops here.
		if(st == null){
			// Already in statechart
			return;
		}
		
		st.setStateType("EventState");
		IRPSendAction ac = st.getSendAction();
				
		if(mw.intItem != null){
			ac.setEvent((IRPEvent) (Object) mw.intItem);
		}
		
		// When no port matches, the send action targets the receiving class directly.
		IRPPort port = getPortForSendAction(mw);
		if(port == null){
			ac.setTarget(mw.tgtCls);
		}else{
			try {
				ac.setTarget(port);
			} catch (Exception e) {
				RPBasicTools.reportInRhapsody("Error Attempting to set Target of ", ac, " To " + RPBasicTools.getFullRhapsodyModelElementName(port));
				report(stateName);
				mw.msg.highLightElement();
				printDebugInfoForClass(mw);
				e.printStackTrace();
			}
		}
	}

	private void report(String s) {
		RPBasicTools.reportInRhapsody(s);
	}

	private void printDebugInfoForClass(MessageWrapper mw) {
		RPBasicTools.reportInRhapsody("DEBUG: " + RPBasicTools.getFullRhapsodyModelElementName(mw.srcCls), true, true);
		for(Object o : mw.srcCls.getPorts().toList()){
			IRPPort p = (IRPPort) o;
			report(p.getName() + " -> " + p.getGUID());
		}
	}

	private IRPPort getPortForSendAction(MessageWrapper mw) {
		@SuppressWarnings("rawtypes")
		List ports = mw.srcCls.getPorts().toList();
		for(Object o : ports){
			IRPModelElement e = (IRPModelElement) o;
			// A port matches only if its user-defined metaclass is StandardPort and its
			// Destination tag equals the target class name; the first match wins.
			if(e.getUserDefinedMetaClass().equals("StandardPort")){
				IRPPort p = (IRPPort) o;
				IRPTag tag = p.getTag("Destination");
				if(tag != null){
					if(tag.getValue().equals(mw.tgtCls.getName())){
						return p;
					}
				}
			}
		}
		return null;
	}

	private IRPState addState(String name) {
		String filter = "State";
		// The search is recursive over the whole statechart and filtered to states, so a name is
		// treated as taken even if it exists in a nested state.
		IRPModelElement elt = statechart.findNestedElementRecursive(name, filter);
		if(elt == null){
			IRPState st = null;
			
			try{
				// If adding fails, the existing elements are listed and null is returned.
				st = rootState.addState(name);
			} catch (Exception e) {
				RPBasicTools.reportInRhapsody("Could not add State with name: " + name);
				printDebugInfo();
				e.printStackTrace();
			}
			
			return st;
		}

		return null;
	}

	private void printDebugInfo() {
		@SuppressWarnings("rawtypes")
		List elts = statechart.getNestedElementsRecursive().toList();
		
		for(Object o : elts){
			IRPModelElement e = (IRPModelElement) o;
			RPBasicTools.reportInRhapsody("-->", e, "");
		}
	}

	private int askUser() {
		Object[] options = {"Delete and Replace Existing Statechart","Add Another Statechart","Cancel"};
		
		// Cancel is the preselected button. The result is the chosen button's index, or
		// CLOSED_OPTION.
		int n = JOptionPane.showOptionDialog(null, "A Statechart Exists for " + RPBasicTools.getFullRhapsodyModelElementName(theClass) + "\nPlease Select an Option:", "Statechart Already Exists", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[2]);
		return n;
	}

	/**
	 * Resolved once per message. Fields stay null when the source or target lifeline, its
	 * classifier or the interface item is missing, and the processing methods test exactly those
	 * nulls.
	 */
	class MessageWrapper{
		public IRPMessage msg = null;		
		public IRPClassifierRole srcRole = null;
		public IRPClassifierRole tgtRole = null;
		public IRPClassifier srcCls = null;
		public IRPClassifier tgtCls = null;
		public IRPInterfaceItem intItem = null;
		public String msgName = "No Name";
		public String msgType = "";

		public MessageWrapper(IRPMessage msg) {
			this.msg = msg;
			this.setAttributes();
		}

		private void setAttributes() {
			msgName = RPBasicTools.getFullRhapsodyModelElementName(msg);
			srcRole = msg.getSource();
			if(srcRole != null){
				srcCls = srcRole.getFormalClassifier();
			}
			
			tgtRole = msg.getTarget();
			if(tgtRole != null){
				tgtCls = tgtRole.getFormalClassifier();
			}

			intItem = msg.getFormalInterfaceItem();
			msgType = msg.getMessageType();
		}
		
		/**
		 * True only when both classifiers are known and have equal GUIDs.
		 */
		public boolean isReflexive(){
			if(srcCls == null || tgtCls == null){
				return false;
			}else{
				if( srcCls.getGUID().equals(tgtCls.getGUID()) ) return true;
			}
			return false;
		}
	}
}
