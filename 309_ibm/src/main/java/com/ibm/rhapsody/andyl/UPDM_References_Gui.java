/*
 * Finds every sequence-diagram message and activity-diagram element in the active project whose
 * tag refers to a chosen element, then lists them in an always-on-top frame. go first walks the
 * whole package tree into lstRefs and only then builds the window, since buildGui hands that list
 * to the panel. Each call to go starts a fresh list and opens a new frame; the class itself is a
 * dialog, but the results appear in a separate JFrame.
 */
package com.ibm.rhapsody.andyl;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPFlowchart;
import com.torlavex.rhapsody.core.IRPMessage;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPSequenceDiagram;
import com.torlavex.rhapsody.core.IRPTag;

import java.util.LinkedList;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class UPDM_References_Gui extends JDialog {
	private static final long serialVersionUID = 1L;
	IRPApplication rpApp;
	IRPProject rpy;
	JFrame frm;
	LinkedList<IRPModelElement> lstRefs; 
	Boolean isPlugin;
	AlwaysOnTopMenuBar menuBar;
	/**
	 * Shared with both collectors, which compare each tag against it during the walk.
	 */
	IRPModelElement selectedElement;
	
	public UPDM_References_Gui( IRPApplication app, Boolean runAsPlugin,
			                          IRPModelElement elt) {
		rpApp = app;
		rpy = rpApp.activeProject();
		isPlugin = runAsPlugin;
		go(elt);
	}
	public void go(IRPModelElement elt) {
		selectedElement = elt;
		buildReferences();
		buildGui();
	}
	private void buildReferences() {
		// A new list on each run keeps hits from an earlier element out of the results.
		lstRefs = new LinkedList<IRPModelElement>();
		for(Object o : rpy.getPackages().toList()){
			IRPPackage pkg = (IRPPackage) o;
			buildReferencesFromPackage(pkg);
		}
	}
	
	/**
	 * Depth-first: a package's sequence diagrams, then its behavioral diagrams, then its
	 * subpackages. So hits from a package come before those of its nested packages, and that is
	 * the order the list shows.
	 */
	private void buildReferencesFromPackage(IRPPackage pkg) {
		for(Object o : pkg.getSequenceDiagrams().toList()){
			IRPSequenceDiagram sd = (IRPSequenceDiagram) o;
			getOperationalMessagesFromSD(sd);
		}
		for(Object o : pkg.getBehavioralDiagrams().toList()){
			IRPModelElement e = (IRPModelElement) o;
			IRPFlowchart fl = (IRPFlowchart) e;
			getActivityEdgesFromActivityDiagram(fl);
		}
		for(Object o : pkg.getPackages().toList()){
			IRPPackage subPkg = (IRPPackage) o;
			buildReferencesFromPackage(subPkg);
		}
	}
		
	@SuppressWarnings("rawtypes")
	private void getActivityEdgesFromActivityDiagram(IRPFlowchart ad) {
		for(Object o : ad.getElementsInDiagram().toList()){
			IRPModelElement elt = (IRPModelElement) o;
			// Elements without a "carriedExchange" tag get null and are skipped; the rest are
			// added only when RPBasicTools.isElementInTag accepts the selected element.
			IRPTag tag = elt.getTag("carriedExchange");
			if(tag != null){
				if(RPBasicTools.isElementInTag(selectedElement, tag)){
					lstRefs.add(elt);
				}
			}
		}	
	}

	@SuppressWarnings("unchecked")
	private void getOperationalMessagesFromSD(IRPSequenceDiagram sd) {
		// Messages come from the diagram's logical collaboration, and the match uses their
		// "carries" tag, unlike the "carriedExchange" tag used for activity elements.
		for(Object o : sd.getLogicalCollaboration().getMessages().toList()){
			IRPMessage m = (IRPMessage) o;
			IRPTag tag = m.getTag("carries");
			if(tag != null){
				if(RPBasicTools.isElementInTag(selectedElement, tag)){
					lstRefs.add(m);
				}
			}
		}	
	}

	private void buildGui() {
		frm = new JFrame("References");
		// When standalone, closing the window ends the JVM. As a plugin closing disposes the frame,
		// so Rhapsody keeps running.
		if(!isPlugin){
			frm.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		} else {
			frm.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		}
		menuBar = new AlwaysOnTopMenuBar(frm);
		frm.setJMenuBar(menuBar);
		frm.setAlwaysOnTop(true);
		NavigableListPanel lstPanel = new NavigableListPanel(lstRefs);
		frm.add(lstPanel); 
		// pack sizes the frame to the list panel before resizing is turned off, so the frame keeps
		// that size.
		frm.pack();
		frm.setResizable(false);
		frm.setVisible(true);
	}
}
