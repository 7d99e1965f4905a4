/*
 * Compares the actions on an activity diagram, and on any activity diagrams it references, with
 * the operation messages on the sequence diagrams that describe the owning use case, and shows the
 * mismatches in a Swing window. The constructor turns the selection into a use case and a main
 * flowchart. It then fills the actions map, fills the messages map, derives adErrors and sdErrors
 * from the two maps, and builds the window. Problems found along the way, including those reported
 * by Action through logError, are collected in errors for the Errors tab. The two navigable lists
 * are created inside buildGui, so they can only be filled after it.
 */
package com.ibm.rhapsody.setoolkit;

import com.ibm.rhapsody.andyl.AlwaysOnTopMenuBar;
import com.ibm.rhapsody.andyl.RPBasicTools;
import com.torlavex.rhapsody.core.IRPActivityDiagram;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPCallOperation;
import com.torlavex.rhapsody.core.IRPFlowchart;
import com.torlavex.rhapsody.core.IRPInterfaceItem;
import com.torlavex.rhapsody.core.IRPMessage;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPOperation;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPSequenceDiagram;
import com.torlavex.rhapsody.core.IRPState;
import com.torlavex.rhapsody.core.IRPStereotype;
import com.torlavex.rhapsody.core.IRPUseCase;

import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class ActivityViewConsistencyCheck_Gui  {
	IRPApplication rpApp;
	IRPProject rpy;
	JFrame frm;
	Boolean isPlugin;
	AlwaysOnTopMenuBar menuBar;
	HashMap<String, Action> actions = new HashMap<String, Action>();
	HashMap<String, Message> messages = new HashMap<String, Message>();
	LinkedList<Error> errors = new LinkedList<Error>();
	LinkedList<Message> sdErrors = new LinkedList<Message>();
	LinkedList<Action> adErrors = new LinkedList<Action>();
	List<IRPModelElement> listOfFlowcharts = new LinkedList<IRPModelElement>();
	List<IRPModelElement> listOfSDs = new LinkedList<IRPModelElement>();

	IRPUseCase activityView = null;
	IRPFlowchart mainDiagram;
	private NavigableListOfRhapsodyElements nla;
	private NavigableListOfRhapsodyElements nlaSDs;

	/**
	 * Each action is tested against every message, but each message is tested with at most two
	 * direct map lookups, so the two directions use different matching rules.
	 */
	private void buildConsistencyTables() {
		Iterator<?> it = actions.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<?, ?> pairs = (Map.Entry<?, ?>) it.next();
			Action a = actions.get(pairs.getKey());
			if (!isActionInMessages(a))
				adErrors.add(a);
		}
		Iterator<?> it2 = messages.entrySet().iterator();
		while (it2.hasNext()) {
			Map.Entry<?, ?> pairs2 = (Map.Entry<?, ?>) it2.next();
			Message m = messages.get(pairs2.getKey());
			if (!isMessageInActions(m))
				sdErrors.add(m);
		}
	}

	/**
	 * For an operation "start" with clsName "Engine", the action keys tried are "start" and then
	 * "startEngine". The first key that is present counts as a match.
	 */
	private boolean isMessageInActions(Message m) {
		String key = m.op.getName();
		Action ac = actions.get(key);
		if (ac != null)
			return true;
		key = key + m.clsName;
		ac = actions.get(key);
		if (ac != null)
			return true;
		return false;
	}


	/**
	 * A message matches when its operation name equals the action's corrected name. The action
	 * must also either have no swimlane representative or represent the element whose GUID equals
	 * the message's cls GUID. swimRep is null both with no swimlane and with an unmapped one, so
	 * such actions match on name alone.
	 */
	private boolean isActionInMessages(Action a) {
		Iterator<?> it2 = messages.entrySet().iterator();
		while (it2.hasNext()) {
			Map.Entry<?, ?> pairs2 = (Map.Entry<?, ?>) it2.next();
			Message m = messages.get(pairs2.getKey());
			if (m.op.getName().equals(a.correctedname))
				if (a.swimRep == null)
					return true;
				else {
					if (a.swimRep.getGUID().equals(m.cls.getGUID()))
						return true;
				}
		}
		return false;
	}

	public ActivityViewConsistencyCheck_Gui(IRPApplication app,
			Boolean runAsPlugin, IRPModelElement sel) {
		rpApp = app;
		rpy = rpApp.activeProject();
		isPlugin = runAsPlugin;
		IRPModelElement elt = sel;
		if (elt == null) {
			RPBasicTools.reportInRhapsody("Error: Nothing Selected");
			return;
		} else {
			checkCurrentSelection(elt);
			if (mainDiagram == null) {
				JOptionPane.showMessageDialog(frm,"No Activity Diagram Detected");
				return;
			}
			// Actions are gathered before messages are checked against them, and the consistency
			// tables must exist before buildGui hands them to the panels.
			gatherActions(mainDiagram);
			gatherMessages();
			buildConsistencyTables();
			buildGui();
			// nla and nlaSDs are only created by the panel builders called from buildGui, so these
			// updates must come after it.
			nla.updateList(listOfFlowcharts);
			nlaSDs.updateList(listOfSDs);
		} 
	}


	private void addMessage(Message m) {
		// Note that we include the name of the class being used to handle the message,
		// so only one message per operation and class is kept.
		String key = m.op.getName() + m.clsName;
		messages.put(key,m);
	}
	
	/**
	 * The first action per key is kept and later duplicates are dropped. The key is the corrected name
	 * alone without a swimlane. With a swimlane it is the corrected name plus swimRepName, which is "None" when
	 * the swimlane is unmapped.
	 */
	private void addAction(Action ac) {
		if (ac.swim == null) {
			String key = ac.correctedname;
			if (!isActionAlreadyThere(key)) {
				actions.put(key, ac);
			}
		} else {
			String key = ac.correctedname + ac.swimRepName;
			if (!isActionAlreadyThere(key))		
				actions.put(key, ac);		
		}
	}
	
	private boolean isActionAlreadyThere(String key) {
		Action ac = actions.get(key);
		if (ac == null) return false;
		return true;	
	}


	private void gatherMessages() {
		// Each describing diagram of the use case is cast to a sequence diagram.
		for (Object o : activityView.getDescribingDiagrams().toList()) {
			IRPSequenceDiagram sd = (IRPSequenceDiagram) o;
			processSequenceDiagram(sd);
		}
	}
	
	private void processSequenceDiagram(IRPSequenceDiagram sd) {
		// The diagram is listed for the "Sequence Diagrams Processed" tab even when none of its
		// messages qualify.
		listOfSDs.add(sd);
		for (Object o : sd.getLogicalCollaboration().getMessages().toList()) {
			IRPMessage m = (IRPMessage) o;
			// Only operation messages are considered. Of those, a message realized by an Operation
			// becomes a Message. One with no formal item is logged as unrealized, and one realized
			// by another metaclass is skipped without a log entry.
			if (m.getMessageType().equals("OPERATION")) {
			    IRPModelElement e= m.getFormalInterfaceItem();
			    if (e!= null) {	
				    if (e.getMetaClass().equals("Operation")) {
						Message mg = new Message (m, (IRPOperation) e, sd);				    	
				    	addMessage(mg);
				    }				    			    	
			    } else {
			    	logError(m, "Unrealized Message");
			    }
			}	
		}
	}


	/**
	 * Only three metaclasses are recognised, and any other leaves mainDiagram null so the
	 * constructor stops. For a use case, the main activity found by ActivityTools is preferred,
	 * and the use case's own activity diagram is the fallback. For the graphical diagram, its
	 * owner is the flowchart and the flowchart's owner is taken as the use case.
	 */
	private void checkCurrentSelection(IRPModelElement elt) {
		if (elt.getMetaClass().equals("UseCase")) {
			activityView = (IRPUseCase) elt;
			mainDiagram = ActivityTools.getMainActivityFromUseCase(activityView);
			if (mainDiagram == null) 
				mainDiagram = activityView.getActivityDiagram();
		}
		else if (elt.getMetaClass().equals("ActivityDiagramGE")) {
			IRPActivityDiagram ac = (IRPActivityDiagram) elt;
			mainDiagram = (IRPFlowchart) ac.getOwner();
			activityView = (IRPUseCase) mainDiagram.getOwner();
		} else if (elt.getMetaClass().equals("ActivityDiagram")) {
			mainDiagram = (IRPFlowchart) elt;
			activityView = (IRPUseCase) mainDiagram.getOwner();
		}
	}

	private void buildGui() {
		frm = new JFrame("Activity View Consistency Check");
		frm.setSize(610, 500);
		// Exiting on close applies only when run standalone, so that closing the window does not
		// end the hosting Rhapsody process; as a plugin closing disposes the frame.
		if (!isPlugin)
			frm.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		else
			frm.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		menuBar = new AlwaysOnTopMenuBar(frm);
		frm.setJMenuBar(menuBar);
		// The main pane puts Results and Information tabs on the left. Each holds its own
		// top-tabbed pane: the two mismatch tables in one, the errors and processed lists in the
		// other.
		JTabbedPane resultsPnl = new JTabbedPane();
		JTabbedPane mainPnl = new JTabbedPane();
		JTabbedPane infoPnl = new JTabbedPane();
		
		mainPnl.add(resultsPnl,"Results");
		mainPnl.add(infoPnl,"Information");
		
		FrmFilterableListOfErrors frmErrors = new FrmFilterableListOfErrors(errors);
		infoPnl.add(frmErrors,"Errors");
		FrmFilterableListOfActions frmADErrors = new FrmFilterableListOfActions(adErrors);
		resultsPnl.add(frmADErrors,"Actions with no Corresponding Message");
		FrmFilterableListOfMessages frmSDErrors = new FrmFilterableListOfMessages(sdErrors);
		resultsPnl.add(frmSDErrors,"Messages with no Corresponding Action");
		infoPnl.add(getActivitiesPanel(),"Activities Processed");
		infoPnl.add(getSequenceDiagramsPanel(),"Sequence Diagrams Processed");
		resultsPnl.setTabPlacement(JTabbedPane.TOP);
		infoPnl.setTabPlacement(JTabbedPane.TOP);
		mainPnl.setTabPlacement(JTabbedPane.LEFT);
		frm.add(mainPnl);
		frm.setVisible(true);		
	}

	/**
	 * Creating nla here is a side effect that the constructor depends on. The single-column grid
	 * makes the scroll pane fill the panel.
	 */
	private JPanel getActivitiesPanel() {
		JPanel pnl = new JPanel();
		pnl.setLayout(new GridLayout(0,1));
		
		nla = new NavigableListOfRhapsodyElements();
		JList lstActivitiesProcessed = nla.getJList();
		JScrollPane scr = new JScrollPane(lstActivitiesProcessed);
		pnl.add(scr);
		return pnl;
	}

	private JPanel getSequenceDiagramsPanel() {
		JPanel pnl = new JPanel();
		pnl.setLayout(new GridLayout(0,1));
		
		nlaSDs = new NavigableListOfRhapsodyElements();
		JList lstSDs = nlaSDs.getJList();
		JScrollPane scr = new JScrollPane(lstSDs);
		pnl.add(scr);
		return pnl;
	}


	private void gatherActions(IRPFlowchart fl) {
		// The flowchart is recorded before its elements are walked, so isFlowchartListed already
		// sees it if a referenced activity leads back to it, and the walk does not repeat.
		listOfFlowcharts.add(fl);
		for (Object o : fl.getElementsInDiagram().toList()) {
			IRPModelElement elt = (IRPModelElement) o;
			addAction (elt);
		}
	}



	/**
	 * A call operation becomes an Action only when it is bound to an operation, and otherwise it
	 * is logged. References to activities, given either by metaclass or as a State of type
	 * ReferenceActivity, recurse into the referenced diagram. Plain action states become Actions
	 * unless their stereotype is filtered. All other elements are ignored.
	 */
	private void addAction(IRPModelElement elt) {
		if (elt.getName().equals("ROOT")) return;
		if (elt.getMetaClass().equals("CallOperation")) {
			IRPCallOperation cop = (IRPCallOperation) elt;
			IRPInterfaceItem op = cop.getOperation();
			if (op != null) { 
				Action a = new Action(cop, this);
				addAction(a);
			} else {
				logError(elt, "Call Operation not mapped to Operation");
			}
		} else if (elt.getMetaClass().equals("ReferenceActivity")) {
			processReferenceActivity((IRPState)elt);
		} else if (elt.getMetaClass().equals("State")) {
			IRPState st = (IRPState) elt; 
			// Check for Activity reference with State wrapper
			if (st.getStateType().equals("ReferenceActivity")) {
				processReferenceActivity(st);
			} else if (st.getStateType().equals("Action")) {
				// check if action hasn't been filtered
				if (isInFilteredList(st)) return;
				Action action = new Action(st, this);
				addAction(action);
			}
		}	
	}



	/**
	 * Recursion happens only for a reference to an activity diagram that has not already been
	 * walked. Any other referenced metaclass is ignored without an error.
	 */
	private void processReferenceActivity(IRPState st) {
		IRPModelElement e = st.getReferenceToActivity();
		if (e == null) {
			logError(st,"Call Behavior not mapped to Activity");
		} else if (e.getMetaClass().equals("ActivityDiagram") && !isFlowchartListed(e)) {
				gatherActions( (IRPFlowchart) e);
		}		
	}

	/**
	 * Flowcharts are matched by GUID.
	 */
	private boolean isFlowchartListed(IRPModelElement e) {
		for (IRPModelElement f : listOfFlowcharts)
			if (f.getGUID().equals(e.getGUID())) return true;
		return false;
	}

	/**
	 * Public so that Action can report problems while it is being built. The same text is passed
	 * as both message arguments of Error.
	 */
	public void logError(IRPModelElement elt, String msg) {
		errors.add(new Error(elt, msg, msg));
	}



	/**
	 * Only the one stereotype returned by getStereotype is checked. Actions stereotyped
	 * MessageAction or InterruptEvent are left out of the comparison.
	 */
	private boolean isInFilteredList(IRPState action) {
		IRPStereotype st = action.getStereotype();
		if (st == null) return false;
		if (st.getName().equals("MessageAction")) 
			return true;
		if (st.getName().equals("InterruptEvent"))
			return true;
		return false;
	}


}
