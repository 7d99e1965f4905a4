/*
 * Checks the allocation consistency of a selected activity, or of the main activity of a selected
 * use case, and shows the findings in a Swing window. The constructor runs the steps in a fixed
 * order. First it registers an ACC_ActivityProcessor per flowchart GUID and runs its call-behavior
 * pass. Then it scans each registered diagram's swimlanes, grouping them by the classifier they
 * represent, and asks each grouped classifier to check itself. Collaborators add to the shared
 * errors list through addError and logError. Only after buildGui has created the activities list
 * is the collected flowchart list pushed into it.
 */
package com.ibm.rhapsody.setoolkit.allocationConsistencyCheck;

import com.ibm.rhapsody.andyl.ActivityDiagramWrapper;
import com.ibm.rhapsody.andyl.AlwaysOnTopMenuBar;
import com.ibm.rhapsody.andyl.RPBasicTools;
import com.ibm.rhapsody.setoolkit.ActivityTools;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPFlowchart;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPState;
import com.torlavex.rhapsody.core.IRPSwimlane;
import com.torlavex.rhapsody.core.IRPUseCase;

import java.awt.Font;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class AllocationConsistencyCheck_Gui {
	IRPApplication rpApp;
	IRPProject rpy;
	JFrame frm;
	Boolean isPlugin;
	AlwaysOnTopMenuBar menuBar;
	/**
	 * General errors from this class and from collaborators; they get their own tab only when the
	 * list is not empty.
	 */
	LinkedList <ACC_Error> errors = new LinkedList <ACC_Error> ();
	/**
	 * Keyed by classifier GUID, so several swimlanes representing the same classifier share one
	 * entry.
	 */
	HashMap <String, ACC_ClassifierForSwimlanes> swimClasses = new HashMap <String, ACC_ClassifierForSwimlanes> ();
	/**
	 * Keyed by flowchart GUID; the same map is also handed to each processor's constructor.
	 */
	HashMap <String, ACC_ActivityProcessor> activityProcessors = new HashMap <String, ACC_ActivityProcessor> ();
	List<IRPModelElement> listOfFlowcharts = new LinkedList<IRPModelElement> ();
	IRPUseCase activityView = null;
	IRPFlowchart mainDiagram;
	/**
	 * Assigned only in getActivitiesPanel, so it stays null until buildGui has run.
	 */
	private ACC_NavigableListOfRhapsodyElements nla;
	

	public AllocationConsistencyCheck_Gui(IRPApplication app, Boolean runAsPlugin, IRPModelElement sel) {
		this.rpApp = app;
		this.rpy = rpApp.activeProject();
		this.isPlugin = runAsPlugin;
		IRPModelElement elt = sel;
		// Each early return in the constructor only reports in Rhapsody and never opens a window.
		if (elt == null) {RPBasicTools.reportInRhapsody("Error: Nothing Selected");return;}
		ActivityDiagramWrapper dw = null;
		// A selected use case is replaced by its main activity; any other selection is wrapped as
		// it is.
		if (elt.getMetaClass().equals("UseCase")) {
			activityView = (IRPUseCase)elt;
			IRPFlowchart fl = ActivityTools.getMainActivityFromUseCase(activityView);
			if (fl == null) {
				RPBasicTools.reportInRhapsody("Please Select an Activity");
				return;
			}
			dw = new ActivityDiagramWrapper(fl);
		} else {
			dw = new ActivityDiagramWrapper(sel);
		} 
		IRPFlowchart f = dw.activity;
		// The wrapper's activity is null when the selection is not an activity.
		if (f == null) {RPBasicTools.reportInRhapsody("Selection is not an Activity");return;}
		processActivityDiagramForActions(dw);
		
		// Iterates over every processor registered while the selected diagram was processed.
		Iterator<Map.Entry<String, ACC_ActivityProcessor>> iter = activityProcessors.entrySet().iterator();
		 while (iter.hasNext()) {
			 Map.Entry e = (Map.Entry)iter.next();
			 ACC_ActivityProcessor c = (ACC_ActivityProcessor) e.getValue();
			 buildSwimlaneList(c);
		 }
		 // Runs only after every diagram's swimlanes have been attached, so each classifier is
		 // checked against its full set of lanes.
		 Iterator<Map.Entry<String, ACC_ClassifierForSwimlanes>> swimIter = swimClasses.entrySet().iterator();
		 while (swimIter.hasNext()) {
			 Map.Entry e = (Map.Entry)swimIter.next();
			 ACC_ClassifierForSwimlanes c = (ACC_ClassifierForSwimlanes) e.getValue();
			 c.checkForErrors();
		 } 
		buildGui();
		 // The null check guards the list update, whose target is created inside buildGui.
		 if (nla != null) {
			 nla.updateList(listOfFlowcharts);
		 }
	}

	 private void buildSwimlaneList(ACC_ActivityProcessor ap) {
		ActivityDiagramWrapper dw = ap.dw;
		IRPFlowchart f = dw.activity;
		// A diagram without swimlanes yields one error, and its per-action checks are skipped.
		if (f.getSwimlanes().getCount() == 0) {
			String m = RPBasicTools.getFullRhapsodyModelElementName(f) + " has no Swimlanes";
			errors.add(new ACC_Error(f,"Activity Diagram with no Swimlanes",m));
			return;
		}
		for (Object o : f.getElementsInDiagram().toList()) {
			IRPModelElement e = (IRPModelElement) o;
			// The ROOT state is excluded, and MessageAction states may sit outside any swimlane
			// without an error.
			if (e.getMetaClass().equals("State") && !e.getName().equals("ROOT")) {
				IRPState st = (IRPState)e;
				if (!e.getUserDefinedMetaClass().equals("MessageAction") && st.getItsSwimlane() == null) {
					logError(st, "Action is Not in a Swimlane");
				}
			}
		}
		for (Object o : f.getSwimlanes().toList()) {
			processSwimlane((IRPSwimlane)o, dw);
		}
	}

	public void addFlowchartToList (IRPFlowchart f) {
		 // Linear GUID comparison, so adding the same flowchart twice leaves a single entry.
		 for (IRPModelElement o : listOfFlowcharts) {
			 if (o.getGUID().equals(f.getGUID())) {
				 return;
			 }
		 }
		 listOfFlowcharts.add(f);
	 }
	
	public void processActivityDiagramForActions (ActivityDiagramWrapper dw) {
		IRPFlowchart f = dw.activity;
		if (f == null) return;
		String key = f.getGUID();
		ACC_ActivityProcessor ap = new ACC_ActivityProcessor(key, this, dw, activityProcessors);
		// A second processor for the same GUID replaces the earlier one in the map.
		activityProcessors.put(key,ap);
		ap.processActivityForCallBehaviors();
	 }

	private void processSwimlane(IRPSwimlane swim, ActivityDiagramWrapper dw) {
		IRPModelElement e = swim.getRepresents();
		 // A swimlane that represents nothing is logged; otherwise its represented element is cast
		 // to a classifier.
		 if (e == null) {
			 String m = RPBasicTools.getFullRhapsodyModelElementName(swim) + " Represents No Model Element";
			errors.add(new ACC_Error(swim,"Unrepresented Swimlane",m));
			 return;
		 }
		 IRPClassifier cls = (IRPClassifier)e; 
		 ACC_ClassifierForSwimlanes swimCls = swimClasses.get(cls.getGUID());
		 // The first lane for a classifier creates the entry; for example, two lanes both
		 // representing block A end up as one entry holding both lanes.
		 if (swimCls == null) {
			 swimCls = new ACC_ClassifierForSwimlanes(swim,cls, this, dw); 
			 this.swimClasses.put(cls.getGUID(), swimCls);
		 } else {
			 swimCls.addSwimlaneToClassifier(swim);
		 } 
		 
	}

	public void addError(ACC_Error e) {
		errors.add(e);
	}
	
	private void buildGui() {
		frm = new JFrame("Allocation Consistency Checker");
		frm.setSize(610,500);
		// As a plugin, closing the window must not end the host process: it disposes the frame.
		if (!isPlugin) frm.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		else frm.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		menuBar = new AlwaysOnTopMenuBar(frm);
		frm.setJMenuBar(menuBar);
		JTabbedPane mainTabbedPnl = new JTabbedPane();
		JTabbedPane blocksTabbedPnl = new JTabbedPane();
		mainTabbedPnl.setTabPlacement(SwingConstants.TOP);
		blocksTabbedPnl.setTabPlacement(SwingConstants.LEFT); 
		ACC_FrmFilterableListOfErrors frmErrors = new ACC_FrmFilterableListOfErrors(errors);
		
		// Set when any classifier reports errors, so the nested per-classifier tabs are added only
		// in that case.
		boolean activityErrors = false;
		 Iterator<Map.Entry<String, ACC_ClassifierForSwimlanes>> iter = swimClasses.entrySet().iterator();
		 while (iter.hasNext()) {
			 Map.Entry e = (Map.Entry)iter.next();
			 ACC_ClassifierForSwimlanes c = (ACC_ClassifierForSwimlanes) e.getValue();
			 if (c.hasErrors()) {
				 blocksTabbedPnl.add(c.getPanel(),c.theClass.getName());
				 activityErrors = true;
			 } 
		 }
		if (activityErrors) {
			mainTabbedPnl.add(blocksTabbedPnl, "Allocation Errors");
		}
		
		
		if (!errors.isEmpty()) {
			mainTabbedPnl.add(frmErrors, "General Errors");
		}
		
		// The "No Errors Found" tab appears only when there are neither classifier errors nor
		// general errors.
		if (!activityErrors && errors.isEmpty()) {
			JPanel pnlNoErrors = new JPanel();
			JLabel lblNoErrors = new JLabel("No Errors Found");
			lblNoErrors.setFont(new Font("Times New Roman", Font.PLAIN, 24));
			pnlNoErrors.add(lblNoErrors);
			mainTabbedPnl.add(pnlNoErrors, "Results");
		}
		// The processed-activities tab is added in every case.
		mainTabbedPnl.add(getActivitiesPanel(),"Activities Processed");
		frm.add(mainTabbedPnl);
		
		frm.setVisible(true);
	}
	 
	private JPanel getActivitiesPanel() {
		 JPanel pnl = new JPanel();
		 pnl.setLayout(new GridLayout(0,1));
		 nla = new ACC_NavigableListOfRhapsodyElements();
		 JList lstActivitiesProcessed = nla.getJList(); 
		 JScrollPane scr = new JScrollPane(lstActivitiesProcessed);
		 pnl.add(scr);
		 return pnl;
	}

	public void logError(IRPModelElement elt, String msg) {
		// The message is used as both the error's title and its description.
		errors.add(new ACC_Error(elt,msg,msg));
	}
}
