/*
 * Opens a window for an activity chosen in Rhapsody, lets the user pick a class as the source of
 * operations, and on "Perform Allocation" sorts the diagram's actions by swimlane and runs a merge
 * for each represented element. The constructor turns the selection into mainDiagram and
 * activityView, builds the window, then tries to find the source class from the owners of the
 * swimlanes' elements. Each run rebuilds generalErrors and swimlaneProcessors, gathers actions
 * into one SwimlaneMergerPanel per represented element, calls performMerge on each and then adds a
 * "Problems Found" tab if any panel or general error reports a problem.
 */
package com.ibm.rhapsody.setoolkit.AllocateOpsFromSwimlanes;

import com.ibm.rhapsody.andyl.AlwaysOnTopMenuBar;
import com.ibm.rhapsody.andyl.RPBasicTools;
import com.ibm.rhapsody.setoolkit.ActivityTools;
import com.ibm.rhapsody.setoolkit.SEToolkitCommonTools;
import com.torlavex.rhapsody.core.IRPActivityDiagram;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPCallOperation;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPFlowchart;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPState;
import com.torlavex.rhapsody.core.IRPSwimlane;
import com.torlavex.rhapsody.core.IRPUseCase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import net.miginfocom.swing.MigLayout;

public class OperationAllocater {
	
	IRPApplication rpApp;
	IRPProject rpy;
	
	IRPClass tgtClass;
	IRPClass srcClass;
	
	IRPModelElement selectedElt = null;
	
	boolean runAsPlugin;
	
	private JFrame frm;
	/**
	 * One panel per distinct represented element; swimlanes that represent the same element share
	 * a panel.
	 */
	private ArrayList<SwimlaneMergerPanel> swimlaneProcessors;
	/**
	 * Errors not tied to one panel; created by beginProcessingRun, so addError is only usable once
	 * a run has started.
	 */
	private LinkedList<Error> generalErrors;
	
	private JTabbedPane pnlMainTabs;
	private ErrorsGui pnlErrors;
	private JLabel lblActivityName;
	private JLabel lblActivityMeta;
    private JLabel lblSourceName;
    private JLabel lblSourceMeta;
    private JLabel lblStatus;
	
	IRPUseCase activityView = null;
	IRPFlowchart mainDiagram = null;
	
	private JButton butPerformMerge;
	private JButton butSelectSourceOfOperations;
	
	
	public void report(String s){
		RPBasicTools.reportInRhapsody(s);
	}
	
	public OperationAllocater(IRPApplication app, boolean runAsPlugin, IRPModelElement elt){
		this.rpApp = app;
		this.rpy = rpApp.activeProject();
		this.selectedElt = elt;
		this.runAsPlugin = runAsPlugin;
		
		// With no selection or no resolvable activity, no window is built and only a message is
		// reported.
		if(this.selectedElt == null){report("Error - Nothing Selected");return;}
		checkCurrentSelection(elt);
		if(mainDiagram == null){
			report("Error - Please Select an Activity");
			return;
		}
		
		// The window must exist first, because setSourceSelection writes to the source labels and
		// the merge button made here.
		buildGui();
		if(mainDiagram != null){
			attemptToLocateSourceClassAutomatically(mainDiagram);
			// With no swimlanes, no source can be found automatically, so the merge button stays
			// disabled and source selection is turned off too.
			if(mainDiagram.getSwimlanes().getCount() < 1){
				lblStatus.setText("Error - Selected Activity Has No Swimlanes. All Functions Disabled.");
				butSelectSourceOfOperations.setEnabled(false);
			}
		}
	}
	
	/**
	 * Matches by GUID of each panel's target block against the represented element; null when no
	 * panel exists yet.
	 */
	private SwimlaneMergerPanel getSwimProcessor(IRPModelElement m){
		for(SwimlaneMergerPanel p : swimlaneProcessors){
			if(p.tgtBlock.getGUID().equals(m.getGUID())){
				return p;
			}
		}
		return null;
	}
	
	/**
	 * Swimlanes are often used with Parts (Blocks) contained within a class
	 * Check if all Parts are contained within a single class
	 * @param diag
	 */
	private void attemptToLocateSourceClassAutomatically(IRPFlowchart diag){
		// Example: swimlanes for parts A and B, both composed in class System, select System; if B
		// belongs to another class the method returns with no selection. Swimlanes with no
		// represented element or no owning class are skipped.
		IRPModelElement potentialSrcClass = null;
		for
		(@SuppressWarnings("rawtypes")
		Iterator it = diag.getSwimlanes().toList().iterator(); it.hasNext();){
			IRPSwimlane swim = (IRPSwimlane)it.next();
			IRPModelElement e = swim.getRepresents();
			if(e == null) continue;
			IRPModelElement objOwner = SEToolkitCommonTools.getClassThatOwnsThisOneByComposition(e);
			if(objOwner == null) continue;
			if(potentialSrcClass == null){
				potentialSrcClass = objOwner;
				continue;
			}else{
				if(!potentialSrcClass.getGUID().equals(objOwner.getGUID())){
					//more than one owner is present. Stop
					return;
				}
			}
		}
		if(potentialSrcClass != null){
			setSourceSelection(potentialSrcClass);
		}
	}
	
	/**
	 * First pass records states, except one named ROOT, and call operations that lie outside any
	 * swimlane; second pass groups the swimlanes by the element they represent.
	 */
	public void processSwimlanesInDiagram(IRPFlowchart diag){
		for
		(@SuppressWarnings("rawtypes")
		Iterator it = diag.getElementsInDiagram().toList().iterator(); it.hasNext();){
			IRPModelElement e = (IRPModelElement)it.next();
			if(e.getMetaClass().equals("State") && !e.getName().equals("ROOT")){
				IRPState st = (IRPState)e;
				if(st.getItsSwimlane() == null){
					this.addError(new Error(st, "Element not in Swimlane", ""));
				}
			}else if(e.getMetaClass().equals("CallOperation")){
				IRPCallOperation cop = (IRPCallOperation)e;
				if(cop.getItsSwimlane() == null ){
					this.addError(new Error(cop, "Element not in Swimlane", ""));
				}
			}
		}
		
		for
		(@SuppressWarnings("rawtypes")
		Iterator it = diag.getSwimlanes().toList().iterator(); it.hasNext();){
			IRPSwimlane swim = (IRPSwimlane)it.next();
			IRPModelElement e = swim.getRepresents();
			if(e == null){
				Error er = new Error(swim, "Unreferenced Swimlane", "Swimlane with NO Referenced Model Element");
				this.addError(er);
				continue;
			}
			SwimlaneMergerPanel p = getSwimProcessor(e);
			if(p == null){
				// The panel takes srcClass, which is set because the merge button is only enabled
				// after a Class was chosen as the source.
				p = new SwimlaneMergerPanel(diag, swim, srcClass, this);
				swimlaneProcessors.add(p);
				p.gatherActionsFromSwimlane(swim);
			}else{
				p.gatherActionsFromSwimlane(swim);
			}
		}
	}
	
	/**
	 * Accepts a use case, an activity diagram, or its graphic diagram; anything else leaves
	 * mainDiagram null so the constructor stops.
	 */
	private void checkCurrentSelection(IRPModelElement elt){
		if(elt.getMetaClass().equals("UseCase")){
			this.activityView = (IRPUseCase)elt;
			// Prefers the use case's main activity and falls back to its activity diagram.
			this.mainDiagram = ActivityTools.getMainActivityFromUseCase(activityView);
			if(mainDiagram == null){
				mainDiagram = activityView.getActivityDiagram();
			}
		}else if(elt.getMetaClass().equals("ActivityDiagramGE")){
			IRPActivityDiagram ac = (IRPActivityDiagram)elt;
			// The graphic diagram's owner is cast to the flowchart, and that flowchart's owner to
			// the use case.
			this.mainDiagram = (IRPFlowchart) ac.getOwner();
			this.activityView = (IRPUseCase) mainDiagram.getOwner();
		}else{
			if(elt.getMetaClass().equals("ActivityDiagram")){
				this.mainDiagram = (IRPFlowchart)elt;
				this.activityView = (IRPUseCase) mainDiagram.getOwner();
				return;
			}
			report("Current Selection: " + elt.getMetaClass());
		}
	}
	
	private void buildGui(){
		frm = new JFrame("Allocate Operations from Swimlanes");
		frm.setSize(470, 310);
		// As a plugin, closing the window must not end the host process: it disposes the frame.
		// Only standalone use exits.
		if (!runAsPlugin){
			frm.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		} else {
			frm.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		}
		
		AlwaysOnTopMenuBar menuBar = new AlwaysOnTopMenuBar(frm);
		frm.setJMenuBar(menuBar);
		
		JPanel pnlSource = getSourcePanel();
		JPanel pnlTarget = getActivityPanel();
		
		pnlSource.setBorder(BorderFactory.createTitledBorder("Source of Operations"));
		pnlTarget.setBorder(BorderFactory.createTitledBorder("Activity to Analyse"));
		
		JPanel pnlControl = new JPanel();
		pnlControl.setLayout(new MigLayout("fill"));
		
		pnlControl.add(pnlTarget, "grow, wrap");
		pnlControl.add(pnlSource, "grow");
		
		JPanel pnlStartMerge = getControlPanel();
		pnlControl.add(pnlStartMerge, "dock south");
		
		JPanel pnlButtonPanel = getStartButtonPanel();
		pnlButtonPanel.setBorder(BorderFactory.createEtchedBorder());
		pnlControl.add(pnlButtonPanel, "dock south");
		
		pnlMainTabs = new JTabbedPane();
		pnlMainTabs.addTab("Allocate Operations", pnlControl);
		
		frm.add(pnlMainTabs);
		frm.setVisible(true);
	}
	
	private JPanel getStartButtonPanel(){
		JPanel pnl = new JPanel();
		pnl.setLayout(new MigLayout("fill"));
		
		butSelectSourceOfOperations = new JButton("Select Source of Operations");
		butSelectSourceOfOperations.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent event) {
					refreshSourceSelection();
				}
			}
		);
		
		butPerformMerge = new JButton("Perform Allocation");
		butPerformMerge.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent event) {
					beginProcessingRun();
				}
			}
		);
		// Stays off until a Class source is set.
		butPerformMerge.setEnabled(false);
		pnl.add(butPerformMerge, "growx");
		pnl.add(butSelectSourceOfOperations, "growx");
		return pnl;
	}
	
	public void addError(Error e){
		generalErrors.add(e);
	}
	
	private void beginProcessingRun(){
		// Fresh collections each run, so results from an earlier run are not merged into this one;
		// the button is disabled while the run proceeds.
		generalErrors = new LinkedList<Error>();
		swimlaneProcessors = new ArrayList<SwimlaneMergerPanel>();
		butPerformMerge.setEnabled(false);
		// Drops the previous problems tab so a rerun does not add a second one.
		removeErrorsTab();
		
		this.processSwimlanesInDiagram(mainDiagram);
		performMerge();
		buildErrorsUI(swimlaneProcessors);
		butPerformMerge.setEnabled(true);
	}
	
	private void performMerge(){
		for(SwimlaneMergerPanel p : swimlaneProcessors){
			p.performMerge();
		}
	}
	
	private void debug(){
		for(SwimlaneMergerPanel p : swimlaneProcessors){
			p.reportGatheredOps();
		}
	}
	
	private JPanel getControlPanel(){
		JPanel pnl = new JPanel();
		pnl.setLayout(new MigLayout("fill"));
		
		lblStatus = new JLabel("Status: Waiting For Source Selection");
		pnl.setBorder(BorderFactory.createEtchedBorder());
		pnl.add(lblStatus, "growx");
		
		return pnl;
	}
	
	private String getActivityName(){
		String acName = mainDiagram.getName();
		// A diagram with the name "activity_0" shows just the use case name; otherwise both
		// appear, e.g. "Login (flow_1)".
		if(acName.equals("activity_0")){
			return activityView.getName();
		}else{
			return activityView.getName() + " (" + mainDiagram.getName() + ")";
		}
	}
	
	private JPanel getActivityPanel(){
		JPanel pnl = new JPanel();
		lblActivityName = new JLabel(getActivityName());
		lblActivityMeta = new JLabel();
		
		pnl.setLayout(new MigLayout("fill", "[]rel[]"));
		pnl.add(lblActivityMeta, "right");
		pnl.add(lblActivityName, "left");
		return pnl;
	}
	
	private JPanel getSourcePanel(){
		JPanel pnl = new JPanel();
		lblSourceName = new JLabel("No Selection");
		lblSourceMeta = new JLabel();
		
		pnl.setLayout(new MigLayout("fill", "[]rel[]"));
		pnl.add(lblSourceMeta, "right");
		pnl.add(lblSourceName, "left");
		return pnl;
	}
	
	private void refreshSourceSelection(){
		IRPModelElement e = this.rpApp.getSelectedElement();
		if(e == null){
			lblStatus.setText("Status: Error - No Source Detected");
			return;
		}else{
			this.setSourceSelection(e);
		}
	}
	
	private void setSourceSelection(IRPModelElement e){
		// Only metaclass Class is accepted; anything else clears the labels and disables the merge
		// button.
		if(e.getMetaClass().equals("Class")){
			srcClass = (IRPClass)e;
			lblSourceName.setText(srcClass.getName());
			lblSourceMeta.setText(srcClass.getUserDefinedMetaClass() + ":");
			lblStatus.setText("Status: Ready");
			butPerformMerge.setEnabled(true);
		}else{
			lblSourceName.setText("No Selection");
			lblSourceMeta.setText("");
			lblStatus.setText("Status: Error - Invalid Source");
			butPerformMerge.setEnabled(false);
		}	
	}
	
	private void removeErrorsTab(){
		if(pnlErrors != null){
			pnlMainTabs.remove(pnlErrors);
		}
	}
	
	private void buildErrorsUI(ArrayList<SwimlaneMergerPanel> mergePanels){
		boolean hasErrors = false;
		// Panels are scanned only when there are no general errors, since one general error
		// already settles the result.
		if(generalErrors.isEmpty()){
			for(SwimlaneMergerPanel p : mergePanels){
				if(p.hasErrors){
					hasErrors = true;
					break;
				}
			}
		}else{
			hasErrors = true;
		}
		
		if(hasErrors){
			lblStatus.setText("Allocation Complete - Please Review Errors");
			pnlErrors = new ErrorsGui(rpApp, rpy, mergePanels, generalErrors);
			pnlMainTabs.addTab("Problems Found",pnlErrors);
			// The new tab is at index 1, next to the main tab, because any earlier problems tab
			// was removed at the start of the run.
			pnlMainTabs.setSelectedIndex(1);
		}else{
			lblStatus.setText("Allocation Complete - No Errors");
		}
	}
}
