/*
 * Collects the model elements that carry a given element and shows them in an always-on-top
 * window. go stores the element and rebuilds the result list by walking every package of the
 * active project recursively. It then opens a new frame that holds a NavigableListPanel over that
 * list. A sequence-diagram message is collected when its carries tag holds the element. An element
 * on a behavioral diagram is collected when its carriedExchange tag holds it.
 */
package com.ibm.rational.rhapsody.updm;

import com.ibm.rhapsody.andyl.AlwaysOnTopMenuBar;
import com.ibm.rhapsody.andyl.RPBasicTools;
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
	/**
	 * Rebuilt from scratch on each go call. Its order follows the walk, and an element reached
	 * through two diagrams is added twice.
	 */
	LinkedList<IRPModelElement> lstRefs;
	Boolean isPlugin;
	AlwaysOnTopMenuBar menuBar;
	IRPModelElement selectedElement;

	public UPDM_References_Gui(IRPApplication app, Boolean runAsPlugin,
			IRPModelElement elt) {
		rpApp = app;
		rpy = rpApp.activeProject();
		isPlugin = runAsPlugin;
		go(elt);
	}

	/**
	 * selectedElement must be set before buildReferences, because every tag check compares against
	 * it.
	 */
	public void go(IRPModelElement elt) {

		selectedElement = elt;
		buildReferences();
		buildGui();

	}

	@SuppressWarnings("unchecked")
	private void buildReferences() {
		lstRefs = new LinkedList<IRPModelElement>();

		for (Object o : rpy.getPackages().toList()) {
			IRPPackage pkg = (IRPPackage) o;
			buildReferencesFromPackage(pkg);
		}

	}

	@SuppressWarnings("unchecked")
	private void buildReferencesFromPackage(IRPPackage pkg) {

		for (Object o : pkg.getSequenceDiagrams().toList()) {
			IRPSequenceDiagram sd = (IRPSequenceDiagram) o;
			getOperationalMessagesFromSD(sd);
		}

		for (Object o : pkg.getBehavioralDiagrams().toList()) {
			IRPModelElement e = (IRPModelElement) o;
			IRPFlowchart fl = (IRPFlowchart) e;
			getActivityEdgesFromActivityDiagram(fl);
		}

		// Sub-packages are visited after the package's own diagrams, so results are listed
		// depth-first, with a parent's references before its children's.
		for (Object o : pkg.getPackages().toList()) {
			IRPPackage subPkg = (IRPPackage) o;
			buildReferencesFromPackage(subPkg);
		}

	}

	@SuppressWarnings("unchecked")
	private void getActivityEdgesFromActivityDiagram(IRPFlowchart ad) {

		for (Object o : ad.getElementsInDiagram().toList()) {
			IRPModelElement elt = (IRPModelElement) o;
			IRPTag tag = elt.getTag("carriedExchange");
			// An element without this tag gives null and is skipped.
			if (tag != null) {
				if (RPBasicTools.isElementInTag(selectedElement, tag)) {
					lstRefs.add(elt);
				}
			}

		}

	}

	@SuppressWarnings("unchecked")
	private void getOperationalMessagesFromSD(IRPSequenceDiagram sd) {

		// Messages come from the diagram's logical collaboration, not from the items drawn on the
		// diagram.
		for (Object o : sd.getLogicalCollaboration().getMessages().toList()) {

			IRPMessage m = (IRPMessage) o;

			IRPTag tag = m.getTag("carries");
			if (tag != null) {
				if (RPBasicTools.isElementInTag(selectedElement, tag)) {
					lstRefs.add(m);
				}
			}

		}
	}

	private void buildGui() {

		frm = new JFrame("References");
		// Closing the window ends the JVM only when run standalone; as a plugin it disposes the frame.
		if (isPlugin == false) {
			frm.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		} else {
			frm.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		}

		menuBar = new AlwaysOnTopMenuBar(frm);
		frm.setJMenuBar(menuBar);

		frm.setAlwaysOnTop(true);

		NavigableListPanel lstPanel = new NavigableListPanel(lstRefs);
		frm.add(lstPanel);

		frm.pack();
		// The size is fixed after pack, so the window stays fitted to the list it was built with.
		frm.setResizable(false);
		frm.setVisible(true);

	}

}
